/*
 * Shows the list of available devices. onCreate creates a MarleyViewModel scoped to this fragment,
 * along with the app preferences. In onResume each stored language code localizes the header title
 * and then subscribes ShowAllDevicesListHandler, given resources for that code, to the view
 * model's devices LiveData. findSelectedIndex scans the devices field for the first connected
 * entry, and onViewCreated wires the header back arrow through ClickDispatcher.
 */
package com.velnono.marley.dashboard.ui.deviceList;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.FlowLiveDataConversions;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.velnono.marley.R;

import java.util.List;
import java.util.Locale;

import app.adapter.ShowAllDeviceAdapter;

import com.velnono.marley.databinding.FragmentShowAllDevicesBinding;

import app.coroutines.informuser.ShowAllDevicesListHandler;

import app.ui.handlers.ClickDispatcher;

import base.BaseFragment;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;

import app.datastore.AppPreferences;

import product.ProductData;

import viewmodel.prod.MarleyViewModel;

public final class ShowAllDevicesFragment extends BaseFragment {
    public AppPreferences appPreferences;
    public MarleyViewModel marleyViewModel;
    /**
     * Device list read by findSelectedIndex. It must be set before that method runs, because a
     * null list makes its check throw.
     */
    public List<ProductData> devices;
    public ShowAllDeviceAdapter deviceAdapter;
    public static final int DEFAULT_POSITION = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        Context context;
        super.onCreate(savedInstanceState);
        // A ViewModelProvider keyed on this fragment returns the same view model for as long as
        // the fragment's view model store lives.
        marleyViewModel = new ViewModelProvider(this).get(MarleyViewModel.class);
        context = getContext();
        Context applicationContext = context != null ? context.getApplicationContext() : null;
        // A detached fragment has no context, so the not-null check throws here.
        Intrinsics.checkNotNull(applicationContext);
        appPreferences = new AppPreferences(applicationContext);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Each code the preference flow emits runs the function below, with the fragment as
        // lifecycle owner.
        FlowLiveDataConversions.asLiveData(appPreferences.langCodeFlow).observe(this, new DevicesObserver(
                new Function1<Object, Object>() {
                    @Override
                    public Object invoke(Object value) {
                        String langCode = (String) value;
                        ShowAllDevicesFragment fragment = ShowAllDevicesFragment.this;
                        Intrinsics.checkNotNullExpressionValue(langCode, "langCode");
                        Context context = fragment.requireContext();
                        Locale locale = new Locale(langCode);
                        // The code becomes the default locale and the locale of the configuration,
                        // and strings come from the context built from that configuration.
                        Locale.setDefault(locale);
                        Configuration configuration = context.getResources().getConfiguration();
                        configuration.setLocale(locale);
                        configuration.setLayoutDirection(locale);
                        Context newContext = context.createConfigurationContext(configuration);
                        Intrinsics.checkNotNullExpressionValue(newContext, "context.createConfigurationContext(configuration)");
                        Resources resources = newContext.getResources();
                        Intrinsics.checkNotNullExpressionValue(resources, "context.resources");
                        View header = ((FragmentShowAllDevicesBinding) fragment.binding).deviceListHeader;
                        Intrinsics.checkNotNullExpressionValue(header, "binding.deviceListHeader");
                        View headerTitle = header.findViewById(R.id.headerScreenTitleTv);
                        Intrinsics.checkNotNullExpressionValue(headerTitle, "header.findViewById(R.id.headerScreenTitleTv)");
                        ((TextView) headerTitle).setText(resources.getString(R.string.available_devices_title));
                        // The device handler receives the localized resources. Each emitted code
                        // registers one more observer on the devices LiveData.
                        fragment.marleyViewModel.getDevicesLiveData().observe(fragment, new DevicesObserver(new ShowAllDevicesListHandler(fragment, resources)));
                        return Unit.INSTANCE;
                    }
                }
        ));
    }

    @Override
    public final ViewBinding inflateBinding() {
        return FragmentShowAllDevicesBinding.inflate(getLayoutInflater());
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        View headerBack = ((FragmentShowAllDevicesBinding) binding).deviceListHeader.findViewById(R.id.headerBackIv);
        Intrinsics.checkNotNullExpressionValue(headerBack, "binding.deviceListHeader\u2026ewById(R.id.headerBackIv)");
        ((ImageView) headerBack).setOnClickListener(new ClickDispatcher(2, this));
        // Only a font scale above 1.2 cuts the header title to one ellipsized line.
        if (getResources().getConfiguration().fontScale > 1.2) {
            final TextView header = ((FragmentShowAllDevicesBinding) binding).deviceListHeader.findViewById(R.id.headerScreenTitleTv);
            Intrinsics.checkNotNullExpressionValue(header, "header.findViewById(R.id.headerScreenTitleTv)");
            header.setSingleLine(true);
            header.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    // Index of the first connected device, or -1 if none
    public final int findSelectedIndex() {
        // A null devices field gives null indices and the check throws. An empty list gives the
        // range 0 to -1.
        final IntRange indices = (devices != null) ? CollectionsKt.getIndices(devices) : null;
        Intrinsics.checkNotNull(indices);
        // Walks indices.getFirst() through indices.getLast() inclusive. For connected flags [false, true, true] the
        // result is 1.
        for (int index = indices.getFirst(); index <= indices.getLast(); ++index) {
            List<ProductData> deviceList = devices;
            Intrinsics.checkNotNull(deviceList);
            if (deviceList.get(index).connected) {
                return index;
            }
            // On the last index without a match this returns -1 early; for flags [false, false],
            // index 1 returns here.
            if (index == indices.getLast()) {
                return -1;
            }
        }
        // Reached only for an empty list, where the loop body never runs.
        return -1;
    }
}
