package app.bluetooth;

/**
 * The callbacks are no-ops, so subclasses override only what they need.
 */
public abstract class MessageListener {

    public void onMessage(byte messageType, int messageId) {
    }

    public void onStatus(int statusCode) {
    }

    public void onStateChanged(int state) {
    }
}
