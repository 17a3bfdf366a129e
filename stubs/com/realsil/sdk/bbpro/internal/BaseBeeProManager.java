/*
 * Stand-in for the Realtek BeePro SDK's manager base (com.realsil.sdk.bbpro), which no registry
 * serves. It keeps the registered listeners and the connected device; with no earbuds behind it,
 * it connects to nothing.
 */
package com.realsil.sdk.bbpro.internal;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import app.bluetooth.MessageListener;

import connection.GattRequest;

import java.util.concurrent.CopyOnWriteArrayList;

public class BaseBeeProManager {
    protected final Context context;
    /** The connected earbuds, or null. */
    public BluetoothDevice b;
    /** The manager's last reported state (scan and connection events). */
    public int i;
    protected final CopyOnWriteArrayList<MessageListener> listeners = new CopyOnWriteArrayList<>();

    protected BaseBeeProManager(Context context) {
        this.context = context;
    }

    public boolean isConnected() {
        return b != null;
    }

    /** Takes the requested earbuds as connected (there are none to talk to); 0 is success. */
    public int connect(GattRequest request) {
        b = request.device;
        return 0;
    }

    /** Drops the connection to the earbuds and tells the listeners. */
    public void disconnect() {
        b = null;
        for (MessageListener listener : listeners) {
            listener.onStateChanged(0);
        }
    }

    public void registerListener(MessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }
}
