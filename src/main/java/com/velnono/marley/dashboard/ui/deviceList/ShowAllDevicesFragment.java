package com.velnono.marley.dashboard.ui.deviceList;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.velnono.marley.R;

import java.util.List;
import java.util.Locale;

import app.adapter.ShowAllDeviceAdapter;

import bindings.ShowAllDevicesBinding;

import app.coroutines.informuser.ShowAllDevicesListHandler;

import app.ui.handlers.ClickDispatcher;

import fragments.BaseFragment;

import ma.h_2;

import app.datastore.AppPreferences;

import product.ProductData;

import viewmodel.prod.MarleyViewModel;

import wa.l_2;

import xa.i_2;

/**
 * Lists the scanned devices with the header titled in the stored language.
 */
public final class ShowAllDevicesFragment extends BaseFragment {
    public AppPreferences appPreferences;
    public MarleyViewModel marleyViewModel;
    public List<ProductData> devices;
    public ShowAllDeviceAdapter deviceAdapter;
    public static final int DEFAULT_POSITION = 0;

    @Override
    public final void C(Bundle savedInstanceState) {
        Context context;
        super.C(savedInstanceState);
        // The view model is scoped to this fragment.
        marleyViewModel = new ViewModelProvider(this).get(MarleyViewModel.class);
        context = j();
        Context applicationContext = context != null ? context.getApplicationContext() : null;
        i_2.b(applicationContext);
        appPreferences = new AppPreferences(applicationContext);
    }

    @Override
    public final void K() {
        O = true;
        // For each emitted language code, the header title is localized and the scanned device
        // list is observed with resources for that locale.
        a5.c_2.d(appPreferences.langCodeFlow).observe(this, new DevicesObserver(
                new l_2() {
                    @Override
                    public Object m(Object value) {
                        String it = (String) value;
                        ShowAllDevicesFragment fragment = ShowAllDevicesFragment.this;
                        i_2.d(it, "it");
                        Context context = fragment.T();
                        Locale locale = new Locale(it);
                        // Changes the process default locale for every later Locale-dependent
                        // call, not just this screen.
                        Locale.setDefault(locale);
                        Configuration configuration = context.getResources().getConfiguration();
                        configuration.setLocale(locale);
                        configuration.setLayoutDirection(locale);
                        Context newContext = context.createConfigurationContext(configuration);
                        i_2.d(newContext, "context.createConfigurationContext(configuration)");
                        Resources resources = newContext.getResources();
                        i_2.d(resources, "context.resources");
                        View header = ((ShowAllDevicesBinding) fragment.binding).deviceListHeader;
                        i_2.d(header, "binding.deviceListHeader");
                        View headerTitle = header.findViewById(R.id.headerScreenTitleTv);
                        i_2.d(headerTitle, "header.findViewById(R.id.headerScreenTitleTv)");
                        ((TextView) headerTitle).setText(resources.getString(R.string.available_devices_title));
                        // The handler gets the localized resources, so device rows are built in
                        // the same language as the header.
                        fragment.marleyViewModel.scannedDevices.observe(fragment, new DevicesObserver(new ShowAllDevicesListHandler(fragment, resources)));
                        return h_2.a;
                    }
                }
        ));
    }

    @Override
    public final a2.a_2 inflateBinding() {
        View view = getLayoutInflater().inflate(R.layout.fragment_show_all_devices, null, false);
        ConstraintLayout layout = (ConstraintLayout) view;
        // Tracks which child view is being looked up, for the error message below
        int missingId = R.id.deviceListHeader;
        View deviceListHeader = v6.b_2.n(view, R.id.deviceListHeader);
        if (deviceListHeader != null) {
            missingId = R.id.devicelistAllRecycler;
            RecyclerView devicelistAllRecycler = (RecyclerView) v6.b_2.n(view, R.id.devicelistAllRecycler);
            if (devicelistAllRecycler != null) {
                return new ShowAllDevicesBinding(layout, deviceListHeader, devicelistAllRecycler);
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        i_2.e(view, "view");
        super.onViewCreated(view, savedInstanceState);
        View headerBack = ((ShowAllDevicesBinding) binding).deviceListHeader.findViewById(R.id.headerBackIv);
        i_2.d(headerBack, "binding.deviceListHeader\u2026ewById(R.id.headerBackIv)");
        ((ImageView) headerBack).setOnClickListener(new ClickDispatcher(2, this));
        // Only the header title is constrained at large font scale; the list rows are left as they
        // are.
        if (getResources().getConfiguration().fontScale > 1.2) {
            final TextView header = ((ShowAllDevicesBinding) binding).deviceListHeader.findViewById(R.id.headerScreenTitleTv);
            i_2.d(header, "header.findViewById(R.id.headerScreenTitleTv)");
            header.setSingleLine(true);
            header.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    // Index of the first connected device, or -1 if none
    public final int findSelectedIndex() {
        final cb.a_2 indices = (devices != null) ? androidx.databinding.a_2.z(devices) : null;
        i_2.b(indices);
        // Walks indices.l through indices.m inclusive. For connected flags [false, true, true] the
        // result is 1.
        for (int index = indices.l; index <= indices.m; ++index) {
            List<ProductData> deviceList = devices;
            i_2.b(deviceList);
            if (deviceList.get(index).connected) {
                return index;
            }
            // On the last index with no connected device, -1 is returned here, the same value as
            // falling out of the loop.
            if (index == indices.m) {
                return -1;
            }
        }
        return -1;
    }
}
