/*
 * Hands the caller's packet and expected response type to RawCommand and reports the step as
 * SendCustomCommand.
 */
package app.mmi;

import app.commands.RawCommand;

/** Sends the caller's bytes as they are; the reply comes back as a raw response (RawCommand). */
public final class SendCustomCommand extends StageAlias {
    public SendCustomCommand(MmiManager manager, byte[] packet, byte responseType) {
        super(new RawCommand(manager, packet, responseType));
    }
}
