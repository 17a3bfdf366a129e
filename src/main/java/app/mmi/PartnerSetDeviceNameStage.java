/*
 * Wraps the partner rename; whatever DeviceNameRelayStage's constructor throws leaves this
 * constructor unchanged.
 */
package app.mmi;

import app.commands.DeviceNameRelayStage;

/** Renames the partner (DeviceNameRelayStage). */
public final class PartnerSetDeviceNameStage extends StageAlias {
    public PartnerSetDeviceNameStage(MmiManager manager, String name) throws Exception {
        super(new DeviceNameRelayStage(manager, name));
    }
}
