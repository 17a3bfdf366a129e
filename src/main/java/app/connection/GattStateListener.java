/*
 * Bridges two sets of callback names. Each GattListener method here is final and calls exactly one
 * abstract method. Subclasses therefore implement only the abstract methods and cannot change the
 * forwarding.
 */
package app.connection;

import lorvevel.gatt.GattListener;

/**
 * TransportStateMachine's GATT listener under its own names: the GATT client's events
 * (GattListener) forwarded to them. Scan started is discovery start, a found device its name, the
 * link connected is onLinkUp (the machine's "link up", message 12), services discovered is services
 * ready, and the GATT configuration done (notifications on) is onLinkReady (the machine's
 * "ready", message 32). onTeardown (teardown, message 22) has no GATT client event behind it.
 */
public abstract class GattStateListener implements GattListener {

    public abstract void onDiscoveryStart();

    /**
     * The string from onDeviceFound is passed on unchanged.
     */
    public abstract void onDeviceAddress(String address);

    public abstract void onLinkUp();

    public abstract void onServicesReady();

    public abstract void onTeardown();

    public abstract void onLinkReady();

    @Override
    public final void onScanStarted() {
        onDiscoveryStart();
    }

    @Override
    public final void onDeviceFound(String address) {
        onDeviceAddress(address);
    }

    @Override
    public final void onConnected() {
        onLinkUp();
    }

    @Override
    public final void onServicesDiscovered() {
        onServicesReady();
    }

    @Override
    public final void onGattReady() {
        onLinkReady();
    }

    /**
     * Unlike the others, this callback is not final, and by default it does nothing; it has no
     * abstract counterpart.
     */
    @Override
    public void onNotificationChanged() {
    }
}
