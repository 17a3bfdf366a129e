package theme

import androidx.appcompat.app.AppCompatDelegate

/**
 * Switches the app between the light (1) and dark (2) night modes of AppCompat.
 */
object ThemeController {
    @JvmStatic
    fun setThemeMode(mode: Int) {
        AppCompatDelegate.setDefaultNightMode(mode)
    }
}
