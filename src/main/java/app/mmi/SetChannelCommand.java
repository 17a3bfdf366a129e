package app.mmi;

import app.commands.SetTripleParams;

/** Sets find-my-buds' three values (SetTripleParams). */
public final class SetChannelCommand extends StageAlias {
    public SetChannelCommand(MmiManager queue, byte first, byte second, byte third) {
        super(new SetTripleParams(queue, first, second, third));
    }
}
