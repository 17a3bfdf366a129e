package app.mmi;

import app.commands.NvReloadStage;

/** Reloads the agent's NV: without a key the multi-AI read (NvReloadStage type 0), with one the reload of that key (type 1). */
public final class ReloadNvStage extends StageAlias {
    public ReloadNvStage(MmiManager queue) {
        super(new NvReloadStage(queue));
    }

    public ReloadNvStage(MmiManager queue, short nvId) {
        super(reload(queue, nvId));
    }

    private static NvReloadStage reload(MmiManager queue, short nvId) {
        NvReloadStage stage = new NvReloadStage(queue, nvId);
        stage.nvKey = nvId;
        return stage;
    }
}
