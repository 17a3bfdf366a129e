package bluetooth.host;

/**
 * Receives host events. onTimeout comes from the transport's timeout callback.
 */
public interface EventListener {
    void onError(int error);
    void onOpen();
    void onClose();
    void onReady();
    void onTimeout();

    /** The link came up (the state machine's "connected"); the host's listeners take it as ready. */
    default void onConnected() {
        onReady();
    }

    /** The link went down (the state machine's full teardown); taken as closed. */
    default void onDisconnected() {
        onClose();
    }
}
