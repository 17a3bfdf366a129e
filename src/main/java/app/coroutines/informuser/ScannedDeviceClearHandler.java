package app.coroutines.informuser;

import com.velnono.marley.dashboard.ui.deviceList.ScannedDevicesNewFragment;
import product.ProductData;
import viewmodel.prod.MarleyViewModel;

public final class ScannedDeviceClearHandler extends xa.j_2 implements wa.l_2 {
    public final ScannedDevicesNewFragment fragment;

    public ScannedDeviceClearHandler(ScannedDevicesNewFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    /**
     * The ProductData passed in is changed in place. connected is already false before the view
     * model is checked.
     */
    @Override
    public final Object m(Object productData) {
        ProductData data = (ProductData) productData;
        data.connected = false;
        MarleyViewModel marleyViewModel = fragment.viewModel;
        if (marleyViewModel != null) {
            marleyViewModel.updateDevice(data);
            return ma.h_2.a;
        }
        xa.i_2.h("marleyViewModel");
        // throw null raises NullPointerException, so this path never returns a value.
        throw null;
    }
}
