package app.sync;

import app.bluetooth.MessageListener;

/**
 * Registered by DeviceFinder; it only overrides onStateChanged, as a no-op.
 */
public final class ConnectionListener extends MessageListener {

    @Override
    public final void onStateChanged(int currentState) {
        // State changes are ignored here
    }
}
