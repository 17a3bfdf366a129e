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
}
