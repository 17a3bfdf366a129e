// Stand-in for the Realtek support library's base scan manager, which no registry serves; holds the state the scanner pages read.
package manager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import bluetooth.ScanResult;
import bluetooth.ScannerCallback;
import bluetooth.ScannerParams;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Common part of the scanners: the adapter, the params, the found devices and the scanning flag. */
public abstract class ScanManager {
    public final Context context;
    public final BluetoothAdapter bluetoothAdapter;
    public ScannerParams scannerParams;
    protected final ScannerCallback callback;
    private final Map<String, ScanResult> devices = new LinkedHashMap<>();
    protected volatile boolean scanning;

    protected ScanManager(Context context, ScannerParams scannerParams, ScannerCallback callback) {
        this.context = context.getApplicationContext();
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        this.bluetoothAdapter = manager != null ? manager.getAdapter() : null;
        this.scannerParams = scannerParams;
        this.callback = callback;
    }

    public boolean isBluetoothEnabled() {
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    public boolean isScanning() {
        return scanning;
    }

    public synchronized List<ScanResult> getDeviceList() {
        return new ArrayList<>(devices.values());
    }

    /** Starts or stops the scan. */
    public void setScanning(boolean on) {
        if (on) {
            start();
        } else {
            stopScan();
        }
    }

    public void stopScan() {
        if (scanning) {
            stop();
            scanning = false;
            if (callback != null) callback.k();
        }
    }

    public void release() {
        stopScan();
    }

    protected void start() {
        if (scanning || !isBluetoothEnabled()) return;
        synchronized (this) {
            devices.clear();
        }
        scanning = doStart();
        if (callback != null) callback.k();
    }

    /** Records a found device and reports it. */
    protected void onFound(ScanResult result) {
        synchronized (this) {
            devices.put(result.getDevice().getAddress(), result);
        }
        if (callback != null) callback.y(result);
    }

    protected abstract boolean doStart();

    protected abstract void stop();
}
