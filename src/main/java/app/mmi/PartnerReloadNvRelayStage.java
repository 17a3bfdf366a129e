package app.mmi;

import app.commands.NvReloadRelayStage;

/** Reloads an NV key on the partner (NvReloadRelayStage). */
public final class PartnerReloadNvRelayStage extends StageAlias {
    public PartnerReloadNvRelayStage(MmiManager queue, short nvId) {
        super(reload(queue, nvId));
    }

    private static NvReloadRelayStage reload(MmiManager queue, short nvId) {
        NvReloadRelayStage stage = new NvReloadRelayStage(queue);
        stage.nvKey = nvId;
        return stage;
    }
}
