/*
 * Reacts to a new language code by building a Locale from it, making it the process default, and
 * setting it with its layout direction on the fragment context's configuration. A context derived
 * from that configuration supplies the strings, which are written into eight text views of the
 * fragment's binding.
 */
package com.velnono.marley.dashboard.ui.support;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.velnono.marley.R;
import com.velnono.marley.databinding.FragmentSupportBinding;

import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Applies the selected language code and reloads the texts of the support screen.
 */
public final class LocaleSetter extends Lambda<Unit> implements Function1<Object, Unit> {
    public final SupportFragment fragment;

    public LocaleSetter(SupportFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public final Unit invoke(Object value) {
        // Throws ClassCastException if the observed value is not a String.
        String lang = (String) value;
        SupportFragment fragment = this.fragment;
        // requireContext throws IllegalStateException when the fragment is not attached.
        Context context = fragment.requireContext();
        Locale localeToSwitchTo = new Locale(lang);
        // Locale.setDefault changes the default for the whole process, so formatting elsewhere in
        // the app follows the chosen language too.
        Locale.setDefault(localeToSwitchTo);
        Configuration config = context.getResources().getConfiguration();
        config.setLocale(localeToSwitchTo);
        config.setLayoutDirection(localeToSwitchTo);
        // Only the strings read through this derived context use the new locale.
        Context localizedContext = context.createConfigurationContext(config);
        Resources resources = localizedContext.getResources();
        FragmentSupportBinding views = (FragmentSupportBinding) fragment.binding;
        views.supportTv.setText(resources.getString(R.string.support));
        views.contactBtnTv.setText(resources.getString(R.string.support_contact_btn));
        views.chmTv.setText(resources.getString(R.string.support_chm));
        views.gitTv.setText(resources.getString(R.string.support_git));
        views.helpTV.setText(resources.getString(R.string.help));
        views.helpDescTv.setText(resources.getString(R.string.help_desc_text));
        views.warrantyTV.setText(resources.getString(R.string.warranty));
        views.warrantyDescTV.setText(resources.getString(R.string.warranty_desc_text));
        return Unit.INSTANCE;
    }
}
