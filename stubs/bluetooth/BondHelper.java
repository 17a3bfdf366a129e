// Stand-in for the Realtek support library's bond helper behind the scanner pages' "unbond all devices" entry (UnbondDevicesTask calls BondHelper.INSTANCE.unbondAll()), which no registry serves.
package bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

public final class BondHelper {
    public static final BondHelper INSTANCE = new BondHelper();

    /** Removes the bond of every bonded device (BluetoothDevice.removeBond is hidden API). */
    @SuppressLint("MissingPermission")
    @SuppressWarnings("deprecation")
    public void unbondAll() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) return;
        for (BluetoothDevice device : adapter.getBondedDevices()) {
            try {
                device.getClass().getMethod("removeBond").invoke(device);
            } catch (ReflectiveOperationException e) {
                e.printStackTrace();
            }
        }
    }
}
