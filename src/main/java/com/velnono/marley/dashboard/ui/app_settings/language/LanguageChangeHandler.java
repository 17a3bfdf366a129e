/*
 * Handles each language code emitted for the language settings screen: it stores the code on the
 * activity, retranslates the screen's texts through applyLanguage and, when the activity already
 * holds a language list, rebuilds that list with the matching row marked. The rebuilt list gets a
 * new layout manager and LanguageAdapter on langRv, which then scrolls to the marked row. All
 * state is kept in fields of the activity passed to the constructor.
 */
package com.velnono.marley.dashboard.ui.app_settings.language;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collection;
import java.util.List;

import app.adapter.LanguageAdapter;

import com.velnono.marley.databinding.ActivityLanguageSettingsBinding;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import model.Language;
import model.LanguageSelectedListener;

public final class LanguageChangeHandler extends Lambda<Unit> implements Function1<Object, Unit> {
    public final LanguageSettingsActivity activity;

    public LanguageChangeHandler(LanguageSettingsActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public final Unit invoke(Object value) {
        // A null value is stored in selectedLanguage and then rejected by the check below, so
        // applyLanguage never receives null.
        String language = (String) value;
        LanguageSettingsActivity activity = this.activity;
        activity.selectedLanguage = language;
        Intrinsics.checkNotNull(language);
        activity.applyLanguage(language);
        Collection current = activity.languages;
        boolean isEmpty;
        // A null or empty list skips the rebuild, and only the stored code and the screen texts
        // change.
        if (current != null && !current.isEmpty()) {
            isEmpty = false;
        } else {
            isEmpty = true;
        }

        if (!isEmpty) {
            List<Language> oldLanguages = activity.languages;
            Intrinsics.checkNotNull(oldLanguages);
            // The list is replaced by a new one from getLanguages, so no isSelected flag from an
            // earlier emission survives and at most one row is marked.
            oldLanguages.clear();
            activity.languages = activity.getLanguages();
            List<Language> languages = activity.languages;
            Intrinsics.checkNotNull(languages);
            String selected = activity.selectedLanguage;
            Intrinsics.checkNotNull(selected);
            // Mark the stored language as checked and remember its row
            switch (selected.hashCode()) {
                // Each case is picked by the code's hash and then confirmed with equals. The row
                // index must follow the order in getLanguages: "de" is the fifth entry there, so
                // it maps to row 4.
                case 3201:
                    if (selected.equals("de")) {
                        languages.get(4).isSelected = true;
                        activity.selectedPosition = 4;
                    }
                    break;
                case 3241:
                    if (selected.equals("en")) {
                        languages.get(0).isSelected = true;
                        activity.selectedPosition = 0;
                    }
                    break;
                case 3246:
                    if (selected.equals("es")) {
                        languages.get(1).isSelected = true;
                        activity.selectedPosition = 1;
                    }
                    break;
                case 3276:
                    if (selected.equals("fr")) {
                        languages.get(2).isSelected = true;
                        activity.selectedPosition = 2;
                    }
                    break;
                case 3329:
                    if (selected.equals("hi")) {
                        languages.get(6).isSelected = true;
                        activity.selectedPosition = 6;
                    }
                    break;
                case 3371:
                    if (selected.equals("it")) {
                        languages.get(3).isSelected = true;
                        activity.selectedPosition = 3;
                    }
                    break;
                case 3518:
                    if (selected.equals("nl")) {
                        languages.get(5).isSelected = true;
                        activity.selectedPosition = 5;
                    }
                    break;
                case 3886:
                    if (selected.equals("zh")) {
                        languages.get(7).isSelected = true;
                        activity.selectedPosition = 7;
                    }
            }

            // A code outside the eight cases leaves selectedPosition as it was, and if it is still
            // null the check throws.
            Integer position = activity.selectedPosition;
            Intrinsics.checkNotNull(position);
            int index = position;
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            activity.binding.langRv.setLayoutManager(layoutManager);
            activity.selectLanguageAdapter = new LanguageAdapter(languages, new LanguageSelectedListener(activity));
            activity.binding.langRv.setAdapter(activity.selectLanguageAdapter);
            // For "it" the index is 3, so the fourth row is scrolled into view.
            RecyclerView.LayoutManager currentManager = activity.binding.langRv.getLayoutManager();
            if (currentManager != null) {
                currentManager.scrollToPosition(index);
            }
        }
        return Unit.INSTANCE;
    }
}
