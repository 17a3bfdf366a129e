/*
 * Holds the state shared by the sync controllers: syncState guarded by stateLock, an aborted flag,
 * and a waitLock handshake. In that handshake callers set waiting, send a command, then call
 * awaitResponse until a listener calls wakeWaiters or five seconds pass.
 */
package app.sync;

import android.content.Context;

import app.bee.BeeProManager;
import logging.Logger;

abstract public class SyncController {
    public Context context;
    public BeeProManager beeProManager;
    public int syncState = 257;
    public final Object stateLock = new Object();

    public boolean aborted = false;

    public Object waitLock = new Object();
    public boolean waiting = false;


    public abstract String getTag();

    /**
     * The checks run in order: a missing manager, or p() returning false, both abort and set state
     * 258; an earlier abort only refuses.
     */
    public boolean canSync() {
        String msg = null;
        if (beeProManager == null) {
            aborted = true;
            msg = "sync interrupted, mBeeProManager not initialized";
            setSyncState(258);
        } else if (!beeProManager.p()) {
            aborted = true;
            msg = "sync interrupted, because of connection disconnected";
            setSyncState(258);
        } else if (aborted) {
            msg = getTag() + "sync aborted";
        }

        if (msg != null) {
            Logger.warn(msg);
            return false;
        }

        return true;
    }

    /**
     * Only real changes are logged and stored, so setting the same state again is silent.
     */
    public final void setSyncState(int newState) {
        synchronized (stateLock) {
            if (newState != syncState) {
                Logger.warn(String.format("%s-syncState 0x%04X > 0x%04X", getTag(), syncState, newState));
                syncState = newState;
            }
        }
    }

    public final void wakeWaiters() {
        synchronized (waitLock) {
            waiting = false;
            waitLock.notifyAll();
        }
    }


    public final void awaitResponse() {
        synchronized (waitLock) {
            // If wakeWaiters already ran, waiting is false and the call returns at once; an
            // interrupt is logged and also returns.
            if (waiting) {
                try {
                    waitLock.wait(5000L);
                } catch (InterruptedException e) {
                    Logger.error(e.getMessage());
                }
            }
        }
    }

}
