package app.mmi;

import app.commands.DeviceNameRelayStage;

/** Renames the partner (DeviceNameRelayStage). */
public final class PartnerSetDeviceNameStage extends StageAlias {
    public PartnerSetDeviceNameStage(MmiManager queue, String name) throws Exception {
        super(new DeviceNameRelayStage(queue, name));
    }
}
