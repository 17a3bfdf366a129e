/*
 * Applies the chosen code to the screen at once, then saves it in a coroutine.
 */
package model

import androidx.lifecycle.lifecycleScope
import com.velnono.marley.dashboard.ui.app_settings.language.LanguageSettingsActivity
import kotlinx.coroutines.launch

/**
 * Called with the language picked in the language settings: shows the screen in it and stores it.
 */
class LanguageSelectedListener(private val activity: LanguageSettingsActivity) : (Language) -> Unit {
    override fun invoke(language: Language) {
        activity.applyLanguage(language.code)
        // The save runs in lifecycleScope, so it is cancelled if the activity is destroyed before
        // it finishes.
        activity.lifecycleScope.launch { activity.appPreferences.saveLangCode(language.code) }
    }
}
