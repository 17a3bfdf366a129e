package com.velnono.marley.dashboard.ui.support;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.velnono.marley.R;

import java.util.Locale;

import binding.DeviceSession;

import ma.h_2;

import wa.l_2;

import xa.j_2;

/**
 * Applies the selected language code and reloads the texts of the support screen.
 */
public final class LocaleSetter extends j_2 implements l_2 {
    public final SupportFragment fragment;

    public LocaleSetter(SupportFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    /**
     * This runs once for each language code the LiveData emits, including the first stored value.
     */
    @Override
    public final Object m(Object value) {
        String lang = (String) value;
        SupportFragment fragment = this.fragment;
        // requireContext throws IllegalStateException if the fragment is detached when a value
        // arrives.
        Context context = fragment.requireContext();
        // Only a language is given, so "de" yields a locale with no region.
        Locale localeToSwitchTo = new Locale(lang);
        // This changes the default locale for the whole process, not only for this screen.
        Locale.setDefault(localeToSwitchTo);
        Configuration config = context.getResources().getConfiguration();
        config.setLocale(localeToSwitchTo);
        config.setLayoutDirection(localeToSwitchTo);
        // Strings are read through a separate localized context. Only the eight texts below are
        // refreshed, and other views keep their current strings.
        Context localizedContext = context.createConfigurationContext(config);
        Resources resources = localizedContext.getResources();
        DeviceSession views = (DeviceSession) fragment.binding;
        views.supportTV.setText(resources.getString(R.string.support));
        views.contactBtnTV.setText(resources.getString(R.string.support_contact_btn));
        views.chmTV.setText(resources.getString(R.string.support_chm));
        views.gitTV.setText(resources.getString(R.string.support_git));
        views.helpTV.setText(resources.getString(R.string.help));
        views.helpDescTV.setText(resources.getString(R.string.help_desc_text));
        views.warrantyTV.setText(resources.getString(R.string.warranty));
        views.warrantyDescTV.setText(resources.getString(R.string.warranty_desc_text));
        return h_2.a;
    }
}
