/*
 * Owns the Bluetooth link to one device and reports connection progress as integer codes to
 * StatusListeners. connect records the device and builds a GATT or SPP host wired to
 * connectionCallback. When the host opens, that callback queues the device-type and then the
 * chip-name command on ControlManager. chipNameCallback maps the reported name to a ChipType,
 * marks the manager ready and asks the active controller for TWS status. onClose tears down the
 * manager's controllers and command queue and releases the host, and a failed query sends 1032 and
 * disconnects.
 */
package device;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import bluetooth.host.BaseHost;
import bluetooth.host.EventListener;
import callback.ControlHandler;
import callback.ResultCallback;
import connection.ConnectionRequest;
import link.BluetoothLink;
import model.ChipType;
import model.DeviceKind;
import model.ResponseStatus;
import app.message.DeviceMessage;
import bluetooth.config.GattConnectRequest;
import bluetooth.config.SppConnectRequest;
import logging.Logger;

import java.util.HashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

/**
 * Device Connector class
 * Manages the connection to a device and notifies status listeners
 */
public final class Connector {

    public final BluetoothLink bluetooth;
    public interface StatusListener { void onStatusChanged(int status); }

    /**
     * Although the queue is concurrent, every method that reads it or adds to it also synchronizes
     * on it, so notifications, connect and disconnect run one at a time.
     */
    public ConcurrentLinkedQueue<StatusListener> listeners;

    public Connector(Context context) {

        bluetooth = new BluetoothLink(context);

        listeners = new ConcurrentLinkedQueue<>();
    }
    /**
     * Set by connect and read by disconnect, onClose and the controllers; it stays null until the
     * first connect.
     */
    public ConnectionRequest currentDevice;
    public TwsStatusCallback twsStatusCallback = new TwsStatusCallback();

    /**
     * Stores the reported value as twsConnected. A non-success status leaves the previous value,
     * and content that is not a Boolean makes the cast throw.
     */
    public static final class TwsStatusCallback implements ResultCallback {

        @Override
        public void onResponse(ResponseStatus status, DeviceMessage response) {

            if (status == ResponseStatus.STATUS_SUCCESS) {

                ControlManager.getInstance().twsConnected = (Boolean) response.getMsgContent();

            }

        }

        @Override
        public void onChanged(ResponseStatus status, DeviceMessage response) {

        }

    }

    public Logger logger = Logger.INSTANCE;
    public EventListener connectionCallback = new EventListener() {

        @Override
        public void onReady() {

            // Reports 1022, then has the manager release the queues of every controller it holds.
            Connector.this.notifyStatus(1022);

            ControlManager instance = ControlManager.getInstance();

            instance.releaseControls();
        }

        @Override
        public void onOpen() {

            // Called so the manager holds a CommonControl bound to the current device before the
            // queued commands reach execute, which needs one.
            CommonControl deviceTypeControl = ControlManager.getInstance().getCommonControl();

            ResultCallback callback = deviceTypeCallback;

            ControlManager.CommandType type = ControlManager.CommandType.GET_DEVICE_TYPE;

            // The code 32 becomes the id of the answer's DeviceMessage. The device-type command is
            // queued first, so it runs before the chip-name command.
            Command deviceTypeCommand = new Command(type, 32, callback);

            ControlManager.getInstance().enqueue(deviceTypeCommand);

            CommonControl chipNameControl = ControlManager.getInstance().getCommonControl();

            ResultCallback result = chipNameCallback;

            ControlManager.CommandType commandType = ControlManager.CommandType.GET_CHIP_NAME;

            Command chipNameCommand = new Command(commandType, 31, result);

            ControlManager.getInstance().enqueue(chipNameCommand);

        }

        @Override
        public void onClose() {

            ControlManager instance = ControlManager.getInstance();

            instance.logger.getClass();

            try {

                // Each teardown step takes the fair lock, waiting up to three seconds; if the lock
                // can't be had, that step is skipped and the next one still runs.
                if (ControlManager.lock.tryLock() || ControlManager.lock.tryLock(3000L, TimeUnit.MILLISECONDS)) {

                    instance.releaseControls();

                    instance.commonControl = null;

                    instance.eqControl = null;

                    instance.ab155xControl = null;

                    instance.ab1562Control = null;

                    instance.ab1568Control = null;

                    // Resetting chipType and ready makes getActiveControl and getEqControl return
                    // null until the next chip name arrives.
                    instance.chipType = ChipType.UNKNOWN;

                    instance.ready = false;

                }

            } catch (Exception e) {

                instance.logger.logException(e);

            } finally {

                if (ControlManager.lock.isHeldByCurrentThread()) ControlManager.lock.unlock();
            }

            instance.logger.getClass();

            ControlManager controlManager = ControlManager.getInstance();

            controlManager.logger.getClass();

            try {

                if (ControlManager.lock.tryLock() || ControlManager.lock.tryLock(3000L, TimeUnit.MILLISECONDS)) {

                    // Clearing the queued and current commands keeps them from running against the
                    // closed link.
                    ControlManager.pendingCommands.clear();

                    ControlManager.currentCommand = null;
                }

            } catch (Exception e) {

                controlManager.logger.logException(e);
            } finally {

                if (ControlManager.lock.isHeldByCurrentThread()) ControlManager.lock.unlock();
            }

            controlManager.logger.getClass();

            String address = currentDevice.address;

            // Release the host of the current device if it is known
            if (!BluetoothAdapter.checkBluetoothAddress(address) || !bluetooth.hosts.containsKey(address)) {

                bluetooth.logger.getClass();

            } else {

                bluetooth.hosts.get(address).release();
            }

            // The link is gone, whether closed here, dropped by the earbuds or never opened.
            notifyStatus(1021);
        }

        @Override
        public void onTimeout() {

            // 1001 marks a host timeout; 1031, below, marks a host error, whose code is also
            // logged.
            notifyStatus(1001);
        }

        @Override
        public void onError(int errorCode) {

            Connector.this.logger.log("LorvevelConnector", "onHostError: " + errorCode);

            notifyStatus(1031);

        }

    };

