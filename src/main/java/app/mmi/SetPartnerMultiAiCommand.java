/*
 * Passes the setting byte to SetMultiAiSettingRelay and reports the step as
 * SetPartnerMultiAiCommand.
 */
package app.mmi;

import app.commands.SetMultiAiSettingRelay;

/** Sets the partner's multi-AI setting (SetMultiAiSettingRelay). */
public final class SetPartnerMultiAiCommand extends StageAlias {
    public SetPartnerMultiAiCommand(MmiManager manager, byte setting) {
        super(new SetMultiAiSettingRelay(manager, setting));
    }
}
