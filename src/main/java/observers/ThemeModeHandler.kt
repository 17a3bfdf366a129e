/*
 * Picks one of the two theme paints by comparing the value with ThemeMode.DARK.
 */
package observers

import app.datastore.ThemeMode
import com.velnono.marley.onboarding.ChooseThemeActivity

/**
 * Paints the theme screen in the stored look.
 */
class ThemeModeHandler(private val activity: ChooseThemeActivity) : (Any?) -> Unit {
    override fun invoke(mode: Any?) {
        // Any other value, null included, gives the light theme.
        if (mode == ThemeMode.DARK) {
            ChooseThemeActivity.selectDarkTheme(activity)
        } else {
            ChooseThemeActivity.selectLightTheme(activity)
        }
    }
}
