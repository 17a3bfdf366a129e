/*
 * Stand-in for the Realtek SDK's model-client base (app.bluetooth.CommandHandlerBase), which no
 * registry serves: it keeps the client's listeners, takes the ACKs and events the manager hands it,
 * and answers with responses; with the stand-in BeeProManager, responses are only logged.
 */
package app.bluetooth;

import com.realsil.sdk.bbpro.BeeProManager;

import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import logging.Logger;

import packet.AckPacket;
import packet.EventPacket;

public abstract class CommandHandlerBase<T extends MessageListener> {
    protected final String TAG = getClass().getSimpleName();
    public final CopyOnWriteArrayList<T> listeners = new CopyOnWriteArrayList<>();
    /** The manager this client sends through, or null. */
    public BeeProManager beeProManager;
    /** What the client registers with the manager; the stand-in manager never calls it. */
    public final MessageListener listener = new MessageListener() {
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
    }

    protected void notifyStatus(UUID uuid, byte status) {
        for (T l : listeners) {
            l.onStatus(status);
        }
    }
}
