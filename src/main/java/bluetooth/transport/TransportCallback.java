/*
 * Renames the state machine's callbacks. The three final overrides forward onData, onStateReady
 * and onTransportChanged to onDataReceived, onOpened and onTimeout, so subclasses implement only
 * those three and cannot change the mapping.
 */
package bluetooth.transport;

import bluetooth.host.TransportHost;

/**
 * BluetoothHost's callback from its state machine under the host's names: data received, link
 * opened (ready) and timed out (the link changed or lost under it).
 */
public abstract class TransportCallback extends TransportHost.StateCallback {

    public abstract void onDataReceived(byte[] data);

    public abstract void onOpened();

    public abstract void onTimeout();

    @Override
    public final void onData(byte[] data) {
        onDataReceived(data);
    }

    @Override
    public final void onStateReady() {
        onOpened();
    }

    @Override
    public final void onTransportChanged() {
        onTimeout();
    }
}
