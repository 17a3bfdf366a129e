package device;

import android.content.Context;

import app.message.DeviceMessage;
import callback.ControlHandler;
import callback.ResultCallback;
import collect.ByteCollector;
import model.ResponseStatus;
import connection.ConnectionRequest;
import model.ChipType;
import model.DeviceKind;
import model.ProcessState;
import logging.Logger;

import java.util.Objects;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Manager class that controls all device connections
 * Singleton pattern implementation
 */
public final class ControlManager {

    /**
     * Dispatch switches on ordinals: 0 to 4 here and in execute, 25 and 34 in execute and
     * CommonControl. Constants must not be reordered or inserted before GET_DEVICE_TYPE.
     */
    public enum CommandType {
        // EQ Settings Commands (5)
        GET_ALL_EQ_SETTINGS,
        GET_RUNNING_EQ_SETTINGS,
        SET_EQ_SETTINGS,
        RESET_EQ_SETTINGS,
        REPLACE_EQ_SETTINGS,

        GET_DEVICE_INFO,
        SET_DEVICE_NAME,
        GET_ANC_SETTINGS,
        SET_ANC_SETTINGS,
        GET_AUTO_PLAY_PAUSE_STATUS,
        SET_AUTO_PLAY_PAUSE_STATUS,
        GET_AUTO_POWER_OFF_STATUS,
        SET_AUTO_POWER_OFF_STATUS,
        GET_MULTI_AI_STATUS,
        SET_MULTI_AI_STATUS,
        GET_FIND_MY_BUDS,
        SET_FIND_MY_BUDS,
        GET_GESTURE_STATUS,
        SET_GESTURE_STATUS,
        RESET_GESTURE_STATUS,
        GET_RUNNING_OTA_INFO,
        GET_TWS_CONNECT_STATUS,
        SYNC_CRC_WITH_DEVICE,
        GET_SEALING_STATUS,
        GET_BATTERY_INFO,
        GET_CHIP_NAME,
        GET_SMART_SWITCH_STATUS,
        SET_SMART_SWITCH_STATUS,
        GET_TOUCH_STATUS,
        SET_TOUCH_STATUS,
        SEND_CUSTOM_CMD,
        GET_SDK_VERSION,
        GET_SHARE_MODE_STATE,
        SET_SHARE_MODE,
        GET_DEVICE_TYPE,
        GET_SIDETONE_LEVEL,
        SET_SIDETONE_LEVEL,
        START_ANC_USER_TRIGGER,
        STOP_ANC_USER_TRIGGER,
        RESTORE_ANC_USER_TRIGGER_COEF,
        UPDATE_ANC_USER_TRIGGER_COEF,
        GET_EAR_CANAL_COMPENSATION_STATUS,
        SET_EAR_CANAL_COMPENSATION_STATUS,
        GET_ENVIRONMENT_DETECTION_INFO,
        GET_ENVIRONMENT_DETECTION_STATUS,
        SET_ENVIRONMENT_DETECTION_STATUS,
        GET_USER_UNAWARE_STATUS,
        SET_USER_UNAWARE_STATUS,
    }

    public Connector connector = null;

    public CommonControl commonControl = null;
    public LorvevelEqController eqControl = null;

    public AB155xDeviceController ab155xControl = null;
    public DeviceController ab1562Control = null;
    public Ab1568DeviceControl ab1568Control = null;
    public ChipType chipType = ChipType.UNKNOWN;
    public DeviceKind deviceKind = DeviceKind.UNKNOWN;
    public ProcessState processState = ProcessState.STATUS_UNKNOWN;
    public boolean twsConnected = false;

    /**
     * Created eagerly. The command queue, the current command and the lock are static, so all
     * callers share them.
     */
    public static ControlManager instance = new ControlManager();
    public Logger logger = Logger.INSTANCE;
    public boolean ready = false;

    public static ControlManager getInstance() {

        return instance;
    }

    /**
     * The command is queued before the lock is taken. It starts at once only when no command is in
     * flight; otherwise it waits until the current command's result calls processNext.
     */
    public void enqueue(Command command) {

        logger.getClass();

        Objects.toString(command.type);

        logger.getClass();

        pendingCommands.add(command);

        try {

            // On a fair lock, untimed tryLock takes a free lock without queueing; otherwise this
            // waits up to 3000 ms. If both attempts fail, the body is skipped.
            if (lock.tryLock() || lock.tryLock(3000L, TimeUnit.MILLISECONDS)) {

                Command current = currentCommand;

                if (current == null) {

                    processNext();

                } else {

                    Objects.toString(current.type);

                    logger.getClass();
                }

            }

        } catch (Exception e) {

            logger.logException(e);

        } finally {

            if (lock.isHeldByCurrentThread()) lock.unlock();
        }

        logger.getClass();

    }

