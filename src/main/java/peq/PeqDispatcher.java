/*
 * Fans PEQ events out to every registered PeqListener: each notify method walks the listener map
 * under the dispatcher's own monitor and calls the matching callback. One instance is shared
 * process-wide through the static instance field, which PeqManager creates under instanceLock and
 * then reuses.
 */
package peq;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import device.GroupSetting;
import device.PeqSetting;
import logging.Logger;

public final class PeqDispatcher {
    /**
     * Null until the first PeqManager is built; after that every manager reports through this one
     * object, so its listeners see events from all of them.
     */
    public static PeqDispatcher instance;
    public static Object instanceLock = new Object();
    public Logger logger = Logger.INSTANCE;
    public ConcurrentHashMap<String, PeqListener> listeners = new ConcurrentHashMap<>();

    public final void notifyCommandStart(PeqManager.PeqCommand command) {
        // Each notify method and PeqManager.destroy lock this same object, so notification loops
        // never interleave and the map is never cleared mid-loop.
        synchronized (this) {
        	for (Map.Entry<String, PeqListener> entry : listeners.entrySet()) {
                entry.getValue().onCommandStart(command);
            }
        }
    }

    public final void notifyCommandEnd(PeqManager.PeqCommand command) {
        synchronized (this) {
        	for (Map.Entry<String, PeqListener> entry : listeners.entrySet()) {
                entry.getValue().onCommandEnd(command);
            }
        }
    }

    public final void notifySettingLoaded(PeqSetting setting) {
        synchronized (this) {
        	for (Map.Entry<String, PeqListener> entry : listeners.entrySet()) {
                entry.getValue().onSettingLoaded(setting);
            }
        }
    }
    
    public final void notifyGroupInfo(GroupSetting info) {
        synchronized (this) {
        	for (Map.Entry<String, PeqListener> entry : listeners.entrySet()) {
                entry.getValue().onGroupInfo(info);
            }
        }
    }

    public final void notifyError(String msg) {
        synchronized (this) {
        	for (Map.Entry<String, PeqListener> entry : listeners.entrySet()) {
                if (entry == null) {
                    continue;
                }
                entry.getValue().onError();
            }
        }
    }

    /** The factory group table is read for a delete (DeletePeqCommand): the listeners rebuild the group table. */
    public final void notifyIdle() {
        synchronized (this) {
            for (Map.Entry<String, PeqListener> entry : listeners.entrySet()) {
                entry.getValue().onIdle();
            }
        }
    }
}
