/*
 * Adds to BaseHost only the link to a state machine. StateCallback subclasses receive the
 * machine's reports and reach their host through the public host field, which stays null until it
 * is set.
 */
package bluetooth.host;

import android.content.Context;

import app.connection.StateMachineCallback;

/**
 * A host whose link is driven by a TransportStateMachine; StateCallback is what the machine
 * reports to, with the host it belongs to.
 */
public abstract class TransportHost extends BaseHost {

    protected TransportHost(Context context) {
        super(context);
    }

    /** The machine's callback; host is set by the host that builds the machine. */
    public abstract static class StateCallback implements StateMachineCallback {
        public BaseHost host;
    }
}
