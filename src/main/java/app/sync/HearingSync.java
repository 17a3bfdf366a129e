/*
 * Runs the listening-mode sync for a connected headset through a shared BeeProManager.
 * queryListeningMode sends up to two commands in order, each time setting a sync state and
 * blocking in awaitResponse. HearingSyncListener wakes the caller only when the incoming indicator
 * matches that state. HearingConnectionListener marks the sync aborted on status 0, so later
 * canSync checks fail. The manager and both listeners are registered once, on the first
 * initManager call.
 */
package app.sync;

import android.content.Context;

import app.bee.BeeProManager;
import app.bee.Listener;
import app.command.CommandResult;
import app.device.DeviceInfo;
import app.device.DeviceStatus;
import app.headset.HeadsetController;
import app.headset.HeadsetStateListener;
import app.headset.ListeningModeTask;
import logging.Logger;
import app.bluetooth.CommandHandlerBase;

public final class HearingSync extends SyncController {
    public static volatile HearingSync instance;

    /**
     * Instance initializers run before this body, so both listeners already exist when initManager
     * registers them; the application context is kept rather than the caller's.
     */
    public HearingSync(Context context) {
        this.context = context.getApplicationContext();
        this.initManager();

    }

    public final HearingSyncListener syncListener;
    public final HearingConnectionListener connectionListener;

    {
        syncListener = new HearingSyncListener();
        connectionListener = new HearingConnectionListener();
    }

    @Override
    public final String getTag() {
        return "Hearing";
    }

    public final BeeProManager initManager() {
        if (beeProManager == null) {
            beeProManager = BeeProManager.getInstance(context);
            beeProManager.registerListener(connectionListener);
            beeProManager.registerHeadsetListener(syncListener);
        }
        return beeProManager;
    }

    public final void queryListeningMode() {
        Logger.warn(initManager().getDeviceInfo().toString());

        DeviceStatus status = initManager().getDeviceInfo().status;
        // Example: listeningModeCycleFlag 1 sends the cycle query first (state 514) and goes on to
        // the info query only if that query was accepted; any other flag, or a null status, skips
        // straight to the info query.
        boolean canCycle = status != null && status.listeningModeCycleFlag == 1;
        // Without cycle support the info query runs directly
        boolean executed = !canCycle;

        if (canCycle) {
            if (canSync()) {
                Logger.warn("pending to queryListeningModeCycle ...");
                setSyncState(514);
                // waiting is set before the command is sent, so a reply that arrives before
                // awaitResponse clears it and the wait is skipped.
                waiting = true;
                CommandResult commandResult = initManager().getHeadsetController().queryListeningModeCycle();
                if (commandResult.status == 0) {
                    executed = true;
                    awaitResponse();
                } else {
                    executed = false;
                    aborted = true;
                    Logger.error("getListeningModeCycle failed: " + commandResult.message);
                }
            }
        }

        // executed is false here when the cycle query failed or when canSync refused before it.
        if (!executed) {
            return;
        }

        if (canSync()) {
            Logger.info("pending to queryListeningModeInfo ...", false);
            setSyncState(515);
            waiting = true;

            HeadsetController headsetController = initManager().getHeadsetController();
            CommandResult commandResult;
            // Without a device no command is sent; the status-16 result counts as a failure and
            // aborts the sync.
            if (headsetController.getDevice() == null) {
                commandResult = new CommandResult(16);
            } else {
                commandResult = headsetController.execute(new ListeningModeTask(headsetController, CommandHandlerBase.SYNC_LISTENING_MODE_FLAG));
            }

            if (commandResult.status == 0) {
                awaitResponse();
            } else {
                aborted = true;
                Logger.error("queryAnc failed: " + commandResult.message);
            }
        }
    }

    final class HearingSyncListener extends HeadsetStateListener {

        @Override
        public void onIndicatorReceived(int indicatorId, DeviceInfo deviceInfo) {
            // Each accepted indicator pairs with one wait state, for example 41 with 514 and 40
            // with 515. An indicator that arrives in any other state, or an unlisted id, is
            // dropped without waking waiters.
            switch (indicatorId) {
                case 41:
                    if (syncState != 514) return;
                    break;
                case 40:
                    if (syncState != 515) return;
                    break;
                case 51:
                    if (syncState != 520) return;
                    break;
                case 32:
                    if (syncState != 519) return;
                    break;
                case 33:
                    if (syncState != 516 && syncState != 517) return;
                    break;
                case 34:
                    if (syncState != 518) return;
                    break;
                default:
                    return;
            }
            wakeWaiters();
        }

    }

    final class HearingConnectionListener extends Listener {
        @Override
        public void onStatus(int status) {
            // The stop state 262 is recorded only on the first abort, and the final state is 258
            // either way.
            if (status == 0) {
                if (!aborted) {
                    Logger.debug("stop Sync ...");
                    aborted = true;
                    setSyncState(262);
                }
                setSyncState(258);
            }
        }
    }

}
