package com.velnono.marley.dashboard.ui.app_settings.language;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import com.velnono.marley.R;
import com.velnono.marley.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.adapter.LanguageAdapter;

import bindings.ActivityLanguageSettingsBinding;

import app.ui.handlers.ClickDispatcher;

import model.Language;

import app.datastore.AppPreferences;

import xa.i_2;

/**
 * Language picker screen. It re-localizes its own texts from the stored language code and rebuilds
 * the list with that language checked.
 */
public final class LanguageSettingsActivity extends BaseActivity {
    public AppPreferences appPreferences;
    public List<Language> languages;
    public static final int DEFAULT_POSITION = 0;
    public Integer selectedPosition;
    public String selectedLanguage;
    public LanguageAdapter selectLanguageAdapter;

    @Override
    public final View getViewById(int viewID) {
        View view = ((ActivityLanguageSettingsBinding) binding).langSettingsCl.findViewById(viewID);
        i_2.d(view, "binding.langSettingsCl.findViewById(viewID)");
        return view;
    }

    @Override
    public final a2.a_2 createBinding() {
        // The root is inflated with no parent, so the caller decides where it is attached.
        View view = getLayoutInflater().inflate(R.layout.activity_language_settings, null, false);
        // Tracks which child view is being looked up, for the error message below
        int missingId = R.id.guideline;
        // The guideline only has to exist. It is not kept in the binding.
        if ((Guideline) v6.b_2.n(view, R.id.guideline) != null) {
            missingId = R.id.lang_continue_btn;
            TextView langContinueBtn = (TextView) v6.b_2.n(view, R.id.lang_continue_btn);
            if (langContinueBtn != null) {
                missingId = R.id.langHeader;
                View langHeader = v6.b_2.n(view, R.id.langHeader);
                if (langHeader != null) {
                    missingId = R.id.lang_pref_tv;
                    TextView langPrefTv = (TextView) v6.b_2.n(view, R.id.lang_pref_tv);
                    if (langPrefTv != null) {
                        missingId = R.id.lang_rv;
                        RecyclerView langRv = (RecyclerView) v6.b_2.n(view, R.id.lang_rv);
                        if (langRv != null) {
                            // The root view is both the binding's root and its langSettingsCl
                            // field, hence it is passed twice.
                            ConstraintLayout langSettingsCl = (ConstraintLayout) view;
                            return new ActivityLanguageSettingsBinding(langHeader, langContinueBtn, langPrefTv, langSettingsCl, langSettingsCl, langRv);
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. missingId names the first required view that
        // is absent.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Returns a fresh list on every call, so check flags from an earlier build never carry over.
     * The order is fixed: LanguageChangeHandler maps each code to a row by position ("en" 0, "es"
     * 1 … "zh" 7), so reordering or inserting entries needs the same change there.
     */
    public final ArrayList<Language> getLanguages() {
        return androidx.databinding.a_2.K(new Language[]{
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

    /**
     * Switches the process default locale, then reloads this screen's visible strings from a
     * context built for that locale. The activity's own resources are not recreated, so each text
     * is set by hand here.
     */
    public final void applyLanguage(final String langCode) {
        final Configuration configuration;
        i_2.e(langCode, "language");
        Locale locale = new Locale(langCode);
        Locale.setDefault(locale);
        configuration = getResources().getConfiguration();
        configuration.setLocale(locale);
        // Right-to-left locales also flip the layout direction of the configuration.
        configuration.setLayoutDirection(locale);
        // Strings must come from this derived context; the activity's resources still resolve in
        // the old locale.
        Context context = createConfigurationContext(configuration);
        i_2.d(context, "context.createConfigurationContext(configuration)");
        Resources resources = context.getResources();
        i_2.d(resources, "context.resources");
        ((ActivityLanguageSettingsBinding) binding).langPrefTv.setText(resources.getString(R.string.lang_settings));
        String choose_lang_set = resources.getString(R.string.choose_lang_set);
        i_2.d(choose_lang_set, "resources.getString(R.string.choose_lang_set)");
        setScreenTitle(choose_lang_set);
        ((ActivityLanguageSettingsBinding) binding).langContinueBtn.setText(resources.getString(R.string.scanned_continue));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyStatusBarStyle();
        setBackClickListener();
        // The list is filled before the observer is registered, so LanguageChangeHandler finds it
        // non-empty and builds the RecyclerView.
        languages = getLanguages();
        appPreferences = new AppPreferences(this);
        a5.c_2.d(appPreferences.langCodeFlow).observe(this, new LanguageChangeObserver(new LanguageChangeHandler(this)));
        getIntent().getStringExtra("selProdUUID");
        getIntent().getStringExtra("selProdAddress");
        ((ActivityLanguageSettingsBinding) binding).langContinueBtn.setOnClickListener(new ClickDispatcher(1, this));
        // Above 1.2x system font scale, the header is cut to one ellipsized line and the
        // preference text is held to two lines, so the layout keeps its shape.
        if (getResources().getConfiguration().fontScale > 1.2) {
            final TextView header = ((ActivityLanguageSettingsBinding) binding).langHeader.findViewById(R.id.headerScreenTitleTv);
            i_2.d(header, "header.findViewById(R.id.headerScreenTitleTv)");
            header.setSingleLine(true);
            header.setEllipsize(TextUtils.TruncateAt.END);
            ((ActivityLanguageSettingsBinding) binding).langPrefTv.setSingleLine(false);
            ((ActivityLanguageSettingsBinding) binding).langPrefTv.setEllipsize(TextUtils.TruncateAt.END);
            ((ActivityLanguageSettingsBinding) binding).langPrefTv.setLines(2);
        }
    }
}
