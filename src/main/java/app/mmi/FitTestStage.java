/*
 * Wraps ExtendedWaitStage so that the step completes or fails under the name FitTestStage.
 */
package app.mmi;

import app.commands.ExtendedWaitStage;

/** The fit (sealing) test, with its long wait (ExtendedWaitStage). */
public final class FitTestStage extends StageAlias {
    public FitTestStage(MmiManager manager) {
        super(new ExtendedWaitStage(manager));
    }
}
