package app.mmi;

import app.commands.GetAudioChannel;
import app.commands.GetAvaDstOrGameMode;

/** Mode 0 reads which side the agent is (GetAudioChannel); 1 reads the partner link (GetAvaDstOrGameMode 0), 2 the game mode (GetAvaDstOrGameMode 1). */
public final class SetEarbudModeCommand extends StageAlias {
    public SetEarbudModeCommand(MmiManager queue, int mode) {
        super(mode == 0 ? new GetAudioChannel(queue) : new GetAvaDstOrGameMode(queue, mode - 1));
    }
}
