/*
 * Stand-in for the Realtek SDK's vendor command client (vendor.CommandManager), which no registry
 * serves. It keeps its listeners and the packets sent; with no earbuds behind it, no answer comes.
 */
package vendor;

import app.bluetooth.MessageListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import packet.CommandPacket;

public class CommandManager {
    public final List<MessageListener> listeners = new CopyOnWriteArrayList<>();
    /** The packets sent, oldest first. */
    public final List<CommandPacket> sent = new ArrayList<>();

    public void addListener(MessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Sends a vendor command to the earbuds (here only kept in sent); true when it is queued. */
    public boolean sendPacket(CommandPacket packet) {
        sent.add(packet);
        return true;
    }
}
