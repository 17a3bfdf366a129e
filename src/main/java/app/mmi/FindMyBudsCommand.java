/*
 * Passes the three bytes to SetTripleParams in the order given and reports the step as
 * FindMyBudsCommand.
 */
package app.mmi;

import app.commands.SetTripleParams;

/** Sets find-my-buds' three values (SetTripleParams). */
public final class FindMyBudsCommand extends StageAlias {
    public FindMyBudsCommand(MmiManager manager, byte first, byte second, byte third) {
        super(new SetTripleParams(manager, first, second, third));
    }
}
