/*
 * Three callbacks with no default bodies, so an implementer must supply all of them.
 */
package app.connection;

/**
 * What TransportStateMachine reports to its host: bytes read from the link, the link ready for
 * traffic, and the link changed or lost under it.
 */
public interface StateMachineCallback {
    /**
     * The bytes arrive as the link delivered them.
     */
    void onData(byte[] data);

    void onStateReady();

    void onTransportChanged();
}
