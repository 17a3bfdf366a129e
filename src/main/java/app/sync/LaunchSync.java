/*
 * Drives the launch-time RWS info sync. loadRwsInfo sets state 516, sends either a raw packed
 * command or an RwsDefaultLoadTask, and blocks in awaitResponse until a listener wakes it or the
 * wait times out. LaunchSyncListener and LaunchConnectionListener compare the shared syncState
 * with the state that a response, indicator or ready event belongs to before calling wakeWaiters.
 * Where they use bit masks, they do this under stateLock. canSync is tightened so that a sync in
 * any state with bit 0x100 set does not start.
 */
package app.sync;

import android.content.Context;

import app.bee.BeeProManager;
import app.bee.Listener;
import app.command.CommandResult;
import app.device.DeviceInfo;
import app.headset.HeadsetController;
import app.headset.HeadsetStateListener;
import app.headset.RwsDefaultLoadTask;
import logging.Logger;
import app.bluetooth.CommandHandlerBase;
import app.util.CoroutineUtils;

public final class LaunchSync extends SyncController {
    public static volatile LaunchSync instance;

    /**
     * The given context is kept as passed; the instance initializer has already built both
     * listeners that initManager registers.
     */
    public LaunchSync(Context context) {
        this.context = context;
        this.initManager();
    }

    public LaunchSyncListener syncListener;
    public LaunchConnectionListener connectionListener;

    {
        syncListener = new LaunchSyncListener();
        connectionListener = new LaunchConnectionListener();
    }

    @Override
    public final String getTag() {
        return "Launch";
    }

    @Override
    public final boolean canSync() {
        if (super.canSync()) {
            synchronized (stateLock) {
                // Example: 257 & 0x100 is 256, so the initial state refuses; 516 & 0x100 is 0, so
                // the sync proceeds.
                if ((syncState & 0x100) == 256) {
                    Logger.warn("sync already in idle state");
                    return false;
                }
                return true;
            }
        }
        return false;
    }

    public final BeeProManager initManager() {
        if (beeProManager == null) {
            Logger.warn("init launch BeeProManager");
            beeProManager = BeeProManager.getInstance(context);
            beeProManager.registerListener(connectionListener);
            beeProManager.registerHeadsetListener(syncListener);
        }
        return beeProManager;
    }

    public final void loadRwsInfo() {
        boolean executed = false;
        // A refused check marks the sync aborted and sends nothing.
        if (!canSync()) {
            aborted = true;
        } else {
            Logger.warn("loadRwsInfo()");
            setSyncState(516);
            waiting = true;

            HeadsetController headsetController = initManager().getHeadsetController();

            CommandResult commandResult;
            DeviceInfo deviceInfo = headsetController.getDeviceInfo();
            // A missing DeviceInfo yields a status-16 result, which takes the failure path below.
            if (deviceInfo == null) {
                commandResult = new CommandResult(16);
            } else {
                // budInfoFlag 1 selects the raw command built from the short 33 by
                // CoroutineUtils.pack; any other flag or a null status runs the task-based load.
                boolean isDoubleTap = deviceInfo.status != null && deviceInfo.status.budInfoFlag == 1;
                if (isDoubleTap) {
                    commandResult = headsetController.sendCommand(CoroutineUtils.pack((short) 33));
                } else {
                    commandResult = headsetController.execute(new RwsDefaultLoadTask(headsetController, CommandHandlerBase.ANC_HANDLER));
                }
            }
            if (commandResult.status == 0) {
                executed = true;
                awaitResponse();
            } else {
                // A failure records state 261 as well as setting the aborted flag.
                Logger.error("getBudInfo failed: " + commandResult.message);
                aborted = true;
                setSyncState(261);
            }
        }
        // Only an accepted command goes on to read the device info; the returned object is not
        // used here.
        if (!executed) return;
        initManager().getDeviceInfo();
    }

    final class LaunchSyncListener extends HeadsetStateListener {

        @Override
        public void onStateReady() {
            synchronized (stateLock) {
                // 0x206 masks bits 0x200, 0x4 and 0x2, so 518 and 519 both match while 516 does
                // not.
                if ((syncState & 0x206) == 518) {
                    wakeWaiters();
                }
            }
        }

        @Override
        public void onResponse(byte status, int opCode) {
            // A zero status byte does not release the waiting sync
            switch (opCode) {
                // Opcode 31 with a nonzero status releases a wait in state 516, and opcode 55 does
                // the same for 518; other opcodes are ignored.
                case 31:
                    if (status == 0) {
                        return;
                    }
                    if (syncState == 516) {
                        Logger.warn("mState == STATE_DATA_SYNC_RWS_INFO");
                        wakeWaiters();
                    }
                    return;
                case 55:
                    if (status == 0) {
                        return;
                    }
                    if (syncState == 518) {
                        wakeWaiters();
                    }
                    return;
            }
        }

        @Override
        public void onIndicatorReceived(int indicatorId, DeviceInfo deviceInfo) {
            if (indicatorId != 2) {
                return;
            }
            Logger.warn(String.format("mState=0x%04X, indicator=0x%02X", syncState, indicatorId));
            synchronized (stateLock) {
                // This matches any state that contains bits 0x200, 0x2 and 0x1, such as 515 or
                // 519.
                if ((syncState & 0x203) == 515) {
                    wakeWaiters();
                }
            }
        }

    }

    final class LaunchConnectionListener extends Listener {

        @Override
        public void onStatus(int status) {
            // Status changes need no handling during launch sync
        }

        @Override
        public void onIndicator(int indicatorId, DeviceInfo deviceInfo) {
            if (indicatorId != 39) {
                return;
            }
            Logger.warn(String.format("mState=0x%04X, indicator=0x%02X", syncState, indicatorId));
            synchronized (stateLock) {
                // Indicator 39 releases a wait in 516, 517, 518 or 519, all of which carry bits
                // 0x204.
                if ((syncState & 0x204) == 516) {
                    Logger.warn("(mState & STATE_DATA_SYNC_RWS_INFO) == STATE_DATA_SYNC_RWS_INFO");
                    wakeWaiters();
                }
            }
        }
    }

}
