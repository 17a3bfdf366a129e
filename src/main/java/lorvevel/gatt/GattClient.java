/*
 * Scans for one Bluetooth LE device, connects to it over GATT and runs every GATT operation one at
 * a time through a task queue. The public entry points connect, configure, sendData and disconnect
 * build GattTask objects and hand them to enqueueTask. processQueue polls the next task, and
 * executeTask arms a per-task timeout and issues the matching Android GATT call. The asynchronous
 * results arrive in GattCallback, which posts processQueue to the main looper to advance, retries
 * the current task through retryTask, or closes the connection and reports through the
 * ListenerRegistry. Queue, current task, timers and the gatt handle are shared across the main,
 * timer and callback threads, and connect must run first because the callbacks and scan code read
 * connectionParam.
 */
package lorvevel.gatt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

import connection.BaseConnection;
import gatt.GattUuids;
import bluetooth.util.GattOperation;
import bluetooth.config.GattConnectRequest;
import bluetooth.config.ConnectRequest;
import util.ByteUtils;

public final class GattClient extends BaseConnection {
    /**
     * Kept only so connectDevice can pass it to connectGatt.
     */
    public Context context;
    /**
     * Assigned by connect from the default adapter, so startScan and stopScan depend on connect
     * having run before them.
     */
    public BluetoothAdapter adapter;
    /**
     * Created by connectDevice and set to null only by closeGatt; a non-null handle while not
     * connected makes connect close it before starting a new attempt.
     */
    public BluetoothGatt gatt;
    /**
     * Set true only by a successful STATE_CONNECTED callback and false on any failed status or
     * disconnect; sendData, disconnect and configure return 3002 while it is false.
     */
    public volatile boolean connected = false;
    /**
     * Prevents startScan from starting a second scan; stopScan does nothing unless it is true.
     */
    public volatile boolean scanning = false;
    /**
     * Monitor for the task queue, currentTask and both task timer fields, used by enqueueTask,
     * processQueue, retryTask, closeGatt and TimeoutTask.
     */
    public Object lock = new Object();
    /**
     * Callbacks post processQueue here, so the next task starts from the main looper instead of
     * inside the callback that finished the previous one.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public ListenerRegistry listeners = new ListenerRegistry();

    // 싱글 태스크
    public ConcurrentLinkedQueue<GattTask> taskQueue = new ConcurrentLinkedQueue<GattTask>();
    /**
     * The task in flight, or null when the queue is idle; enqueueTask starts processing only while
     * it is null, and callbacks compare its type to decide whether a result completes it.
     */
    public GattTask currentTask = null;
    /**
     * A fresh timer is created for each executed task and cancelled by processQueue, by retryTask
     * once retries run out, and by closeGatt.
     */
    public Timer taskTimer = null;
    public TimeoutTask taskTimeout = null;

    /**
     * Scan timer and its task exist only between the scan actually starting and stopScan.
     */
    public Timer scanTimer = null;
    public TimerTask scanTimeout = null;
    /**
     * Milliseconds passed to Timer.schedule by startScan; when it elapses ScanTimeoutTask stops
     * the scan and reports an error.
     */
    public int scanDuration = 240000; //4min
    /**
     * Milliseconds between a matching scan result and the onDeviceFound notification.
     */
    public int leScanDelay = 2000;

    /**
     * Assigned by connect; every callback dereferences its address, so it must be set before any
     * callback can arrive.
     */
    public GattConnectRequest connectionParam;
    /**
     * Filled by ServiceDiscoverThread when a characteristic UUID matches txGattUuid; sendData
     * refuses with 3010 while it is null.
     */
    public BluetoothGattCharacteristic writeCharacteristic = null;
    /**
     * Filled by ServiceDiscoverThread from rxGattUuid and used to enable notifications.
     */
    public BluetoothGattCharacteristic notifyCharacteristic = null;

    /**
     * Only stores the context; the adapter is looked up later by connect.
     */
    public GattClient(Context context){
        super(1);

        this.context = context;
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
    }

    /**
     * A single callback instance is reused for every connectGatt, so lastState carries over
     * between connection attempts.
     */
    public final GattCallback gattCallback = new GattCallback();

