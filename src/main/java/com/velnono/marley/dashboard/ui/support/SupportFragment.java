/*
 * Support screen. onCreate observes the stored language code through a LocaleSetter, so the texts
 * are re-read in the chosen language each time that preference emits. onViewCreated hides the
 * header back icon, wires the help card and the contact button, and limits text lines when the
 * system font is large. inflateBinding supplies the FragmentSupportBinding that both onViewCreated
 * and LocaleSetter cast the binding field to.
 */
package com.velnono.marley.dashboard.ui.support;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.FlowLiveDataConversions;
import androidx.lifecycle.LiveData;

import com.velnono.marley.R;
import com.velnono.marley.base.BaseActivity.BaseActivityObserver;
import com.velnono.marley.databinding.FragmentSupportBinding;

import app.datastore.AppPreferences;

import app.ui.handlers.ClickDispatcher;

import base.BaseFragment;

import ui.ClickHandler;

public final class SupportFragment extends BaseFragment {
    public static final int DEFAULT_VALUE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getContext is null while the fragment is not attached, in which case AppPreferences
        // receives a null context.
        Context context = getContext();
        Context applicationContext;
        if (context != null) {
            applicationContext = context.getApplicationContext();
        } else {
            applicationContext = null;
        }
        // asLiveData turns the preferences flow into LiveData so it can follow the fragment's
        // lifecycle.
        LiveData langCode = FlowLiveDataConversions.asLiveData(new AppPreferences(applicationContext).langCodeFlow);
        LocaleSetter localeSetter = new LocaleSetter(this);
        // With the fragment as lifecycle owner, values arrive only while it is at least started,
        // and the observer is removed when it is destroyed.
        langCode.observe(this, new BaseActivityObserver(localeSetter));
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast holds because inflateBinding returns a FragmentSupportBinding.
        FragmentSupportBinding views = (FragmentSupportBinding) this.binding;
        // The back icon is looked up by id under supportCL rather than taken from the binding.
        ImageView headerBack = views.supportCL.findViewById(R.id.headerWhiteBackIv);
        headerBack.setVisibility(View.GONE);
        views.helpCv.setOnClickListener(v -> startActivity(new Intent(getContext(), HelpFaqActivity.class).putExtra("FLAG", "help")));
        views.contactBtnTv.setOnClickListener(new ClickDispatcher(3, this));

        // With a large font scale titles are kept on one line and descriptions on two
        if (getResources().getConfiguration().fontScale > 1.2) {
            views.supportTv.setSingleLine(true);
            views.supportTv.setEllipsize(TextUtils.TruncateAt.END);
            views.helpTV.setSingleLine(true);
            views.helpTV.setEllipsize(TextUtils.TruncateAt.END);
            views.warrantyTV.setSingleLine(true);
            views.warrantyTV.setEllipsize(TextUtils.TruncateAt.END);
            // Multi-line mode with exactly two lines, so the END ellipsis marks text cut off after
            // the second line.
            views.helpDescTv.setSingleLine(false);
            views.helpDescTv.setEllipsize(TextUtils.TruncateAt.END);
            views.helpDescTv.setLines(2);
            views.warrantyDescTV.setSingleLine(false);
            views.warrantyDescTV.setEllipsize(TextUtils.TruncateAt.END);
            views.warrantyDescTV.setLines(2);
            views.chmTv.setSingleLine(true);
            views.chmTv.setEllipsize(TextUtils.TruncateAt.END);
            views.gitTv.setSingleLine(true);
            views.gitTv.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    @Override
    public final FragmentSupportBinding inflateBinding() {
        return FragmentSupportBinding.inflate(getLayoutInflater());
    }
}
