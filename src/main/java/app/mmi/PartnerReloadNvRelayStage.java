/*
 * Wraps a relay reload stage whose key is set after the stage is built.
 */
package app.mmi;

import app.commands.NvReloadRelayStage;

/** Reloads an NV key on the partner (NvReloadRelayStage). */
public final class PartnerReloadNvRelayStage extends StageAlias {
    public PartnerReloadNvRelayStage(MmiManager manager, short nvId) {
        super(reload(manager, nvId));
    }

    /**
     * The helper is needed because super must come first; it sets nvKey before the alias ever
     * holds the stage.
     */
    private static NvReloadRelayStage reload(MmiManager manager, short nvId) {
        NvReloadRelayStage stage = new NvReloadRelayStage(manager);
        stage.nvKey = nvId;
        return stage;
    }
}
