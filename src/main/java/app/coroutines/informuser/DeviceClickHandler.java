/*
 * Handles a click on a row of the all-devices list by removing the product at that position
 * through the fragment's view model. ShowAllDevicesListHandler creates one each time it builds an
 * adapter and passes it in as the row callback.
 */
package app.coroutines.informuser;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.velnono.marley.dashboard.ui.deviceList.ShowAllDevicesFragment;
import product.ProductData;
import viewmodel.prod.MarleyViewModel;

import java.util.List;

public final class DeviceClickHandler extends Lambda<Unit> implements Function1<Integer, Unit> {
    public final ShowAllDevicesFragment fragment;

    public DeviceClickHandler(ShowAllDevicesFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public final Unit invoke(Integer position) {
        // The position indexes the fragment's current device list directly, so it must be within
        // bounds or get throws IndexOutOfBoundsException.
        int index = position.intValue();
        ShowAllDevicesFragment fragment = this.fragment;
        List<ProductData> list = fragment.devices;
        // A null list or a null entry makes the click do nothing, while an unset view model throws
        // UninitializedPropertyAccessException; the throw after it is never reached.
        if (list != null) {
            ProductData data = list.get(index);
            if (data != null) {
                MarleyViewModel marleyViewModel = fragment.marleyViewModel;
                if (marleyViewModel != null) {
                    marleyViewModel.removeDevice(data);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("marleyViewModel");
                    throw null;
                }
            }
        }
        return Unit.INSTANCE;
    }
}
