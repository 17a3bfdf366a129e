/*
 * Chooses one of two status-read stages from mode and reports either one as
 * GetEarbudStatusCommand.
 */
package app.mmi;

import app.commands.GetAudioChannel;
import app.commands.GetAvaDstOrGameMode;

/** Mode 0 reads which side the agent is (GetAudioChannel); 1 reads the partner link (GetAvaDstOrGameMode 0), 2 the game mode (GetAvaDstOrGameMode 1). */
public final class GetEarbudStatusCommand extends StageAlias {
    public GetEarbudStatusCommand(MmiManager manager, int mode) {
        // For example, mode 2 passes 1; only mode 0 selects GetAudioChannel.
        super(mode == 0 ? new GetAudioChannel(manager) : new GetAvaDstOrGameMode(manager, mode - 1));
    }
}
