package app.sync;

import app.bee.Listener;

/**
 * Registered by DeviceFinder; it only overrides onStateChanged, as a no-op.
 */
public final class ConnectionListener extends Listener {

    @Override
    public final void onStateChanged(int currentState) {
        // State changes are ignored here
    }
}
