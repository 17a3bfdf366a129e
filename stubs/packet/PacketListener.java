/*
 * Stand-in for the vendor transport's packet callback, which no registry serves: a manager
 * listener that also takes the ACK and event packets the connected earbuds send.
 */
package packet;

import app.bluetooth.MessageListener;

public abstract class PacketListener extends MessageListener {

    /** Returns whether the ACK was handled. */
    public boolean onAck(AckPacket packet) {
        return false;
    }

    /** Returns whether the event was handled. */
    public boolean onEvent(EventPacket packet) {
        return false;
    }
}
