// Stand-in for the Realtek support library's base scan manager, which no registry serves; holds the state the scanner pages read
// and applies the filter that the scan filter page stores.
package manager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import androidx.preference.PreferenceManager;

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

    /** The devices found that pass the stored filter (read again, so a filter set since the last scan applies). */
    public synchronized List<ScanResult> getDeviceList() {
        readFilter();
        List<ScanResult> list = new ArrayList<>();
        for (ScanResult result : devices.values()) {
            if (scannerParams == null || scannerParams.accepts(result.getDevice())) list.add(result);
        }
        return list;
    }

    /** Takes the filter that the scan filter page stored for this scanner, if one is stored. */
    private void readFilter() {
        String nameFilter = PreferenceManager.getDefaultSharedPreferences(context).getString(nameFilterKey(), null);
        if (scannerParams != null && nameFilter != null) scannerParams.nameFilter = nameFilter;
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
            if (callback != null) callback.onScanStateChanged();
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
        readFilter();
        // Set first: a scanner may report devices while it starts.
        scanning = true;
        scanning = doStart();
        if (callback != null) callback.onScanStateChanged();
    }

    /** Records a found device and reports it. */
    protected void onFound(ScanResult result) {
        if (scannerParams != null && !scannerParams.accepts(result.getDevice())) return;
        synchronized (this) {
            devices.put(result.getDevice().getAddress(), result);
        }
        if (callback != null) callback.onDeviceFound(result);
    }

    /** The preference key of this scanner's name filter (see scannerui's filter fragment factories). */
    protected abstract String nameFilterKey();

    protected abstract boolean doStart();

    protected abstract void stop();
}
