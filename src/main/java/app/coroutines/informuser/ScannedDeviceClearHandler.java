/*
 * Marks a scanned product as not connected and passes it to the fragment's view model through
 * updateDevice. ScannedDeviceMarkHandler does the same with the flag set to true.
 */
package app.coroutines.informuser;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.velnono.marley.dashboard.ui.deviceList.ScannedDevicesNewFragment;
import product.ProductData;
import viewmodel.prod.MarleyViewModel;

public final class ScannedDeviceClearHandler extends Lambda<Object> implements Function1<Object, Object> {
    public final ScannedDevicesNewFragment fragment;

    public ScannedDeviceClearHandler(ScannedDevicesNewFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object productData) {
        ProductData data = (ProductData) productData;
        // The flag is written before the view model is checked. When the view model is unset, the
        // object stays changed, updateDevice is skipped and UninitializedPropertyAccessException
        // propagates.
        data.connected = false;
        MarleyViewModel marleyViewModel = fragment.viewModel;
        if (marleyViewModel != null) {
            marleyViewModel.updateDevice(data);
            return Unit.INSTANCE;
        }
        Intrinsics.throwUninitializedPropertyAccessException("marleyViewModel");
        throw null;
    }
}
