/*
 * Stand-in for the Realtek SDK's vendor command client (vendor.CommandManager), which no registry
 * serves. It keeps its listeners and hands each packet to the manager, which sends it to the
 * connected earbuds and gives their answer to the listeners of both.
 */
package vendor;

import app.bluetooth.MessageListener;

import com.realsil.sdk.bbpro.BeeProManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import packet.CommandPacket;

public class CommandManager {
    public final List<MessageListener> listeners = new CopyOnWriteArrayList<>();
    private final BeeProManager manager;

    public CommandManager(BeeProManager manager) {
        this.manager = manager;
    }

    public void addListener(MessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Sends a vendor command to the earbuds; true when they take it. */
    public boolean sendPacket(CommandPacket packet) {
        return manager.send(packet);
    }
}
