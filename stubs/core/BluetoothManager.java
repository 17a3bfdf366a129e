/* Stand-in for the Realtek SDK's Bluetooth-profile manager, which no registry serves: a per-process singleton on the app's context. */
package core;

import android.content.Context;

public final class BluetoothManager {
    public static volatile BluetoothManager instance;
    public final Context context;

    public BluetoothManager(Context context) {
        this.context = context;
    }
}
