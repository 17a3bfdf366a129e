/*
 * Shows a screen that informs the user before the device list, with a header, a message and a
 * continue button. The app preferences are created in onCreate. From onResume their language-code
 * flow drives LocaleUpdater, which translates the texts and wires the continue button, and
 * navigateToScannedDevices moves on to the scanned device list with the chosen code.
 */
package com.velnono.marley.dashboard.ui.deviceList;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.FlowLiveDataConversions;
import androidx.navigation.NavDestination;
import androidx.navigation.fragment.NavHostFragment;
import androidx.viewbinding.ViewBinding;

import com.velnono.marley.R;

import com.velnono.marley.databinding.FragmentInformUserBinding;

import base.BaseFragment;

import app.datastore.AppPreferences;

import kotlin.jvm.internal.Intrinsics;

public final class InformUserFragment extends BaseFragment {
    public AppPreferences appPreferences;
    public static final int DEFAULT_POSITION = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        Context context;
        super.onCreate(savedInstanceState);
        context = getContext();
        // Preferences use the application context. A fragment that is not attached has no context,
        // and the not-null check then throws.
        Context applicationContext = context != null ? context.getApplicationContext() : null;
        Intrinsics.checkNotNull(applicationContext);
        appPreferences = new AppPreferences(applicationContext);
    }

    @Override
    public final ViewBinding inflateBinding() {
        return FragmentInformUserBinding.inflate(getLayoutInflater());
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Observation starts in onResume, after onViewCreated, so the binding that LocaleUpdater
        // reads already exists. The fragment is the lifecycle owner.
        FlowLiveDataConversions.asLiveData(appPreferences.langCodeFlow).observe(this, new LocaleObserver(new LocaleUpdater(this)));
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        View headerBack = ((FragmentInformUserBinding) binding).informUserHeader.findViewById(R.id.headerBackIv);
        Intrinsics.checkNotNullExpressionValue(headerBack, "binding.informUserHeader\u2026ewById(R.id.headerBackIv)");
        // GONE removes the back arrow from the layout entirely, not just hiding it.
        headerBack.setVisibility(View.GONE);
        // Above a 1.2 font scale the header title is cut to one ellipsized line and the message
        // gets two lines.
        if (getResources().getConfiguration().fontScale > 1.2) {
            final TextView header = ((FragmentInformUserBinding) binding).informUserHeader.findViewById(R.id.headerScreenTitleTv);
            header.setSingleLine(true);
            header.setEllipsize(TextUtils.TruncateAt.END);
            ((FragmentInformUserBinding) binding).informUserTv.setSingleLine(false);
            ((FragmentInformUserBinding) binding).informUserTv.setEllipsize(TextUtils.TruncateAt.END);
            ((FragmentInformUserBinding) binding).informUserTv.setLines(2);
        }
    }

    public final void navigateToScannedDevices(String langCode) {
        NavDestination currentDestination = NavHostFragment.findNavController(this).getCurrentDestination();
        // Navigation happens only while informUserFragment is the current destination, so a call
        // made after the move has already happened does nothing.
        if (currentDestination != null && currentDestination.getId() == R.id.informUserFragment) {
            Bundle bundle = new Bundle();
            bundle.putString("langCode", langCode);
            NavHostFragment.findNavController(this).navigate(R.id.action_inform_user_to_scanned_device_list, bundle, null);
        }
    }
}
