package app.connection;

import lorvevel.gatt.GattListener;

/**
 * TransportStateMachine's GATT listener under its own names: the GATT client's events
 * (GattListener) forwarded to them. Scan started is discovery start, a found device its name, the
 * link connected is onLost (the machine's "link up", message 12), services discovered is services
 * ready, and the GATT configuration done (notifications on) is onPriorityChanged (the machine's
 * "ready", message 32). onServiceReady (teardown, message 22) has no GATT client event behind it.
 */
public abstract class GattStateListener implements GattListener {

    public abstract void onDiscoveryStart();

    public abstract void onDeviceName(String address);

    public abstract void onLost();

    public abstract void onServicesReady();

    public abstract void onServiceReady();

    public abstract void onPriorityChanged();

    @Override
    public final void onScanStarted() {
        onDiscoveryStart();
    }

    @Override
    public final void onDeviceFound(String address) {
        onDeviceName(address);
    }

    @Override
    public final void onConnected() {
        onLost();
    }

    @Override
    public final void onServicesDiscovered() {
        onServicesReady();
    }

    @Override
    public final void onGattReady() {
        onPriorityChanged();
    }

    @Override
    public void onNotificationChanged() {
    }
}
