/*
 * Second step of an AC equalizer reset: it stores the localized custom-EQ label as the custom
 * preset name, then stores the gain string "0".
 */
package app.devicesettings.listeners

import com.velnono.marley.R
import com.velnono.marley.dashboard.ui.device_settings.DeviceSettingsActivity
import kotlinx.coroutines.CoroutineScope

class DeviceSettingsResetAcEqPresetsStepTwoCoroutine(
    private val activity: DeviceSettingsActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        val preferences = activity.appPreferences
        // The !! throws if customResources is null, and then nothing is saved.
        val customName = activity.customResources!!.getString(R.string.custom_eq)
        preferences.saveAcCustomPresetName(customName)

        activity.appPreferences.saveAcPresetGains("0")
    }
}
