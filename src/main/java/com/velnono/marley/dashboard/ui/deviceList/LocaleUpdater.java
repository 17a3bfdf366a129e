/*
 * Applies one stored language code to InformUserFragment: it builds resources for that locale and
 * uses them to set the header title, the message and the continue-button text. It then starts
 * InformUserLoadResourcesCoroutine in the fragment's lifecycle scope. Last, it replaces the
 * continue button's click listener with one that carries the same code.
 */
package com.velnono.marley.dashboard.ui.deviceList;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwnerKt;

import com.velnono.marley.R;

import java.util.Locale;

import app.snackbar.ActionClickListener;

import com.velnono.marley.databinding.FragmentInformUserBinding;

import app.coroutines.informuser.InformUserLoadResourcesCoroutine;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class LocaleUpdater extends Lambda<Object> implements Function1<Object, Object> {
    public final InformUserFragment fragment;

    public LocaleUpdater(InformUserFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object value) {
        String langCode = (String) value;
        // A null code fails this check before any locale is changed.
        Intrinsics.checkNotNullExpressionValue(langCode, "langCode");
        Context context = this.fragment.requireContext();
        Locale locale = new Locale(langCode);
        // The code becomes the default locale as well as the configuration locale. Strings are
        // read from the context created from that configuration, not from the fragment's own
        // resources.
        Locale.setDefault(locale);
        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);
        Context newContext = context.createConfigurationContext(configuration);
        Intrinsics.checkNotNullExpressionValue(newContext, "context.createConfigurationContext(configuration)");
        Resources resources = newContext.getResources();
        Intrinsics.checkNotNullExpressionValue(resources, "context.resources");
        // The fragment's binding is read directly, so this must run only after the fragment's view
        // exists.
        View header = ((FragmentInformUserBinding) this.fragment.binding).informUserHeader;
        Intrinsics.checkNotNullExpressionValue(header, "binding.informUserHeader");
        View headerTitle = header.findViewById(R.id.headerScreenTitleTv);
        Intrinsics.checkNotNullExpressionValue(headerTitle, "header.findViewById(R.id.headerScreenTitleTv)");
        ((TextView) headerTitle).setText(resources.getString(R.string.inform_user_title));
        TextView textView = ((FragmentInformUserBinding) this.fragment.binding).informUserTv;
        String message = resources.getString(R.string.inform_user_message);
        textView.setText(message);
        textView = ((FragmentInformUserBinding) this.fragment.binding).informUserContinueBtn;
        String continueText = resources.getString(R.string.scanned_continue);
        textView.setText(continueText);
        // The coroutine is bound to the fragment's lifecycle scope, so it is cancelled when that
        // lifecycle is destroyed.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.fragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new InformUserLoadResourcesCoroutine(this.fragment, langCode));
        textView = ((FragmentInformUserBinding) this.fragment.binding).informUserContinueBtn;
        // A new listener is built on every emission, so the button always carries the latest code.
        ActionClickListener click = new ActionClickListener(3, this.fragment, langCode);
        textView.setOnClickListener(click);
        return Unit.INSTANCE;
    }
}
