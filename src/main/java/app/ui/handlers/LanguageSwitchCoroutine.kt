/*
 * A suspend block that, once launched in a coroutine, saves the chosen language code through the
 * language screen's preferences and does nothing else.
 */
package app.ui.handlers

import com.velnono.marley.SelectLanguageActivity
import kotlinx.coroutines.CoroutineScope

/**
 * Stores the language picked on the language screen; every screen that observes the stored code
 * then shows its texts in it.
 */
class LanguageSwitchCoroutine(private val activity: SelectLanguageActivity, private val code: String) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.appPreferences.saveLangCode(code)
    }
}
