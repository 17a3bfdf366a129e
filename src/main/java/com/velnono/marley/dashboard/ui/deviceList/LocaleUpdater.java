package com.velnono.marley.dashboard.ui.deviceList;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.velnono.marley.R;

import java.util.Locale;

import app.snackbar.ActionClickListener;

import bindings.FragmentInformUserBinding;

import app.coroutines.informuser.InformUserLoadResourcesCoroutine;

import ma.h_2;

import wa.l_2;

import xa.i_2;
import xa.j_2;

/**
 * Re-localizes InformUserFragment for each emitted language code and rebinds its continue button
 * to that code.
 */
public final class LocaleUpdater extends j_2 implements l_2 {
    public final InformUserFragment fragment;

    public LocaleUpdater(InformUserFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public final Object m(Object value) {
        String it = (String) value;
        i_2.d(it, "it");
        Context context = this.fragment.T();
        Locale locale = new Locale(it);
        Locale.setDefault(locale);
        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);
        // Strings come from a context built for the new locale; the fragment's own resources are
        // unchanged.
        Context newContext = context.createConfigurationContext(configuration);
        i_2.d(newContext, "context.createConfigurationContext(configuration)");
        Resources resources = newContext.getResources();
        i_2.d(resources, "context.resources");
        View header = ((FragmentInformUserBinding) this.fragment.binding).informUserHeader;
        i_2.d(header, "binding.informUserHeader");
        View headerTitle = header.findViewById(R.id.headerScreenTitleTv);
        i_2.d(headerTitle, "header.findViewById(R.id.headerScreenTitleTv)");
        ((TextView) headerTitle).setText(resources.getString(R.string.inform_user_title));
        TextView textView = ((FragmentInformUserBinding) this.fragment.binding).informUserTv;
        String message = resources.getString(R.string.inform_user_message);
        textView.setText(message);
        textView = ((FragmentInformUserBinding) this.fragment.binding).continueButton;
        String continueText = resources.getString(R.string.scanned_continue);
        textView.setText(continueText);
        // Started with the same code used for the texts above.
        d.a_2.C(a5.c_2.o(this.fragment), null, new InformUserLoadResourcesCoroutine(this.fragment, it, null), 3);
        textView = ((FragmentInformUserBinding) this.fragment.binding).continueButton;
        // A new listener holding the current code replaces the old one, so the continue button
        // always uses the latest emitted language.
        ActionClickListener click = new ActionClickListener(3, this.fragment, it);
        textView.setOnClickListener(click);
        return h_2.a;
    }
}
