// Stand-in for the Realtek support library's classic (BR/EDR) scan manager, which no registry serves; scans with BluetoothAdapter.startDiscovery.
package manager;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import bluetooth.ScanResult;
import bluetooth.ScannerCallback;
import bluetooth.ScannerParams;

/** Classic discovery: found devices arrive as ACTION_FOUND broadcasts. */
@SuppressLint("MissingPermission")
public abstract class ClassicScanManager extends ScanManager {
    private boolean registered;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                int rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE);
                if (device != null) onFound(new ScanResult(device, rssi));
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action) && scanning) {
                scanning = false;
                if (callback != null) callback.onScanStopped();
            }
        }
    };

    protected ClassicScanManager(Context context, ScannerParams scannerParams, ScannerCallback callback) {
        super(context, scannerParams, callback);
    }

    public void startScan() {
        start();
    }

    @Override
    protected String nameFilterKey() {
        return "rtk_bt_scan_filter_name";
    }

    @Override
    protected boolean doStart() {
        if (!registered) {
            IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            context.registerReceiver(receiver, filter);
            registered = true;
        }
        if (bluetoothAdapter.isDiscovering()) bluetoothAdapter.cancelDiscovery();
        return bluetoothAdapter.startDiscovery();
    }

    @Override
    protected void stop() {
        if (bluetoothAdapter != null) bluetoothAdapter.cancelDiscovery();
    }

    @Override
    public void release() {
        super.release();
        if (registered) {
            context.unregisterReceiver(receiver);
            registered = false;
        }
    }
}
