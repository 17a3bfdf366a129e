/*
 * Stores the localized custom-EQ label as the Lorvevel equalizer preset name; invoke ignores its
 * scope and calls run.
 */
package app.devicesettings.listeners

import com.velnono.marley.R
import com.velnono.marley.dashboard.ui.device_settings.DeviceSettingsActivity
import kotlinx.coroutines.CoroutineScope

class DeviceSettingsResetLorvevelEqPresetsCoroutine(private val activity: DeviceSettingsActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        val preferences = activity.appPreferences
        // The !! throws if customResources is null, so the name is saved only when resources are
        // available.
        val customName = activity.customResources!!.getString(R.string.custom_eq)

        preferences.saveEQPresetName(customName)
    }
}
