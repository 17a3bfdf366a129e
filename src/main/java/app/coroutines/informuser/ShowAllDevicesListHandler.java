/*
 * Takes a fresh device list for the all-devices screen and stores it on the fragment. It then
 * moves the selected device to the top and rebinds the recycler view with a new layout manager and
 * a new adapter. Every call rebuilds both, so the list is redrawn from scratch rather than
 * patched. Row clicks go to a new DeviceClickHandler, which reads fragment.devices on each click
 * and so sees the reordered list.
 */
package app.coroutines.informuser;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.content.res.Resources;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.adapter.ShowAllDeviceAdapter;
import com.velnono.marley.dashboard.ui.deviceList.ShowAllDevicesFragment;
import com.velnono.marley.databinding.FragmentShowAllDevicesBinding;
import product.ProductData;

import java.util.Collections;
import java.util.List;

public final class ShowAllDevicesListHandler extends Lambda<Object> implements Function1<Object, Object> {
    public final ShowAllDevicesFragment fragment;
    public final Resources resources;

    public ShowAllDevicesListHandler(ShowAllDevicesFragment fragment, Resources resources) {
        super(1);
        this.fragment = fragment;
        this.resources = resources;
    }

    @Override
    public final Object invoke(Object value) {
        List devices = (List) value;
        fragment.devices = devices;
        // Swaps the selected device into position 0 and the former first device into the selected
        // slot. For example, with the selection at 3, [A, B, C, D] becomes [D, B, C, A]; -1 means
        // nothing is selected and the order is kept.
        if (fragment.findSelectedIndex() != -1) {
            List<ProductData> reordered = fragment.devices;
            // The list was just set from the argument, so a null argument fails here or below with
            // a NullPointerException.
            Intrinsics.checkNotNull(reordered);
            Collections.swap(reordered, fragment.findSelectedIndex(), 0);
        }
        List<ProductData> shownDevices = fragment.devices;
        Intrinsics.checkNotNull(shownDevices);
        ViewBinding binding = fragment.binding;
        // A null binding throws here, so this handler must only run while the fragment's binding
        // is set. The cast to the all-devices binding is needed to reach its recycler.
        Intrinsics.checkNotNull(binding);
        RecyclerView recyclerView = ((FragmentShowAllDevicesBinding) binding).devicelistAllRecycler;
        recyclerView.setLayoutManager(new LinearLayoutManager(fragment.getContext()));
        fragment.deviceAdapter = new ShowAllDeviceAdapter(resources, shownDevices, new DeviceClickHandler(fragment));
        ShowAllDeviceAdapter showAllDeviceAdapter = fragment.deviceAdapter;
        if (showAllDeviceAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        recyclerView.setAdapter(showAllDeviceAdapter);
        RecyclerView.Adapter adapter = fragment.deviceAdapter;
        if (adapter != null) {
            // Asks the recycler to rebind every row from the adapter just attached.
            adapter.notifyDataSetChanged();
            return Unit.INSTANCE;
        }
        Intrinsics.throwUninitializedPropertyAccessException("adapter");
        throw null;
    }
}
