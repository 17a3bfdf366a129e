/*
 * Observes the stored ThemeMode for the app settings screen and, on each new value, first syncs
 * the switch and then applies the mode.
 */
package settings

import androidx.lifecycle.Observer
import app.datastore.ThemeMode
import app.ui.handlers.ThemeModeHandler
import com.velnono.marley.dashboard.ui.app_settings.AppSettingsActivity

/**
 * Shows the stored look on the app settings' dark-mode switch and applies it to the app.
 */
class UiModeChangeHandler(private val activity: AppSettingsActivity) : Observer<ThemeMode> {
    override fun onChanged(value: ThemeMode) {
        // Only DARK checks the switch, and LIGHT or any other mode clears it; a new
        // ThemeModeHandler is made for every change.
        activity.binding.chooseStyle.isChecked = value == ThemeMode.DARK
        ThemeModeHandler(activity).invoke(value)
    }
}
