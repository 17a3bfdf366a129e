/*
 * Stand-in for the Realtek SDK's model-client base (app.bluetooth.CommandHandlerBase), which no
 * registry serves: it keeps the client's listeners, takes the ACKs and events the manager hands its
 * registered listener, and sends its responses (status and request type) through the manager to
 * the connected earbuds.
 */
package app.bluetooth;

import com.realsil.sdk.bbpro.BeeProManager;

import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import logging.Logger;

import packet.AckPacket;
import packet.EventPacket;
import packet.PacketListener;

public abstract class CommandHandlerBase<T extends MessageListener> {
    protected final String TAG = getClass().getSimpleName();
    public final CopyOnWriteArrayList<T> listeners = new CopyOnWriteArrayList<>();
    /** The manager this client sends through, or null. */
    public BeeProManager beeProManager;
    /** What the client registers with the manager: it hands the client the earbuds' packets. */
    public final MessageListener listener = new PacketListener() {
        @Override
        public boolean onAck(AckPacket packet) {
            return handleAck(packet);
        }

        @Override
        public boolean onEvent(EventPacket packet) {
            return handleEvent(packet);
        }
    };

    /** Returns whether the ACK was handled. */
    public boolean handleAck(AckPacket packet) {
        return false;
    }

    /** Returns whether the event was handled. */
    public boolean handleEvent(EventPacket packet) {
        return false;
    }

    protected void sendResponse(byte status, int reqType) {
        Logger.debug(TAG + ": response status " + status + ", request type " + reqType);
        if (beeProManager != null) {
            beeProManager.sendResponse(status, reqType);
        }
    }

    protected void notifyStatus(UUID uuid, byte status) {
        for (T l : listeners) {
            l.onStatus(status);
        }
    }
}
