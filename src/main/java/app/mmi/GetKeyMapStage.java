/*
 * Wraps KeyActionStage under the name GetKeyMapStage and needs only the manager.
 */
package app.mmi;

import app.commands.KeyActionStage;

/** Reads the agent's gestures (KeyActionStage). */
public final class GetKeyMapStage extends StageAlias {
    public GetKeyMapStage(MmiManager manager) {
        super(new KeyActionStage(manager));
    }
}
