/*
 * Shows the language settings screen: a list of eight languages, a preference title, a continue
 * button and a header title. On create it builds the language list, opens the app preferences and
 * observes their stored language code. Each emitted code is handled by LanguageChangeHandler,
 * which calls back into getLanguages and applyLanguage and writes the public fields languages,
 * selectedLanguage, selectedPosition and selectLanguageAdapter. A font scale above 1.2 switches
 * the header and preference text to ellipsized layouts.
 */
package com.velnono.marley.dashboard.ui.app_settings.language;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.FlowLiveDataConversions;

import com.velnono.marley.R;
import com.velnono.marley.base.BaseActivity;
import com.velnono.marley.databinding.ActivityLanguageSettingsBinding;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.adapter.LanguageAdapter;

import app.ui.handlers.ClickDispatcher;

import model.Language;

import app.datastore.AppPreferences;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import com.velnono.marley.base.BaseActivity.BaseActivityObserver;

public final class LanguageSettingsActivity extends BaseActivity<ActivityLanguageSettingsBinding> {
    public AppPreferences appPreferences;
    public List<Language> languages;
    public static final int DEFAULT_POSITION = 0;
    /**
     * Row index of the stored language, null until LanguageChangeHandler matches a code.
     */
    public Integer selectedPosition;
    public String selectedLanguage;
    public LanguageAdapter selectLanguageAdapter;

    @Override
    public final View getViewById(int viewId) {
        // The lookup is limited to the langSettingsCl container, and a missing id makes the
        // not-null check throw rather than return null.
        View view = binding.langSettingsCl.findViewById(viewId);
        Intrinsics.checkNotNullExpressionValue(view, "binding.langSettingsCl.findViewById(viewID)");
        return view;
    }

    @Override
    public final ActivityLanguageSettingsBinding createBinding() {
        return ActivityLanguageSettingsBinding.inflate(getLayoutInflater());
    }

    /**
     * Each call builds a new list of eight entries. LanguageChangeHandler relies on this order
     * when it maps a code to a row, with English at 0 and Chinese at 7.
     */
    public final ArrayList<Language> getLanguages() {
        return CollectionsKt.arrayListOf(new Language[]{
                new Language("English", "English", "en"),
                new Language("Spanish", "Española", "es"),
                new Language("French", "Français", "fr"),
                new Language("Italian", "Italiano", "it"),
                new Language("German", "Deutsch", "de"),
                new Language("Dutch", "Nederlands", "nl"),
                new Language("Hindi", "हिंदी", "hi"),
                new Language("Chinese", "中国人", "zh")
        });
    }

    public final void applyLanguage(final String langCode) {
        final Configuration configuration;
        Intrinsics.checkNotNullParameter(langCode, "language");
        // The code becomes the process default locale and the locale of the configuration. A
        // context built from that configuration supplies strings in the chosen language, and only
        // the three texts set here are refreshed.
        Locale locale = new Locale(langCode);
        Locale.setDefault(locale);
        configuration = getResources().getConfiguration();
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);
        Context context = createConfigurationContext(configuration);
        Intrinsics.checkNotNullExpressionValue(context, "context.createConfigurationContext(configuration)");
        Resources resources = context.getResources();
        Intrinsics.checkNotNullExpressionValue(resources, "context.resources");
        binding.langPrefTv.setText(resources.getString(R.string.lang_settings));
        String title = resources.getString(R.string.choose_lang_set);
        Intrinsics.checkNotNullExpressionValue(title, "resources.getString(R.string.choose_lang_set)");
        setScreenTitle(title);
        binding.langContinueBtn.setText(resources.getString(R.string.scanned_continue));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyStatusBarStyle();
        setBackClickListener();
        // The list is filled before the observer is registered, so the handler finds it non-empty
        // and rebuilds the list view on the first emission.
        languages = getLanguages();
        appPreferences = new AppPreferences(this);
        FlowLiveDataConversions.asLiveData(appPreferences.langCodeFlow).observe(this, new BaseActivityObserver(new LanguageChangeHandler(this)));
        getIntent().getStringExtra("selProdUUID");
        getIntent().getStringExtra("selProdAddress");
        binding.langContinueBtn.setOnClickListener(new ClickDispatcher(1, this));
        // Only a scale strictly above 1.2 changes the layout: 1.3 does, but 1.2 does not.
        if (getResources().getConfiguration().fontScale > 1.2) {
            final TextView header = binding.langHeader.findViewById(R.id.headerScreenTitleTv);
            Intrinsics.checkNotNullExpressionValue(header, "header.findViewById(R.id.headerScreenTitleTv)");
            header.setSingleLine(true);
            header.setEllipsize(TextUtils.TruncateAt.END);
            binding.langPrefTv.setSingleLine(false);
            binding.langPrefTv.setEllipsize(TextUtils.TruncateAt.END);
            binding.langPrefTv.setLines(2);
        }
    }
}
