// Stand-in for the Realtek support library's bond helper behind the scanner pages' "unbond all devices" entry (UnbondDevicesTask calls n9.d_2.h.a()), which no registry serves.
package n9;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

public final class d_2 {
    public static final d_2 h = new d_2();

    /** Removes the bond of every bonded device (BluetoothDevice.removeBond is hidden API). */
    @SuppressLint("MissingPermission")
    @SuppressWarnings("deprecation")
    public void a() {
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
