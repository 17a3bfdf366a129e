/*
 * The constructor picks the reload, and both forms report under the name ReloadNvStage.
 */
package app.mmi;

import app.commands.NvReloadStage;

/** Reloads the agent's NV: without a key the multi-AI read (NvReloadStage type 0), with one the reload of that key (type 1). */
public final class ReloadNvStage extends StageAlias {
    public ReloadNvStage(MmiManager manager) {
        super(new NvReloadStage(manager));
    }

    public ReloadNvStage(MmiManager manager, short nvId) {
        super(reload(manager, nvId));
    }

    /**
     * The key goes both to the constructor and to nvKey, so the field ends up as nvId.
     */
    private static NvReloadStage reload(MmiManager manager, short nvId) {
        NvReloadStage stage = new NvReloadStage(manager, nvId);
        stage.nvKey = nvId;
        return stage;
    }
}
