/*
 * Fans device events out to registered MmiEventListener objects, one method per event kind. Each
 * dispatch method walks the values of the shared listener map, skips null entries, and calls the
 * matching callback with the arguments unchanged or lightly converted. The only state is that map,
 * and MmiManager reaches it through the single static instance.
 */
package app.mmi;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import logging.Logger;
import util.ByteUtils;

/**
 * Delivers device events to every listener in the map. MmiManager creates the shared instance
 * under lock.
 */
public final class MmiEventDispatcher {

    /**
     * Null until the first MmiManager constructor creates it while holding lock. Every manager
     * after that uses the same object, so listeners registered through any manager hear events
     * from all of them.
     */
    public static MmiEventDispatcher instance;
    /**
     * Monitor that MmiManager synchronizes on so that two managers built at the same time cannot
     * each create their own instance.
     */
    public static Object lock = new Object();

    public Logger logger;
    /**
     * Keyed by owner name. A ConcurrentHashMap lets listeners be added or removed while a dispatch
     * loop iterates.
     */
    public ConcurrentHashMap<String, MmiEventListener> listeners;

    /**
     * Takes the shared Logger and starts with an empty map, so a dispatch made before any listener
     * is added calls nothing.
     */
    public MmiEventDispatcher() {
        logger = Logger.INSTANCE;
        listeners = new ConcurrentHashMap<>();
    }

    public final void dispatchShareModeSetResult(byte result){

        ByteUtils.toHexString(result);

        // Iterating a ConcurrentHashMap view is weakly consistent: a listener added or removed
        // during this loop may or may not be called in this pass, and no
        // ConcurrentModificationException is thrown.
        for (MmiEventListener listener : listeners.values()) {
            if (listener != null) {
                listener.onShareModeSetResult(result);
            }
        }
    }

    /**
     * Mode values reach listeners through onShareModeRead, not onShareModeSetResult.
     */
    public final void dispatchShareMode(byte mode){

        ByteUtils.toHexString(mode);

        for (MmiEventListener listener : listeners.values()) {
            if (listener != null) {
                listener.onShareModeRead(mode);
            }
        }
    }

    public final void dispatchAncLevel(byte band, short level) {
        for (MmiEventListener listener : listeners.values()) {
            if (listener != null) {
                listener.onAncLevelRead(band, level);
            }
        }
    }

    /**
     * fromNameInfo is passed through as given, so listeners can tell which kind of read produced
     * the name.
     */
    public final void dispatchDeviceName(byte side, boolean fromNameInfo, String name) {
        for (MmiEventListener listener : listeners.values()) {
            if (listener != null) {
                listener.onDeviceNameRead(side, fromNameInfo, name);
            }
        }
    }

    /**
     * Only the index is delivered; the data list is not passed on.
     */
    public final void dispatchKeyMap(byte side, ArrayList gestures) {
        for (MmiEventListener listener : listeners.values()) {
            if (listener != null) {
                listener.onKeyMapRead(side);
            }
        }
    }

    public final void dispatchStageFailed(String stageName) {
        for (MmiEventListener listener : listeners.values()) {
            if (listener != null) {
                listener.onStageFailed(stageName);
            }
        }
    }

    public final void dispatchPartnerFound(boolean found) {
        for (MmiEventListener listener : listeners.values()) {
            if (listener != null) {
                listener.onPartnerFound(found);
            }
        }
    }

    /**
     * Side is forwarded unchanged. Only the status byte is converted before delivery.
     */
    public final void dispatchWriteResult(byte side, byte status) {
        for (MmiEventListener listener : listeners.values()) {
            if (listener != null) {
                // A status of 0 becomes true, and any other byte becomes false.
                listener.onWriteResult(side, status == 0);
            }
        }
    }

    public final void dispatchAudioChannel(boolean sideSwapped) {
        for (MmiEventListener listener : listeners.values()) {
            if (listener != null) {
                listener.onAudioChannelRead(sideSwapped);
            }
        }
    }

    public final void dispatchAutoPauseState(byte state) {
        for (MmiEventListener listener : listeners.values()) {
            if (listener != null) {
                listener.onAutoPauseState(state);
            }
        }
    }

    /**
     * present and setting are forwarded as read, with no check that setting matters when present
     * is false.
     */
    public final void dispatchMultiAi(byte side, boolean present, byte setting) {
        for (MmiEventListener listener : listeners.values()) {
            if (listener != null) {
                listener.onMultiAiRead(side, present, setting);
            }
        }
    }
}
