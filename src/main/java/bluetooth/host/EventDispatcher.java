/*
 * Fans each error or open notice out to every listener in a string-keyed map. It locks the
 * dispatcher so notifications run one at a time. An exception from one listener reaches the caller
 * and skips the listeners after it.
 */
package bluetooth.host;

import logging.Logger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class EventDispatcher {

    public Logger logger = Logger.INSTANCE;

    public ConcurrentHashMap<String, EventListener> listeners = new ConcurrentHashMap<>();

    public final void notifyError(int error) {
        this.logger.getClass();
        synchronized (this) {
            for (Map.Entry kv : listeners.entrySet()) {
                EventListener listener = (EventListener)kv.getValue();
                listener.onError(error);
            }
        }
    }

    public final void notifyOpen() {
        this.logger.getClass();
        synchronized (this) {
            for (Map.Entry kv : listeners.entrySet()) {
                EventListener listener = (EventListener)kv.getValue();
                listener.onOpen();
            }
        }
    }

}
