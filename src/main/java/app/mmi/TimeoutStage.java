package app.mmi;

import app.commands.ExtendedWaitStage;

/** The fit (sealing) test, with its long wait (ExtendedWaitStage). */
public final class TimeoutStage extends StageAlias {
    public TimeoutStage(MmiManager queue) {
        super(new ExtendedWaitStage(queue));
    }
}
