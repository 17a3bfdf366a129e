/*
 * Keeps at most one live host per device address in a concurrent map. Creating a host for an
 * address first removes and closes any earlier host for it. Disconnecting removes the entry before
 * closing, so a closed host is never left in the map.
 */
package link;

import android.content.Context;

import bluetooth.config.ConnectRequest;
import bluetooth.host.BaseHost;
import bluetooth.host.BluetoothHost;
import bluetooth.host.EventListener;
import logging.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The Connector's hosts, one per device address: createHost builds a host over the transport the
 * request names (SPP or GATT), registers the connector's listeners on it and starts connecting;
 * disconnectHost closes it and forgets it.
 */
public final class BluetoothLink {

    public final Context context;
    /**
     * Keyed by request.address. ConcurrentHashMap rejects null keys, so a request with a null
     * address throws here.
     */
    public final Map<String, BaseHost> hosts = new ConcurrentHashMap<>();
    public Logger logger = Logger.INSTANCE;

    public BluetoothLink(Context context) {
        this.context = context;
    }

    public BaseHost createHost(ConnectRequest request, HashMap<String, EventListener> listeners) {
        // A repeated request for the same address first closes the old host, so two hosts never
        // connect to one device through this map.
        BaseHost old = hosts.remove(request.address);
        if (old != null) {
            old.close();
        }
        BaseHost host = new BluetoothHost(context, request);
        // Listeners are registered before connect is called, so they are in place for the first
        // connection events.
        for (Map.Entry<String, EventListener> entry : listeners.entrySet()) {
            host.registerListener(entry.getKey(), entry.getValue());
        }
        // The host is stored before connecting, so disconnectHost can find and close it while the
        // connect is still running.
        hosts.put(request.address, host);
        // BluetoothHost.connect hands the request to its state machine and posts the connect.
        host.connect();
        return host;
    }

    public void disconnectHost(String address) {
        BaseHost host = hosts.remove(address);
        // An address with no host has nothing to close, and the call returns without effect.
        if (host == null) {
            logger.getClass();
            return;
        }
        host.close();
    }
}
