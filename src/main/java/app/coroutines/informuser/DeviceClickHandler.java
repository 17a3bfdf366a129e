package app.coroutines.informuser;

import com.velnono.marley.dashboard.ui.deviceList.ShowAllDevicesFragment;
import product.ProductData;
import viewmodel.prod.MarleyViewModel;

import java.util.List;

public final class DeviceClickHandler extends xa.j_2 implements wa.l_2 {
    public final ShowAllDevicesFragment fragment;

    public DeviceClickHandler(ShowAllDevicesFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public final Object m(Object obj) {
        int intValue = ((Number) obj).intValue();
        ShowAllDevicesFragment fragment = this.fragment;
        List<ProductData> list = fragment.devices;
        // A null list or a null entry is ignored, and the call just returns.
        if (list != null) {
            ProductData data = list.get(intValue);
            if (data != null) {
                MarleyViewModel marleyViewModel = fragment.marleyViewModel;
                if (marleyViewModel != null) {
                    marleyViewModel.selectDevice(data);
                } else {
                    xa.i_2.h("marleyViewModel");
                    throw null;
                }
            }
        }
        return ma.h_2.a;
    }
}