    /**
     * Releases each existing controller's queue or session but keeps the references. onClose nulls
     * them afterwards.
     */
    public void releaseControls() {

        logger.getClass();

        try {

            ReentrantLock lock = ControlManager.lock;

            if (lock.tryLock() || lock.tryLock(3000L, TimeUnit.MILLISECONDS)) {

                if (ab155xControl != null) ab155xControl.commandQueue.release();

                if (ab1562Control != null) ab1562Control.commandQueue.destroy();

                if (ab1568Control != null) ab1568Control.commandQueue.release();

                if (eqControl != null) eqControl.peqManager.destroy();

                if (commonControl != null) commonControl.controlSession.stop();
            }

        } catch (Exception e) {

            logger.logException(e);

        } finally {

            if (lock.isHeldByCurrentThread()) lock.unlock();
        }

        logger.getClass();
    }

    /**
     * Runs with the lock held from processNext. On success currentCommand stays set until the
     * result handler calls processNext. On failure it is cleared at once so the queue does not
     * stall.
     */
    public void execute(Command command) {

        boolean success = true;
        logger.getClass();

        // A command that no controller can take yet (the chip is not known) ends with its failure
        // result, and the queue goes on.
        if (controllerFor(command) == null) {

            failCommand(command, "No controller for chip type " + chipType);

            return;
        }

        switch (command.type.ordinal()) {

            case 0: // GET_ALL_EQ_SETTINGS
            case 1: // GET_RUNNING_EQ_SETTINGS
            case 2: // SET_EQ_SETTINGS
            case 3: // RESET_EQ_SETTINGS
            case 4: // REPLACE_EQ_SETTINGS
                success = eqControl.handleCommand(command);
                break;

            case 25: // GET_CHIP_NAME
            case 34: // GET_DEVICE_TYPE
                success = commonControl.handleCommand(command);
                break;

            default:
                // Every other type goes to the controller for the current chip type.
                ControlHandler controller = getActiveControl();
                success = ((BaseController) controller).handleCommand(command);
                break;
        }

        if (!success) {

            cancelUnsupported(command);

            logger.getClass();

            currentCommand = null;

            processNext();

        }

        logger.getClass();
    }

    /**
     * The controller execute hands the command to: the PEQ one for the EQ types (ordinals 0 to 4),
     * the common one for the chip name and device type (25, 34), else the one of the chip; null
     * while there is none.
     */
    public BaseController controllerFor(Command command) {

        switch (command.type.ordinal()) {

            case 0: case 1: case 2: case 3: case 4:
                return getEqControl();

            case 25: case 34:
                return commonControl;

            default:
                return (BaseController) getActiveControl();
        }
    }

    /**
     * Ends the current command with the failure result the controllers give (FAIL: and the reason,
     * under the command's code), on a thread of its own as theirs: a read (GET_ and the custom
     * command) through onResponse, anything else through onChanged. Then the next command runs.
     */
    public void failCommand(Command command, String reason) {

        answer(command, ResponseStatus.STATUS_FAIL, ByteCollector.withPrefix("FAIL: ", reason));

        currentCommand = null;

        processNext();
    }

    /**
     * Lets a controller's answer wait for the lock on a thread of its own when the lock is busy:
     * the thread that brings a reply holds the queue its manager dispatches from, which the lock's
     * holder (a command being executed) may be waiting for to start its next step. False when the
     * lock was free: the caller holds it now, and answers at once, then releases it.
     */
    public static boolean answerLater(Runnable answer) {

        if (lock.tryLock()) return false;

        new Thread(() -> {
            lock.lock();
            try {
                answer.run();
            } finally {
                lock.unlock();
            }
        }).start();

        return true;
    }

    /**
     * Ends a command that the controller of the chip does not take (its handleCommand answers
     * false) with the cancel result the controllers give a command they refuse: CANCEL: and the
     * reason, under the command's code. execute then runs the next command.
     */
    public void cancelUnsupported(Command command) {

        answer(command, ResponseStatus.STATUS_CANCEL, "CANCEL: " + command.type + " is not supported by " + chipType);
    }

    /**
     * Gives the command's callback a result that no controller sends, on a thread of its own as
     * theirs: a read (GET_ and the custom command) through onResponse, anything else through
     * onChanged.
     */
    private void answer(Command command, ResponseStatus status, String text) {

        DeviceMessage message = new DeviceMessage();
        message.messageId = command.code;
        message.msgContent = text;
        ResultCallback callback = command.callback;

        if (callback != null) {

            boolean read = command.type.name().startsWith("GET_") || command.type == CommandType.SEND_CUSTOM_CMD;

            new Thread(() -> {
                if (read) callback.onResponse(status, message);
                else callback.onChanged(status, message);
            }).start();
        }
    }

