package app.coroutines.informuser;

import com.velnono.marley.dashboard.ui.deviceList.ScannedDevicesNewFragment;

import java.util.List;

public final class DeviceListUpdateHandler extends xa.j_2 implements wa.l_2 {
    public final ScannedDevicesNewFragment fragment;

    public DeviceListUpdateHandler(ScannedDevicesNewFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public final Object m(Object obj) {
        List list = (List) obj;
        fragment.scannedDevices = list;
        return ma.h_2.a;
    }
}
