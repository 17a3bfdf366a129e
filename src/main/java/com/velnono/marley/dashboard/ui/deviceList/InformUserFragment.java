package com.velnono.marley.dashboard.ui.deviceList;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.velnono.marley.R;

import bindings.FragmentInformUserBinding;

import fragments.BaseFragment;

import h1.q_2;

import app.datastore.AppPreferences;

import xa.i_2;

/**
 * Start screen that explains a step to the user in the stored language and moves on to the scanned
 * device list.
 */
public final class InformUserFragment extends BaseFragment {
    public AppPreferences appPreferences;
    public static final int DEFAULT_POSITION = 0;

    @Override
    public final void C(Bundle savedInstanceState) {
        Context context;
        super.C(savedInstanceState);
        context = j();
        // Preferences are built from the application context rather than the fragment itself.
        Context applicationContext = context != null ? context.getApplicationContext() : null;
        i_2.b(applicationContext);
        appPreferences = new AppPreferences(applicationContext);
    }

    @Override
    public final a2.a_2 inflateBinding() {
        View view = getLayoutInflater().inflate(R.layout.fragment_inform_user, null, false);
        ConstraintLayout layout = (ConstraintLayout) view;
        // Tracks which child view is being looked up, for the error message below
        int missingId = R.id.inform_user_continue_btn;
        TextView continueButton = (TextView) v6.b_2.n(view, R.id.inform_user_continue_btn);
        if (continueButton != null) {
            missingId = R.id.inform_user_header;
            View informUserHeader = v6.b_2.n(view, R.id.inform_user_header);
            if (informUserHeader != null) {
                missingId = R.id.inform_user_tv;
                TextView informUserTv = (TextView) v6.b_2.n(view, R.id.inform_user_tv);
                if (informUserTv != null) {
                    return new FragmentInformUserBinding(layout, continueButton, informUserHeader, informUserTv);
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void K() {
        O = true;
        // Each emitted language code re-localizes the texts and rebinds the continue button
        // through LocaleUpdater.
        a5.c_2.d(appPreferences.langCodeFlow).observe(this, new LocaleObserver(new LocaleUpdater(this)));
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        i_2.e(view, "view");
        super.onViewCreated(view, savedInstanceState);
        View headerBack = ((FragmentInformUserBinding) binding).informUserHeader.findViewById(R.id.headerBackIv);
        i_2.d(headerBack, "binding.informUserHeader\u2026ewById(R.id.headerBackIv)");
        // 8 is View.GONE. The back arrow is removed from the layout entirely, not just hidden.
        headerBack.setVisibility(8);
        // Above 1.2x font scale, the title is kept to one ellipsized line and the message to two
        // lines.
        if (getResources().getConfiguration().fontScale > 1.2) {
            final TextView header = ((FragmentInformUserBinding) binding).informUserHeader.findViewById(R.id.headerScreenTitleTv);
            header.setSingleLine(true);
            header.setEllipsize(TextUtils.TruncateAt.END);
            ((FragmentInformUserBinding) binding).informUserTv.setSingleLine(false);
            ((FragmentInformUserBinding) binding).informUserTv.setEllipsize(TextUtils.TruncateAt.END);
            ((FragmentInformUserBinding) binding).informUserTv.setLines(2);
        }
    }

    /**
     * Navigates only while informUserFragment is the current destination. A second call after
     * navigation has already left this screen does nothing.
     */
    public final void navigateToScannedDevices(String langCode) {
        q_2 currentDestination = a5.c_2.n(this).f();
        if (currentDestination != null && currentDestination.s == R.id.informUserFragment) {
            Bundle bundle = new Bundle();
            // The chosen language code travels to the next screen under the key "langCode".
            bundle.putString("langCode", langCode);
            a5.c_2.n(this).j(R.id.action_inform_user_to_scanned_device_list, bundle, null);
        }
    }
}