    public CommonControl getCommonControl() {

        if (connector == null) {

            logger.getClass();

            return null;
        }

        // The control is reused while the connector's device address is unchanged. For a new
        // address the old session is stopped before the replacement is built.
        if (commonControl == null) {

            logger.getClass();

            commonControl = new CommonControl(connector);

        } else {

            if (isDifferentDevice(commonControl.deviceInfo)) {

                commonControl.controlSession.stop();

                logger.getClass();

                commonControl = new CommonControl(connector);
            }

        }

        return commonControl;
    }

    /**
     * Returns null until a connector exists and the chip name has been read. Cases are ChipType
     * ordinals, and any ordinal not listed yields null. An existing controller is replaced, after
     * releasing its queue, when the device address changes.
     */
    public ControlHandler getActiveControl() {

        if (connector == null || !ready) {

            logger.getClass();

            return null;
        }

        switch (chipType.ordinal()) {

            case 1:
                if (ab155xControl == null) {

                    logger.getClass();

                    ab155xControl = new AB155xDeviceController(connector);

                } else if (isDifferentDevice(ab155xControl.agentInfo)) {

                    ab155xControl.commandQueue.release();

                    logger.getClass();

                    ab155xControl = new AB155xDeviceController(connector);

                }

                return ab155xControl;

            case 2:
            case 4:
                if (ab1562Control == null) {

                    logger.getClass();

                    ab1562Control = new DeviceController(connector);
                } else if (isDifferentDevice(ab1562Control.agent)) {

                    ab1562Control.commandQueue.destroy();

                    logger.getClass();

                    ab1562Control = new DeviceController(connector);

                }

                return ab1562Control;

            case 3:
            case 5:
            case 6:
                if (ab1568Control == null) {

                    logger.getClass();

                    ab1568Control = new Ab1568DeviceControl(connector);
                } else if (isDifferentDevice(ab1568Control.agentInfo)) {

                    ab1568Control.commandQueue.release();

                    logger.getClass();

                    ab1568Control = new Ab1568DeviceControl(connector);

                }

                return ab1568Control;

            default:
                return null;
        }

    }

    public LorvevelEqController getEqControl() {

        if (connector == null || !ready) {

            logger.getClass();

            return null;
        }

        if (eqControl == null) {

            logger.getClass();

            eqControl = new LorvevelEqController(connector);

        } else if (isDifferentDevice(eqControl.device)) {

            eqControl.peqManager.destroy();

            logger.getClass();

            eqControl = new LorvevelEqController(connector);

        }

        return eqControl;
    }

    /**
     * Creates a new Connector and forgets every controller. It must run before any getter can
     * return non-null.
     */
    public void initialize(Context context) {

        logger.getClass();

        ChipType unknownType = ChipType.UNKNOWN;

        Objects.toString(unknownType);

        logger.getClass();

        try {

            if (lock.tryLock() || lock.tryLock(3000L, TimeUnit.MILLISECONDS)) {

                this.chipType = unknownType;

                connector = new Connector(context);

                commonControl = null;
                eqControl = null;
                ab155xControl = null;
                ab1562Control = null;
                ab1568Control = null;

            }

        } catch (Exception e) {

            logger.logException(e);

        } finally {

            if (lock.isHeldByCurrentThread()) lock.unlock();

        }

    }

    /**
     * Devices are the same when their addresses are equal. Requires both this request and the
     * connector's current device to be set.
     */
    public boolean isDifferentDevice(ConnectionRequest device) {

        ConnectionRequest current = connector.currentDevice;

        return !device.address.equals(current.address);
    }

    /**
     * Takes the next queued command and executes it under the lock. An empty queue clears
     * currentCommand, which lets the next enqueue start at once.
     */
    public void processNext() {

        logger.getClass();

        try {

            ReentrantLock lock = ControlManager.lock;

            if (lock.tryLock() || lock.tryLock(3000L, TimeUnit.MILLISECONDS)) {

                if (pendingCommands.isEmpty()) {

                    currentCommand = null;

                    logger.getClass();

                    return;
                }

                Command command = pendingCommands.poll();
                currentCommand = command;

                if (command != null) {

                    execute(command);

                } else {

                    logger.getClass();
                }

            }

        } catch (Exception e) {

            logger.logException(e);

            // If executing throws, that command is abandoned and the next one is tried, so one
            // failing command does not block the rest.
            if (currentCommand != null) answer(currentCommand, ResponseStatus.STATUS_FAIL, "FAIL: " + e);
            currentCommand = null;

            processNext();

        } finally {

            if (lock.isHeldByCurrentThread()) lock.unlock();

        }

        logger.getClass();

    }

    public static ConcurrentLinkedQueue<Command> pendingCommands = new ConcurrentLinkedQueue<>();

    public static Command currentCommand = null;

    /**
     * Reentrant, so processNext and execute can take it again while enqueue already holds it.
     * Fairness hands it to timed waiters in arrival order.
     */
    public static ReentrantLock lock = new ReentrantLock(true);

}
