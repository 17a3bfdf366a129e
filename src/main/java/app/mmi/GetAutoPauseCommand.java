/*
 * Wraps IrGetOnOff, which needs only the manager, under the name GetAutoPauseCommand.
 */
package app.mmi;

import app.commands.IrGetOnOff;

/** Reads auto play/pause (IrGetOnOff), the step of command 9. */
public final class GetAutoPauseCommand extends StageAlias {
    public GetAutoPauseCommand(MmiManager manager) {
        super(new IrGetOnOff(manager));
    }
}
