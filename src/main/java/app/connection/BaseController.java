/*
 * Adds nothing to StateMachine. Its protected constructor only passes the name through, so only
 * subclasses can create one.
 */
package app.connection;

import bluetooth.transport.StateMachine;

/**
 * The base TransportStateMachine extends: the state machine of bluetooth.transport.StateMachine
 * under the name the connection package uses.
 */
public abstract class BaseController extends StateMachine {

    protected BaseController(String name) {
        super(name);
    }
}