    /**
     * Each callback is synchronized on this object and ignores events whose device address
     * differs, case-insensitively, from connectionParam.address. connect sets that parameter
     * before any connection starts.
     */
    private class GattCallback extends BluetoothGattCallback {
        /**
         * Last state from a successful report; a repeated successful report of the same state is
         * ignored, so listeners see one onConnected per connection.
         */
        public int lastState = BluetoothProfile.STATE_DISCONNECTED;

        @Override
        public synchronized void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            super.onConnectionStateChange(g, status, newState);

            if (!g.getDevice().getAddress().equalsIgnoreCase(connectionParam.address)) {
                logger.getClass();
                return;
            }

            g.getDevice().getName();

            logger.getClass();
            // On a failed status the state is recorded and the link marked down, then the current
            // task is re-issued; only when retryTask returns false are errors reported and the
            // connection closed.
            if (status != BluetoothGatt.GATT_SUCCESS) {
                logger.getClass();
                lastState = newState;
                connected = false;

                if (!retryTask(GattClient.this)) {
                    logger.getClass();
                    // The task is copied before the error is reported because closeGatt afterwards
                    // sets currentTask to null.
                    GattTask task = currentTask;
                    if (task != null) {
                        listeners.notifyError(g, GattOperation.name(task.type),
                                status);
                    }
                    // closeGatt also empties the queue, so every task queued behind the failed one
                    // is dropped without its own notification.
                    GattClient.this.closeGatt();

                    // Listeners hear onDisconnected only when the failed report also carries
                    // STATE_DISCONNECTED.
                    if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                        listeners.notifyDisconnected(g);
                    }
                } else {
                    logger.getClass();
                }

                return;
            }

            if (lastState == newState) {
                logger.getClass();
                return;
            }

            lastState = newState;

            // The handle is closed and the queue cleared before listeners are told, so a listener
            // calling connect from onDisconnected finds gatt null and starts fresh.
            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                logger.getClass();
                connected = false;

                closeGatt();

