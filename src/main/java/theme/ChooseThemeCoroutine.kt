/*
 * Saves the look chosen on the theme screen as the stored UI mode, in the form of a coroutine body
 * that receives its scope.
 */
package theme

import app.datastore.ThemeMode
import com.velnono.marley.onboarding.ChooseThemeActivity
import kotlinx.coroutines.CoroutineScope

/**
 * Stores the look that the theme screen shows when the user continues.
 */
class ChooseThemeCoroutine(private val activity: ChooseThemeActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // darkThemeActive true stores DARK and false stores LIGHT; the scope argument isn't used,
        // and the body suspends until setUiMode returns.
        activity.appPreferences.setUiMode(if (activity.darkThemeActive) ThemeMode.DARK else ThemeMode.LIGHT)
    }
}
