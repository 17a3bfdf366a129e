package app.mmi;

import app.mmi2.MmiManager;
import app.commands.KeyActionStage;

/** Reads the agent's gestures (KeyActionStage). */
public final class GetKeyMapStage extends StageAlias {
    public GetKeyMapStage(MmiManager queue) {
        super(new KeyActionStage(queue));
    }
}
