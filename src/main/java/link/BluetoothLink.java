package link;

import android.content.Context;

import bluetooth.config.ConnectRequest;
import bluetooth.host.AbstractHost2;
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
    public final Map<String, AbstractHost2> hosts = new ConcurrentHashMap<>();
    /** The same map under the names DeviceController (config) and AB155xDeviceController (hostMap) read. */
    public final Map<String, AbstractHost2> config = hosts;
    public final Map<String, AbstractHost2> hostMap = hosts;
    public Logger logger = Logger.INSTANCE;

    public BluetoothLink(Context context) {
        this.context = context;
    }

    public AbstractHost2 createHost(ConnectRequest request, HashMap<String, EventListener> listeners) {
        AbstractHost2 old = hosts.remove(request.address);
        if (old != null) {
            old.close();
        }
        AbstractHost2 host = new BluetoothHost(context, request);
        for (Map.Entry<String, EventListener> entry : listeners.entrySet()) {
            host.registerListener(entry.getKey(), entry.getValue());
        }
        hosts.put(request.address, host);
        // BluetoothHost.isConnected hands the request to its state machine and posts the connect.
        host.isConnected();
        return host;
    }

    public void disconnectHost(String address) {
        AbstractHost2 host = hosts.remove(address);
        if (host == null) {
            logger.getClass();
            return;
        }
        host.close();
    }
}
