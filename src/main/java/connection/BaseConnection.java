/*
 * An abstract transport the host's state machine drives. Subclasses supply linking, sending and
 * scanning, and the base only maps the state machine's readiness check onto configure and its
 * close onto stopScan.
 */
package connection;

import bluetooth.config.ConnectRequest;
import logging.Logger;

/**
 * Base of the SPP and GATT transports the host's state machine drives. The int methods return 0 on
 * success and an error code otherwise.
 */
public abstract class BaseConnection {

    /** Both transports pass 1. */
    public int mode;

    public Logger logger = Logger.INSTANCE;

    public BaseConnection(int mode) {
        this.mode = mode;
    }

    public abstract int connect(ConnectRequest request);

    public abstract int disconnect();

    /** Makes the connected link ready for data. */
    public abstract int configure();

    public abstract int sendData(byte[] data);

    public abstract void startScan();

    public abstract void stopScan();

    /** The state machine's name for configure: makes the connected link ready for data. */
    public int isReady() {
        // Returns configure's code as is, so 0 means the link is ready.
        return configure();
    }

    /** Stops the transport's polling or scanning (the state machine calls it when it leaves a link). */
    public void close() {
        // Unless a subclass overrides it, close does not disconnect the link.
        stopScan();
    }

    /**
     * The link's status, 0 when it is fine. No transport in this tree reports one, so this is
     * always 0.
     */
    public int getStatus() {
        return 0;
    }
}
