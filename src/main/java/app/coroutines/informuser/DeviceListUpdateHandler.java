/*
 * Stores each incoming device list in the fragment's scannedDevices field and returns Unit, so it
 * can be passed wherever a Kotlin one-argument function is expected.
 */
package app.coroutines.informuser;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import com.velnono.marley.dashboard.ui.deviceList.ScannedDevicesNewFragment;

import java.util.List;

public final class DeviceListUpdateHandler extends Lambda<Object> implements Function1<Object, Object> {
    public final ScannedDevicesNewFragment fragment;

    public DeviceListUpdateHandler(ScannedDevicesNewFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object value) {
        // The cast is unchecked: a value that is not a List throws ClassCastException, and null
        // passes through and is stored as null.
        List list = (List) value;
        fragment.scannedDevices = list;
        return Unit.INSTANCE;
    }
}
