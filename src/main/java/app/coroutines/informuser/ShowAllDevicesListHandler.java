package app.coroutines.informuser;

import android.content.res.Resources;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ShowAllDeviceAdapter;
import com.velnono.marley.dashboard.ui.deviceList.ShowAllDevicesFragment;
import databinding.ShowAllDevicesBinding;
import product.ProductData;

import java.util.Collections;
import java.util.List;

public final class ShowAllDevicesListHandler extends xa.j_2 implements wa.l_2 {
    public final ShowAllDevicesFragment fragment;
    public final Resources resources;

    public ShowAllDevicesListHandler(ShowAllDevicesFragment fragment, Resources resources) {
        super(1);
        this.fragment = fragment;
        this.resources = resources;
    }

    @Override
    public final Object m(Object obj) {
        List devices = (List) obj;
        fragment.devices = devices;
        // -1 means nothing is selected, and the order is then left alone. The list is not touched
        // between the two findSelectedIndex calls.
        if (fragment.findSelectedIndex() != -1) {
            List<ProductData> devices1 = fragment.devices;
            xa.i_2.b(devices1);
            // This swaps two entries rather than shifting them. For example, selected index 3 in
            // [A,B,C,D] gives [D,B,C,A].
            Collections.swap(devices1, fragment.findSelectedIndex(), 0);
        }
        List<ProductData> devices2 = fragment.devices;
        xa.i_2.b(devices2);
        a2.a_2 binding = fragment.binding;
        xa.i_2.b(binding);
        RecyclerView recyclerView = ((ShowAllDevicesBinding) binding).recyclerView;
        fragment.n();
        recyclerView.setLayoutManager(new LinearLayoutManager(1));
        fragment.deviceAdapter = new ShowAllDeviceAdapter(resources, devices2, new DeviceClickHandler(fragment));
        a2.a_2 binding1 = fragment.binding;
        xa.i_2.b(binding1);
        RecyclerView recyclerView1 = ((ShowAllDevicesBinding) binding1).recyclerView;
        ShowAllDeviceAdapter showAllDeviceAdapter = fragment.deviceAdapter;
        if (showAllDeviceAdapter == null) {
            xa.i_2.h("adapter");
            throw null;
        }
        recyclerView1.setAdapter(showAllDeviceAdapter);
        RecyclerView.e_2 adapter = fragment.deviceAdapter;
        if (adapter != null) {
            adapter.d();
            return ma.h_2.a;
        }
        xa.i_2.h("adapter");
        throw null;
    }
}