                listeners.notifyDisconnected(g);
            } else if (newState == BluetoothProfile.STATE_CONNECTED) {
                logger.getClass();
                connected = true;
                synchronized (listeners) {
                    for (Map.Entry<String, GattListener> entry : listeners.listenerMap.entrySet()) {
                        entry.getValue().onConnected();
                    }
                }

                // The connect task is still current at this point; posting processQueue ends it,
                // cancelling its 10000 ms timeout, and starts the next queued task.
                if (currentTask != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            processQueue();
                        }
                    });
                }
            }
        }

        @Override
        public synchronized void onServicesDiscovered(BluetoothGatt g, int status) {
            super.onServicesDiscovered(g, status);

            if (!g.getDevice().getAddress().equalsIgnoreCase(connectionParam.address)) {
                return;
            }

            g.getDevice().getName();
            logger.getClass();

            // Failed discovery follows the same retry-then-close path as the other callbacks, but
            // here the error is reported after closing.
            if (status != BluetoothGatt.GATT_SUCCESS) {
                if (!retryTask(GattClient.this)) {
                    GattTask task = currentTask;
                    GattClient.this.closeGatt();
                    if (task != null) {
                        listeners.notifyError(g, GattOperation.name(task.type),
                                status);
                    }
                }

                return;
            }

            // Listeners hear of discovery before the queue advances, so they see it before the
            // next task (priority, in configure's order) starts.
            synchronized (listeners) {
                for (Map.Entry<String, GattListener> entry : listeners.listenerMap.entrySet()) {
                    entry.getValue().onServicesDiscovered();
                }
            }

            // The queue advances only for the type 3 task that configure enqueues; a discovery
            // result while another task is current leaves that task waiting for its own result or
            // timeout.
            GattTask task = currentTask;
            if (task != null && task.type == 3) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        processQueue();
                    }
                });
            }
        }

        @Override
        public synchronized void onCharacteristicRead(BluetoothGatt g,
                                                      BluetoothGattCharacteristic characteristic,
                                                      int status) {
            super.onCharacteristicWrite(g, characteristic, status);

            if (!g.getDevice().getAddress().equalsIgnoreCase(connectionParam.address)) {
                return;
            }

            g.getDevice().getName();
            characteristic.getUuid().toString();
            logger.getClass();

            if (status != BluetoothGatt.GATT_SUCCESS) {
                if (!retryTask(GattClient.this)) {
                    GattTask task = currentTask;
                    GattClient.this.closeGatt();
                    if (task != null) {
                        listeners.notifyError(g, GattOperation.name(task.type),
                                status);
                    }
                }
                return;
            }

            GattTask task = currentTask;
            // Only a current task of type 6 is completed by a read result.
            if (task != null && task.type == 6) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        processQueue();
                    }
                });
            }
        }

        @Override
        public synchronized void onCharacteristicWrite(BluetoothGatt g,
                                                       BluetoothGattCharacteristic characteristic,
                                                       int status) {
            super.onCharacteristicWrite(g, characteristic, status);

            if (!g.getDevice().getAddress().equalsIgnoreCase(connectionParam.address)) {
                return;
            }

            g.getDevice().getName();
            characteristic.getUuid().toString();
            logger.getClass();

            if (status != BluetoothGatt.GATT_SUCCESS) {
                if (!retryTask(GattClient.this)) {
                    GattTask task = currentTask;
                    GattClient.this.closeGatt();
                    if (task != null) {
                        listeners.notifyError(g, GattOperation.name(task.type),
                                status);
                    }
                }

                return;
            }

            GattTask task = currentTask;
            // Type 5 is the task sendData enqueues, so each write result releases the next queued
            // write.
            if (task != null && task.type == 5) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        processQueue();
                    }
                });
            }

        }

        @Override
        public synchronized void onCharacteristicChanged(
                BluetoothGatt g,
                BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(g, characteristic);

            if (!g.getDevice().getAddress().equalsIgnoreCase(connectionParam.address)) {
                return;
            }
            
            g.getDevice().getName();
            characteristic.getUuid().toString();
            logger.getClass();
            ByteUtils.toHexString(characteristic.getValue());
            logger.getClass();

            // Every listener receives the characteristic itself and reads the new value from it;
            // incoming values do not touch the queue.
            for (Map.Entry<String, GattListener> entry : listeners.listenerMap.entrySet()) {
                entry.getValue().onCharacteristicChanged(characteristic);
            }
        }

        @Override
        public synchronized void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(g, descriptor, status);


            if (!g.getDevice().getAddress().equalsIgnoreCase(connectionParam.address)) {
                return;
            }

            g.getDevice().getName();
            descriptor.getUuid().toString();
            logger.getClass();


            // GATT_INVALID_ATTRIBUTE_LENGTH is handled as a success, so a descriptor write ending
            // with it still advances the queue.
            if (status != BluetoothGatt.GATT_SUCCESS && status != BluetoothGatt.GATT_INVALID_ATTRIBUTE_LENGTH) {
                 if (!retryTask(GattClient.this)) {
                    GattTask failedTask = currentTask;
                    GattClient.this.closeGatt();
                    if (failedTask != null) {
                        listeners.notifyError(g, GattOperation.name(failedTask.type),
                                status);
                    }
                }

                return;
            }

            // With no current task nothing is notified and the queue is not advanced.
            GattTask task = currentTask;
            if (task == null) {
                return;
            }

            // Type 4 is the configuration task, whose service thread enables notifications
            if (task.type == 4) {
                synchronized (listeners) {
                    for (Map.Entry<String, GattListener> entry : listeners.listenerMap.entrySet()) {
                        entry.getValue().onGattReady();
                    }
                }
            } else {
                // Any current task other than type 4 reports a plain notification change instead
                // of readiness.
                NotifyParam param = (NotifyParam)task.param;
                synchronized (listeners) {
                    for (Map.Entry<String, GattListener> entry : listeners.listenerMap.entrySet()) {
                        entry.getValue().onNotificationChanged();
                    }
                }
            }


            // Unlike the other result callbacks, this advances the queue regardless of the current
            // task's type.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    processQueue();
                }
            });
        }

        @Override
        public synchronized void onMtuChanged( BluetoothGatt g, int mtu, int status) {
            super.onMtuChanged(g, mtu, status);

            if (!g.getDevice().getAddress().equalsIgnoreCase(connectionParam.address)) {
                return;
            }

            g.getDevice().getName();
            logger.getClass();


            // A failed MTU request is retried, and once retries run out the connection is closed.
            if (status != BluetoothGatt.GATT_SUCCESS) {
                if (!retryTask(GattClient.this)) {
                    GattTask task = currentTask;
                    GattClient.this.closeGatt();
                    if (task != null) {
                        listeners.notifyError(g, GattOperation.name(task.type),
                                status);
                    }
                }

                return;
            }

            synchronized (listeners) {
                for (Map.Entry<String, GattListener> entry : listeners.listenerMap.entrySet()) {
                    entry.getValue().onMtuChanged(mtu);
                }
            }

            GattTask task = currentTask;
            // Type 9 is the task configure enqueues with the clamped MTU.
            if (task != null && task.type == 9) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        processQueue();
                    }
                });
            }
        }
    }

    /**
     * Runs on the task timer's own thread when a task's result has not arrived within task.timeout
     * milliseconds.
     */
    public final class TimeoutTask extends TimerTask {
        @Override
        public void run() {
            synchronized (lock) {
                if (currentTask != null) {
                    // A timed-out connect (type 1) is fatal: it reports 3001 and closes, which
                    // drops the queue; any other type is reported as failed with its timeout and
                    // the queue moves on.
                    if (currentTask.type == 1) {
                        listeners.notifyError(currentTask.gatt, GattOperation.name(currentTask.type),
                            3001);
                        closeGatt();

                        return;
                    }

                    listeners.notifyTaskFailed(currentTask.gatt, GattOperation.name(currentTask.type),
                        currentTask.timeout);
                }

                processQueue();
            }
        }
    }

    /**
     * Fires scanDuration milliseconds after the scan starts unless stopScan cancelled it first.
     */
    public final class ScanTimeoutTask extends TimerTask {
        @Override
        public void run() {
            stopScan();
            listeners.notifyError(null, "SCAN",
                    3001);
        }
    }

    // Re-executes the current task up to two times; returns false once retries are used up
    public static boolean retryTask(GattClient it) {
        // Held on the same lock as processQueue, so a retry cannot interleave with the queue
        // moving to another task.
        synchronized (it.lock) {
            GattTask task = it.currentTask;
            // The check is an inequality, so retrying stops once the count reaches exactly 2.
            if (task != null && task.retryCount != 2) {
                task.retryCount = ++task.retryCount;

                GattOperation.name(task.type);
                it.logger.getClass();
                // The result of re-issuing is returned, so a retry whose call fails at once is
                // handled by the caller like exhausted retries; executeTask also arms a new
                // timeout for the attempt.
                return it.executeTask(it.currentTask);
            } else {
                // Cancelling the timeout stops TimeoutTask from firing after the caller has
                // already reported the error and closed.
                if (it.taskTimer != null) {
                    it.taskTimer.cancel();
                     it.taskTimer = null;
                }
                if (it.taskTimeout != null) {
                    it.taskTimeout.cancel();
                    it.taskTimeout = null;
                }
                return false;
            }
        }
    }

    /**
     * Receives LE scan results started by startScan and turns the first accepted one into
     * onDeviceFound.
     */
    public final class ScanCallback implements BluetoothAdapter.LeScanCallback {
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            if (device.getName() == null) {
                logger.getClass();
            } else {
                device.getName();
                logger.getClass();
            }
            device.getAddress();

            // Another address is only accepted when the scan record is null
            if (!device.getAddress().equals(connectionParam.address)
                    && !Arrays.equals(scanRecord, null)) {
                return;
            }
            // Stopping first clears scanning, so results still being delivered do not schedule
            // further notifications.
            stopScan();

            device.getAddress();
            logger.getClass();

            logger.getClass();
            // Only the found address reaches listeners, on the main looper, after leScanDelay
            // milliseconds; with the default that is 2000 ms after the result.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    String address = device.getAddress();
                    synchronized (listeners) {
                        for (Map.Entry<String, GattListener> entry : listeners.listenerMap.entrySet()) {
                            entry.getValue().onDeviceFound(address);
                        }
                    }
                }
            }, leScanDelay);
        }
    }

    public ScanCallback scanCallback = new ScanCallback();
    
    /**
     * Runs off the calling thread over the service list taken when executeTask started it, so it
     * reflects the services discovered earlier in configure's order.
     */
    public final class ServiceDiscoverThread extends Thread {
        public final List<BluetoothGattService> services;

        public ServiceDiscoverThread(List<BluetoothGattService> services) {
            this.services = services;
        }

        @Override
        public void run() {
            logger.getClass();

            boolean isTxGattUuidFound = false;
            boolean isRxGattUuidFound = false;
            boolean result = false;

            // Only services whose UUID equals connectionParam.serviceUuid are searched; a later
            // matching characteristic overwrites an earlier one.
            for (BluetoothGattService service : services) {
                if (!service.getUuid().equals(connectionParam.serviceUuid)) {
                    continue;
                }

                for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                    UUID uuid = characteristic.getUuid();
                    if (uuid.equals(connectionParam.txGattUuid)) {
                        logger.getClass();

                        isTxGattUuidFound = true;
                        writeCharacteristic = characteristic;
                    } else if (uuid.equals(connectionParam.rxGattUuid)) {
                        logger.getClass();

                        isRxGattUuidFound = true;
                        notifyCharacteristic = characteristic;
                    }
                }
            }

            // Both characteristics must be present; otherwise 3010 is reported and the connection
            // closed.
            if (isTxGattUuidFound && isRxGattUuidFound) {
                if ((notifyCharacteristic.getProperties()
                        & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 0) {
                    logger.logError("ExampleGATT", "Cannot find PROPERTY_NOTIFY");
                } else {
                    // The queue continues from onDescriptorWrite once the descriptor write is issued
                    result = setNotification(new NotifyParam(gatt, notifyCharacteristic));
                }

                // A notify characteristic without PROPERTY_NOTIFY, or a failed setNotification,
                // reports 3010 but keeps the connection open.
                if (!result) {
                    logger.logError("ExampleGATT",  "failed in setNotification");

                    listeners.notifyError(gatt, null, 3010);
                }
            } else {
                logger.logError("ExampleGATT",  "failed in isTxRxCharcFound");

                listeners.notifyError(gatt, null, 3010);

                closeGatt();
            }

            // When no descriptor write was issued, onDescriptorWrite will never run, so the queue
            // is advanced here; after closeGatt the queue is empty and this only leaves
            // currentTask null.
            if (!result) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        processQueue();
                    }
                });
            }
        }
    }
    
    @Override
    public int connect(ConnectRequest connectParam) {
        logger.getClass();
        // A null request returns 3001 before connectionParam is touched.
        if (connectParam == null) {
            logger.logError("ExampleGATT",  "linkParam is invalid");

            return 3001;
        }

        // The request must be a GattConnectRequest, or this cast throws.
        this.connectionParam = (GattConnectRequest)connectParam;

        adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || connectionParam.address == null) {
            logger.logError("ExampleGATT",  "BluetoothAdapter not initialized or invalid parameter.");
            return 3001;
        }

        // Previously connected device.  Try to reconnect.
        if (gatt != null) {
            // An already connected handle returns 3003 without starting a new attempt.
            if (connected) {
                logger.getClass();
                return 3003;
            } else {
                closeGatt();
            }
        }

        BluetoothDevice device = adapter.getRemoteDevice(connectionParam.address);
        if (device == null) {
            logger.logError("ExampleGATT",  "Device not found.  Unable to connect.");
            return 3001;
        }

        // The connect task carries no gatt handle because none exists yet; its 10000 ms timeout is
        // the longest the attempt may wait for a state callback.
        GattTask task = new GattTask(1, null, new DeviceTarget(device));
        task.timeout = 10000;
        enqueueTask(task);

        return 0;
    }

    @Override
    public void startScan() {
        // The flag is set under the lock right away, so a second call within the 100 ms delay
        // returns early.
        synchronized (lock) {
            if (scanning) {
                return;
            }

            scanning = true;

            logger.getClass();

            // The LE scan and its timeout start 100 ms later on the main looper.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    logger.getClass();
                    try {
                        adapter.startLeScan(scanCallback);

                        scanTimer = new Timer();
                        scanTimeout = new ScanTimeoutTask();
                        scanTimer.schedule(scanTimeout, scanDuration);

                        synchronized (listeners) {
                            for (Map.Entry<String, GattListener> entry : listeners.listenerMap.entrySet()) {
                                entry.getValue().onScanStarted();
                            }
                        }
                    } catch (Exception e) {
                        logger.logException(e);
                    }
                }
            }, 100);
        }
    }

    @Override
    public void stopScan() {
        // Cancels the scan timeout along with the scan, so ScanTimeoutTask cannot report after a
        // device was found.
        synchronized (lock) {
            try {
                if (scanning) {
                    logger.getClass();

                     scanning = false;
                    if (scanTimer != null) {
                        scanTimer.cancel();
                        scanTimer = null;
                    }
                    if (scanTimeout != null) {
                        scanTimeout.cancel();
                        scanTimeout = null;
                    }

                    adapter.stopLeScan(scanCallback);
                }
            } catch (Exception e) {
                logger.logException(e);
            }
        }
    }
    
    @Override
    public int sendData(byte[] data) {
        // Guarded by this object, not by lock; the queue itself is reached through enqueueTask's
        // lock.
        synchronized (this) {
            logger.getClass();
            if (!connected) {
                logger.logError("ExampleGATT",  connectionParam.address + " is not connected!");
                return 3002;
            }

            BluetoothGattCharacteristic writeChar = writeCharacteristic;

            GattTask task = null;
            if (writeChar != null) {
                // The write is queued with the characteristic found during configuration and the
                // caller's bytes.
                task = new GattTask(5, gatt, new WriteParam(gatt, writeChar, data));
            }
            // Before configuration has found it there is no characteristic to write to.
            if (task == null) {
                return 3010;
            }

            // Writes run in order behind any queued configuration tasks; 0 means queued, not
            // written.
            enqueueTask(task);

            return 0;
        }
    }
    
    @Override
    public int disconnect() {
        logger.getClass();
        if (!connected) {
            logger.getClass();
            return 3002;
        }

        // Type 2 is carried out by calling disconnect on the task's handle; the resulting
        // STATE_DISCONNECTED callback closes the handle and notifies listeners.
        enqueueTask(new GattTask(2, gatt, null));
    
        return 0;
    }
    
    @Override
    public int configure() {
        logger.getClass();
        if (!connected) {
            logger.getClass();
            return 3002;
        }

        // Each step re-checks the connection, so a link lost midway skips the remaining discovery,
        // priority and MTU tasks.
        GattTask task;
        synchronized (this) {
            logger.getClass();
            if (!connected) {
                logger.logError("ExampleGATT",  connectionParam.address + " is not connected!");
            } else {
                enqueueTask(new GattTask(3,
                        gatt, null));
            }
        }

        synchronized (this) {
            logger.getClass();
            if (!connected) {
                logger.logError("ExampleGATT",  connectionParam.address + " is not connected!");
            } else {
                enqueueTask(new GattTask(10, gatt,
                        new PriorityParam(gatt)));
            }
        }

        // The requested MTU from the connect request is clamped to 23..517; for example 600
        // becomes 517 and 0 becomes 23.
        int mtu = connectionParam.mtu;

        synchronized (this) {
            logger.getClass();
            if (!connected) {
                logger.logError("ExampleGATT",  connectionParam.address + " is not connected!");
            } else {
                if (mtu < 23) {
                    mtu = 23;
                } else  if (mtu > 517) {
                    mtu = 517;
                }

                enqueueTask(new GattTask(9,
                        gatt, new MtuParam(gatt, mtu)));
            }
        }

        // The configuration task carries the whole connect request, whose UUIDs
        // ServiceDiscoverThread matches against.
        task = null;
        if (connectionParam != null) {
            task = new GattTask(4, gatt,
                    connectionParam);
        }

        enqueueTask(task);
        
        return 0;
    }
    
    /**
     * Tasks are appended under the lock; processing starts here only when idle, otherwise the
     * callback finishing the current task advances the queue.
     */
    public void enqueueTask(GattTask task) {
        synchronized (lock) {
            taskQueue.offer(task);

            if (currentTask == null) {
                processQueue();
            }
        }
    }

    /**
     * Cancels the task timeout, disconnects and closes the handle, and drops the current and
     * queued tasks without notifying listeners.
     */
    public void closeGatt() {
        logger.getClass();

        synchronized (lock) {
            if (taskTimer != null) {
                taskTimer.cancel();
                taskTimer = null;
            }

            if (taskTimeout != null) {
                taskTimeout.cancel();
                taskTimeout = null;
            }

            if (gatt != null) {
                gatt.disconnect();
                gatt.close();
                gatt = null;
            }

            currentTask = null;
            taskQueue.clear();
        }
    }


    /**
     * Stops any scan, then connects directly (autoConnect false) over the LE transport with the
     * shared gattCallback.
     */
    public int connectDevice(DeviceTarget param) {
        param.device.getAddress();
        logger.getClass();

        stopScan();

        // A retried connect replaces the client of the failed attempt, which is closed first.
        if (gatt != null) {
            gatt.close();
        }
        gatt = param.device.connectGatt(context, false, gattCallback,
                BluetoothDevice.TRANSPORT_LE);
        // A null handle returns 3001, which processQueue reports as a failed task.
        if (gatt == null) {
            logger.logError("ExampleGATT", "connectGatt return null");
            return 3001;
        }

        return 0;
    }

    /**
     * Returns 3002 without a handle or connection and 3011 when the stack refuses to start
     * discovery; the result comes in onServicesDiscovered.
     */
    public int requestServiceDiscovery() {
        logger.getClass();
        if (gatt == null) {
            logger.logError("ExampleGATT", "gatt is null");
            return 3002;
        }

        if (!connected) {
            logger.logError("ExampleGATT", "gatt is not connected");
            return 3002;
        }

        gatt.getDevice().getAddress();
        logger.getClass();

        if (!gatt.discoverServices()) {
            return 3011;
        }

        return 0;
    }

    /**
     * No completion callback is handled for a priority request, so the queue is advanced here by
     * posting processQueue right after issuing it.
     */
    public boolean requestConnectionPriority(PriorityParam param) {
        logger.getClass();
        if (!connected) {
            logger.logError("ExampleGATT", "GATT is not connected");
            return false;
        }

        gatt.requestConnectionPriority(param.priority);

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                processQueue();
            }
        });

        return true;
    }

    /**
     * Enables or disables notification locally, then writes the client characteristic
     * configuration descriptor; the queue advances when onDescriptorWrite reports that write.
     */
    public boolean setNotification(NotifyParam param) {
        logger.getClass();
        if (!connected) {
            logger.logError("ExampleGATT", "GATT is not connected");
            return false;
        }

        if (!gatt.setCharacteristicNotification(param.characteristic, param.enable)) {
            logger.logError("ExampleGATT", "setCharacteristicNotification return false");
            return false;
        }

        BluetoothGattDescriptor descriptor = param.characteristic.getDescriptor(GattUuids.CLIENT_CHARACTERISTIC_CONFIG);
        if (descriptor == null) {
            logger.logError("ExampleGATT", "getDescriptor return null");
            return false;
        }

        descriptor.setValue(param.enable
                ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);

        // The characteristic's write type is set to default while the descriptor write is issued
        // and restored only after the stack accepts it.
        BluetoothGattCharacteristic characteristic = descriptor.getCharacteristic();
        int writeType = characteristic.getWriteType();
        characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);

        if (!gatt.writeDescriptor(descriptor)) {
            logger.logError("ExampleGATT", "writeDescriptor return false");
            return false;
        }

        characteristic.setWriteType(writeType);

        return true;
    }

    /**
     * Stores the bytes in the characteristic and returns whether the stack accepted the write;
     * completion arrives in onCharacteristicWrite.
     */
    public boolean writeCharacteristic(WriteParam param) {
        logger.getClass();
        if (!connected) {
            logger.logError("ExampleGATT", "GATT is not connected");
            return false;
        }

        BluetoothGattCharacteristic characteristic = param.characteristic;

        if (!characteristic.setValue(param.value)) {
            logger.logError("ExampleGATT", "characteristic.setValue return false");
            return false;
        }

        ByteUtils.toHexString(param.value);
        logger.getClass();

        return gatt.writeCharacteristic(characteristic);
    }

    /**
     * Cancels the previous task's timeout, makes the next polled task current and executes it; an
     * empty queue leaves currentTask null so enqueueTask restarts processing.
     */
    public void processQueue() {
        logger.getClass();
        synchronized (lock) {
            if (taskTimer != null) {
                taskTimer.cancel();
                taskTimer = null;
            }
            if (taskTimeout != null) {
                taskTimeout.cancel();
                taskTimeout = null;
            }

            GattTask task = taskQueue.poll();
            currentTask = task;
            if (task != null) {
                // A task whose call fails is reported with -1 but stays current; its timeout,
                // already armed by executeTask, later fires and moves the queue on.
                if (!executeTask(task)) {
                    logger.logError("ExampleGATT",  "Failed in execTask: "
                            + GattOperation.name(task.type));

                    listeners.notifyTaskFailed(gatt, GattOperation.name(task.type),
                            -1);
                }
            } else {
                logger.getClass();
            }
        }
    }

    /**
     * The timeout is armed before the GATT call, so a task whose callback never comes is still
     * ended by TimeoutTask.
     */
    public boolean executeTask(GattTask task) {
        try {
            GattOperation.name(task.type);
            logger.getClass();
                if (taskTimer != null) {
                    taskTimer.cancel();
                    taskTimer = null;
                }
                if (taskTimeout != null) {
                    taskTimeout.cancel();
                    taskTimeout = null;
                }
                taskTimer = new Timer();
                taskTimeout = new TimeoutTask();
                taskTimer.schedule(taskTimeout, task.timeout);

                // Task types 1..10 map to ordinals 0..9
                switch (GattOperation.ordinal(task.type)) {
                    // Ordinal 0 is the connect task built by connect, so its param is the
                    // DeviceTarget.
                    case 0:
                        return connectDevice((DeviceTarget)task.param) == 0;
                    case 2:
                        return  requestServiceDiscovery() == 0;
                    case 9:
                        return requestConnectionPriority((PriorityParam)task.param);
                    case 7:
                        return setNotification((NotifyParam)task.param);
                    // The configuration task returns true as soon as its thread starts; the
                    // thread, not this method, decides when the queue advances.
                    case 3:
                        GattConnectRequest request = (GattConnectRequest)task.param;
                        logger.getClass();
                        if (task.gatt != null) {
                            logger.getClass();

                            task.gatt.getDevice().getAddress();

                            new ServiceDiscoverThread(gatt.getServices())
                                    .start();
                        }
                        
                        return true;
                    case 5:
                        ReadParam param = (ReadParam)task.param;
                        logger.getClass();
                        if (!connected) {
                            logger.logError("ExampleGATT", "GATT is not connected");
                            return false;
                        }
                        return gatt.readCharacteristic(param.characteristic);
                    case 6: {
                        DescriptorParam descriptorParam = (DescriptorParam)task.param;
                        logger.getClass();
                        if (connected) {
                            descriptorParam.getClass();
                            // Always fails; handled by the catch below
                            throw null;
                        }
                        logger.logError("ExampleGATT", "GATT is not connected");
                        return false;
                    }
                    case 4:
                        return writeCharacteristic((WriteParam)task.param);
                    // The disconnect task uses the handle stored in the task when disconnect
                    // queued it.
                    case 1:
                        if (task.gatt != null) {
                            logger.getClass();

                            task.gatt.getDevice().getAddress();

                            task.gatt.disconnect();
                        }
                        
                        return true;
                    // The MTU result arrives in onMtuChanged, which advances the queue for type 9.
                    case 8:
                        MtuParam mtuParam = (MtuParam)task.param;
                        logger.getClass();
                        if (!connected) {
                            logger.logError("ExampleGATT", "GATT is not connected");
                            return false;
                        }
                        gatt.requestMtu(mtuParam.mtu);
                        return true;
                    default:
                        break;
                }
        } catch (Exception e) {
            logger.logException(e);
            listeners.notifyError(gatt, GattOperation.name(task.type), 3021);

            closeGatt();
        }

        return false;
    }
}
