/*
 * Base class for a state machine's states: each hook does nothing by default, so a subclass
 * overrides only the hooks it needs, and a state that keeps the default processMessage handles no
 * message.
 */
package statemachine;

import android.os.Message;

/**
 * One state of a StateMachine (bluetooth.transport.StateMachine), in the shape of the platform's
 * hidden com.android.internal.util.State: entered and left as the machine moves, and asked first
 * for each message while it is the current state. TransportStateMachine's states extend it.
 */
public class State {

    /** Called when the machine moves into this state. */
    public void enter() {
    }

    /** Called when the machine moves out of this state. */
    public void exit() {
    }

    /** Handles a message; false passes it on to the parent state. */
    public boolean processMessage(Message msg) {
        return false;
    }

    /** The state's name: its class's simple name. */
    public String getName() {
        // A nested class such as Machine$Connected gives "Connected" and an anonymous Machine$1
        // gives "1"; a top-level class has no '$', so lastIndexOf gives -1 and the full qualified
        // name is returned.
        String name = getClass().getName();
        int dollar = name.lastIndexOf('$');
        return name.substring(dollar + 1);
    }
}