    public ResultCallback chipNameCallback = new ResultCallback() {

        @Override
        public void onResponse(ResponseStatus status, DeviceMessage response) {

            if (status == ResponseStatus.STATUS_SUCCESS) {

                // The upper-cased name is tested in order: AB1562E before AB1562, and the
                // dual-chip names before AB1565 and AB1568, since each longer name contains the
                // shorter one. For example, AB1568_DUAL_CHIP_X gives AB1568_DUAL, not AB1568; a
                // name starting with MT gives AB1568; anything unmatched becomes AB155x.
                String chipName = ((String) response.getMsgContent()).toUpperCase();

                if (chipName.contains("AB1562E")) ControlManager.getInstance().chipType = ChipType.AB1562E;
                else if (chipName.contains("AB1562")) ControlManager.getInstance().chipType = ChipType.AB1562;
                else if (chipName.contains("AB1565_DUAL_CHIP")) ControlManager.getInstance().chipType = ChipType.AB1565_DUAL;
                else if (chipName.contains("AB1568_DUAL_CHIP")) ControlManager.getInstance().chipType = ChipType.AB1568_DUAL;
                else if (chipName.contains("AB1565") || chipName.contains("AB1568") || chipName.startsWith("MT")) ControlManager.getInstance().chipType = ChipType.AB1568;
                else ControlManager.getInstance().chipType = ChipType.AB155x;

                // ready must be set before getActiveControl below, which returns null while it is
                // false.
                ControlManager.getInstance().ready = true;

                Connector.this.notifyStatus(1012);

                if (ControlManager.getInstance().getActiveControl() != null) {

                    ControlHandler control = ControlManager.getInstance().getActiveControl();

                    // The reply goes to twsStatusCallback, which stores it on the manager.
                    control.getTwsConnectStatus(twsStatusCallback);

                }

            } else {

                // Any non-success status reports 1032 and disconnects, which in turn reports 1021.
                Connector.this.notifyStatus(1032);

                Connector.this.disconnect();
            }

        }

        @Override
        public void onChanged(ResponseStatus status, DeviceMessage response) {

        }

    };

    public ResultCallback deviceTypeCallback = new ResultCallback() {

        @Override
        public void onResponse(ResponseStatus status, DeviceMessage response) {

            if (status == ResponseStatus.STATUS_SUCCESS) {

                Object kind = response.getMsgContent();

                // The content is cast to DeviceKind, the type CommonControl puts there. Success
                // does nothing else, so only the chip-name answer marks the manager ready.
                ControlManager.getInstance().deviceKind = ((DeviceKind) kind);

            } else {

                Connector.this.notifyStatus(1032);

                Connector.this.disconnect();
            }

        }

        @Override
        public void onChanged(ResponseStatus status, DeviceMessage response) {

        }

    };

    public void connect(ConnectionRequest device) {

        logger.getClass();

        synchronized (listeners) {

            // 1011 goes out before the host exists, under the same monitor the listeners are
            // guarded by.
            notifyStatus(1011);

            currentDevice = device;

            HashMap<String, EventListener> map = new HashMap<>();

            map.put("LorvevelConnector", connectionCallback);

            BaseHost host;

            // Type 2 builds the host from a GattConnectRequest (GATT), as the controllers take
            // it; any other type uses a SppConnectRequest (SPP), the callers' type 3 included.
            if (device.type != 2) {

                logger.getClass();

                ConnectionRequest params = currentDevice;

                SppConnectRequest config = new SppConnectRequest(params.address);

                host = bluetooth.createHost(config, map);

            } else {

                logger.getClass();

                ConnectionRequest params = currentDevice;

                GattConnectRequest request = new GattConnectRequest(params.address);

                host = bluetooth.createHost(request, map);
            }

            host.active = false;

        }

    }

    public void disconnect() {

        logger.getClass();

        synchronized (listeners) {

            // Without a device there is nothing to close, and no status is sent.
            if (currentDevice == null) {

                logger.getClass();

                return;
            }

            // 1021 is sent before the host is asked to disconnect; onClose also sends 1021 when
            // the link closes.
            notifyStatus(1021);
            String address = currentDevice.address;
            bluetooth.disconnectHost(address);

        }

    }

    public void notifyStatus(int status) {

        logger.getClass();

        synchronized (listeners) {

            for (StatusListener listener : listeners) {

                listener.onStatusChanged(status);
            }

        }

    }

    public void addListener(StatusListener listener) {

        logger.getClass();

        synchronized (listeners) {

            // A listener already present is not added again, so it receives each status only once.
            if (!listeners.contains(listener)) {

                listeners.add(listener);
            }

        }

    }

}
