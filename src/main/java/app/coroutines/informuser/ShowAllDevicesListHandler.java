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
        // -1 means nothing is selected, and the order is then left alone. The list is not touched
        // between the two findSelectedIndex calls.
        if (fragment.findSelectedIndex() != -1) {
            List<ProductData> devices1 = fragment.devices;
            Intrinsics.checkNotNull(devices1);
            // This swaps two entries rather than shifting them. For example, selected index 3 in
            // [A,B,C,D] gives [D,B,C,A].
            Collections.swap(devices1, fragment.findSelectedIndex(), 0);
        }
        List<ProductData> devices2 = fragment.devices;
        Intrinsics.checkNotNull(devices2);
        ViewBinding binding = fragment.binding;
        Intrinsics.checkNotNull(binding);
        RecyclerView recyclerView = ((FragmentShowAllDevicesBinding) binding).devicelistAllRecycler;
        recyclerView.setLayoutManager(new LinearLayoutManager(fragment.getContext()));
        fragment.deviceAdapter = new ShowAllDeviceAdapter(resources, devices2, new DeviceClickHandler(fragment));
        ViewBinding binding1 = fragment.binding;
        Intrinsics.checkNotNull(binding1);
        RecyclerView recyclerView1 = ((FragmentShowAllDevicesBinding) binding1).devicelistAllRecycler;
        ShowAllDeviceAdapter showAllDeviceAdapter = fragment.deviceAdapter;
        if (showAllDeviceAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        recyclerView1.setAdapter(showAllDeviceAdapter);
        RecyclerView.Adapter adapter = fragment.deviceAdapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            return Unit.INSTANCE;
        }
        Intrinsics.throwUninitializedPropertyAccessException("adapter");
        throw null;
    }
}
