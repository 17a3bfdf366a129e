package app.mmi;

import app.commands.SetRoleStateRelay;

/** Sets the partner's multi-AI setting (SetRoleStateRelay). */
public final class SetPartnerMultiAiCommand extends StageAlias {
    public SetPartnerMultiAiCommand(MmiManager queue, byte setting) {
        super(new SetRoleStateRelay(queue, setting));
    }
}
