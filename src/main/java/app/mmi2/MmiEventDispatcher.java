package app.mmi2;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import logging.Logger;
import util.ByteUtils;

/**
 * Delivers device events to every listener in the map. MmiManager creates the shared instance
 * under lock.
 */
public final class MmiEventDispatcher {

    public static MmiEventDispatcher instance;
    public static Object lock = new Object();

    public Logger logger;
    /**
     * Keyed by owner name. A ConcurrentHashMap lets listeners be added or removed while a dispatch
     * loop iterates.
     */
    public ConcurrentHashMap<String, MmiEventListener> listeners;

    public MmiEventDispatcher() {
        logger = Logger.INSTANCE;
        listeners = new ConcurrentHashMap<>();
    }

    public final void dispatchCode(byte value){

        ByteUtils.toHexString(value);

        for (MmiEventListener listener : listeners.values()) {
            if (listener != null) {
                listener.onCodeChanged(value);
            }
        }
    }

    /**
     * Mode values reach listeners through onEventAck, not onModeChanged.
     */
    public final void dispatchMode(byte mode){

        ByteUtils.toHexString(mode);

        for (MmiEventListener listener : listeners.values()) {
            if (listener != null) {
                listener.onEventAck(mode);
            }
        }
    }

    public final void dispatchValue(byte code, short value) {
        for (MmiEventListener listener : listeners.values()) {
            if (listener != null) {
                listener.onValueChanged(code, value);
            }
        }
    }

    public final void dispatchNamedEvent(byte code, boolean value, String name) {
        for (MmiEventListener listener : listeners.values()) {
            if (listener != null) {
                listener.onNamedEvent(code, value, name);
            }
        }
    }

    /**
     * Only the index is delivered; the data list is not passed on.
     */
    public final void dispatchIndexed(byte index, ArrayList data) {
        for (MmiEventListener listener : listeners.values()) {
            if (listener != null) {
                listener.onIndexChanged(index);
            }
        }
    }

    public final void dispatchText(String label) {
        for (MmiEventListener listener : listeners.values()) {
            if (listener != null) {
                listener.onMessageReceived(label);
            }
        }
    }

    public final void dispatchPower(boolean charging) {
        for (MmiEventListener listener : listeners.values()) {
            if (listener != null) {
                listener.onPowerChanged(charging);
            }
        }
    }

    public final void dispatchToggle(byte type, byte state) {
        for (MmiEventListener listener : listeners.values()) {
            if (listener != null) {
                // A state of 0 becomes true, and any other byte becomes false.
                listener.onToggleChanged(type, state == 0);
            }
        }
    }

    public final void dispatchFlag(boolean active) {
        for (MmiEventListener listener : listeners.values()) {
            if (listener != null) {
                listener.onFlagChanged(active);
            }
        }
    }

    public final void dispatchKeyPressed(byte key) {
        for (MmiEventListener listener : listeners.values()) {
            if (listener != null) {
                listener.onKeyPressed(key);
            }
        }
    }

    public final void dispatchDeviceState(byte id, boolean active, byte ts) {
        for (MmiEventListener listener : listeners.values()) {
            if (listener != null) {
                listener.onDeviceStateChanged(id, active, ts);
            }
        }
    }
}
