/*
 * Answers the chip-name and device-type queries of ControlManager's queue. handleCommand puts the
 * matching stage on a ControlSession, and the session reports back through connectionListener,
 * which wraps each answer or failure in a DeviceMessage. notifyStatus then, under
 * ControlManager.lock, hands the result for the manager's current command to a GestureResultTask
 * on a new thread and starts the next queued command.
 */
package device;

import app.message.DeviceMessage;
import app.stage.ChipNameStage;
import app.stage.DeviceTypeStage;
import bluetooth.host.BaseHost;
import app.control.CallbackRegistry;
import app.control.ControlListener;
import app.control.ControlSession;
import connection.ConnectionRequest;
import model.DeviceKind;
import model.ResponseStatus;
import gatt.GattUuids;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * General device control class
 * Queries the chip name and the device type through a ControlSession
 */
public final class CommonControl extends BaseController {

    public BaseHost host;
    public ControlSession controlSession;
    public ConnectionRequest deviceInfo;

    public String clientName = "LorvevelCommonControl";

    public CommonControl(Connector connector) {
        deviceInfo = connector.currentDevice;
        // The host comes from the connector's hosts map, keyed by the current device's address.
        host = connector.bluetooth.hosts.get(deviceInfo.address);

        UUID uuid1 = null;
        UUID uuid2 = null;
        UUID uuid3 = null;

        if (deviceInfo.type == 2) {
            uuid1 = GattUuids.DEFAULT_UUID;
            uuid2 = GattUuids.DEFAULT_UUID;
            uuid3 = GattUuids.DEFAULT_UUID;
        } else {
            uuid1 = GattUuids.DEFAULT_UUID;
        }

        controlSession = new ControlSession(host);

        // Register the listener under the client name unless one is already present
        CallbackRegistry registry = controlSession.registry;
        synchronized (registry) {
            // Field initializers run before the constructor body, so connectionListener is already
            // set here; an entry already present under clientName is kept rather than replaced.
            if (clientName != null && connectionListener != null && !registry.listeners.contains(clientName)) {
                registry.logger.getClass();
                registry.listeners.put(clientName, connectionListener);
            }
        }

        controlSession.enabled = true;
    }

    public ControlListener connectionListener = new ControlListener() {

        @Override
        public void onTimeout() {

            DeviceMessage message = new DeviceMessage();

            // On timeout or failure the message carries the current command's code, if there is
            // one, so the callback can tell which command ended.
            if (ControlManager.currentCommand != null) message.messageId = ControlManager.currentCommand.code;

            notifyStatus(CommonControl.this, ResponseStatus.STATUS_TIMEOUT, message);

        }

        @Override
        public void onIdle() {

        }

        @Override
        public void onFail() {

            DeviceMessage message = new DeviceMessage();

            if (ControlManager.currentCommand != null) message.messageId = ControlManager.currentCommand.code;

            notifyStatus(CommonControl.this, ResponseStatus.STATUS_FAIL, message);

        }

        @Override
        public void onChipName(String chipName) {

            DeviceMessage message = new DeviceMessage();

            // The ids 31 and 32 match the codes Connector gives the chip-name and device-type
            // commands.
            message.messageId = 31;
            message.msgContent = chipName;

            notifyStatus(CommonControl.this, ResponseStatus.STATUS_SUCCESS, message);

        }

        @Override
        public void onDeviceType(byte deviceType) {

            DeviceMessage message = new DeviceMessage();

            message.messageId = 32;
            // A device type of 0 maps to HEADSET; any other byte maps to EARBUDS.
            message.msgContent = deviceType == 0 ? DeviceKind.HEADSET : DeviceKind.EARBUDS;

            notifyStatus(CommonControl.this, ResponseStatus.STATUS_SUCCESS, message);
        }

    };

    public static void notifyStatus(CommonControl control, ResponseStatus status, DeviceMessage response) {

        control.logger.getClass();
        // When the lock is busy, the whole call is retried on a new thread that waits for it, so
        // the thread that brought the reply does not block here; otherwise answerLater has taken
        // the lock for this thread.
        if (ControlManager.answerLater(() -> notifyStatus(control, status, response))) {
            return;
        }
        try {

        try {

            if (ControlManager.lock.tryLock() || ControlManager.lock.tryLock(3000L, TimeUnit.MILLISECONDS)) {

                Command command = ControlManager.currentCommand;

                // The result goes out on a new thread, so the callback does not run on the thread
                // holding the lock.
                if (command != null) new Thread(new GestureResultTask(control, command, status, response)).start();

            }

        } catch (Exception e) {

            control.logger.logException(e);

        } finally {

            if (ControlManager.lock.isHeldByCurrentThread()) ControlManager.lock.unlock();
        }

        // The next queued command starts as soon as the result is handed off, without waiting for
        // the callback to finish.
        ControlManager.getInstance().processNext();
        } finally {
            ControlManager.lock.unlock();
        }

    }

    @Override
    public boolean handleCommand(Command command) {

        boolean success = true;

        logger.getClass();

        switch (command.type.ordinal()) {

            case 25: // GET_CHIP_NAME
                logger.getClass();
                controlSession.logger.getClass();
                // The stage is queued and started at once; the answer comes later through
                // connectionListener, not as this method's return value.
                controlSession.stageQueue.offer(new ChipNameStage(controlSession));
                controlSession.startNext();
                logger.getClass();
                break;

            case 34: // GET_DEVICE_TYPE
                logger.getClass();
                controlSession.logger.getClass();
                controlSession.stageQueue.offer(new DeviceTypeStage(controlSession));
                controlSession.startNext();
                logger.getClass();
                break;

            // Any other type returns false, and ControlManager.execute then ends that command with
            // a cancel result.
            default:
                success = false;
                break;

        }

        return success;
    }
}
