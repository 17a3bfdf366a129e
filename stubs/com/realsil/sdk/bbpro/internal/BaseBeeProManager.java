/*
 * Stand-in for the Realtek BeePro SDK's manager base (com.realsil.sdk.bbpro), which no registry
 * serves. It keeps the registered listeners, the connected device and the earbuds behind it (the
 * earbuds stand-in): a connect takes the requested device as connected. Listeners hear the link's
 * state (a HeadsetStateListener the earbuds' status first), on a change and when they register
 * while connected; a PacketListener also takes the ACKs and events the earbuds send, and a client's
 * responses go back to the earbuds.
 */
package com.realsil.sdk.bbpro.internal;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import app.bluetooth.MessageListener;
import app.device.DeviceInfo;
import app.headset.HeadsetStateListener;
import app.status.DeviceStatus;

import connection.GattRequest;

import earbuds.AudioConnectEarbuds;

import java.util.concurrent.CopyOnWriteArrayList;

import packet.AckPacket;
import packet.EventPacket;
import packet.PacketListener;

public class BaseBeeProManager {
    /** The message type of the earbuds' status report (HeadsetStateListener.onStatus). */
    public static final int STATUS_REPORT = 1;
    protected final Context context;
    /** The connected earbuds, or null. */
    public BluetoothDevice connectedDevice;
    /** The manager's last reported state (scan and connection events). */
    public int state;
    protected final CopyOnWriteArrayList<MessageListener> listeners = new CopyOnWriteArrayList<>();
    /** The earbuds that a connect reaches. */
    public AudioConnectEarbuds earbuds = new AudioConnectEarbuds();

    protected BaseBeeProManager(Context context) {
        this.context = context;
    }

    public boolean isConnected() {
        return connectedDevice != null;
    }

    /** Connects the requested earbuds and tells the listeners; 0 is success. */
    public int connect(GattRequest request) {
        connectedDevice = request.device;
        earbuds.link = this;
        for (MessageListener listener : listeners) {
            tell(listener);
        }
        return 0;
    }

    /** Drops the connection to the earbuds and tells the listeners. */
    public void disconnect() {
        connectedDevice = null;
        earbuds.link = null;
        for (MessageListener listener : listeners) {
            tell(listener);
        }
    }

    public void registerListener(MessageListener listener) {
        if (listener != null && listeners.addIfAbsent(listener) && isConnected()) {
            tell(listener);
        }
    }

    public void unregisterListener(MessageListener listener) {
        listeners.remove(listener);
    }

    /** Hands an ACK from the earbuds to the listeners that take packets. */
    public void receive(AckPacket packet) {
        for (MessageListener listener : listeners) {
            if (listener instanceof PacketListener) {
                ((PacketListener) listener).onAck(packet);
            }
        }
    }

    /** Hands an event from the earbuds to the listeners that take packets. */
    public void receive(EventPacket packet) {
        for (MessageListener listener : listeners) {
            if (listener instanceof PacketListener) {
                ((PacketListener) listener).onEvent(packet);
            }
        }
    }

    /** Sends a client's response (status, request type) to the connected earbuds. */
    public void sendResponse(byte status, int requestType) {
        if (isConnected()) {
            earbuds.respond(status, requestType);
        }
    }

    /** The earbuds' status, as they report it. */
    public DeviceInfo getDeviceInfo() {
        DeviceStatus status = new DeviceStatus();
        status.ancMode = earbuds.ancMode;
        status.ambientLevel = earbuds.ambientLevel;
        status.acAudioEq = earbuds.eqGains.clone();
        DeviceInfo info = new DeviceInfo();
        info.status = status;
        return info;
    }

    /** Sends the earbuds' status to the listeners that take it. */
    protected void reportStatus(MessageListener listener) {
        if (listener instanceof HeadsetStateListener) {
            ((HeadsetStateListener) listener).onStatus(STATUS_REPORT, getDeviceInfo());
        }
    }

    private void tell(MessageListener listener) {
        if (isConnected()) {
            reportStatus(listener);
        }
        listener.onStateChanged(isConnected() ? BluetoothProfile.STATE_CONNECTED : BluetoothProfile.STATE_DISCONNECTED);
    }
}
