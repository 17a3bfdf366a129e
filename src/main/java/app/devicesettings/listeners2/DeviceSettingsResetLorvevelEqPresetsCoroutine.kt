package app.devicesettings.listeners2

import com.velnono.marley.R
import com.velnono.marley.dashboard.ui.device_settings.DeviceSettingsActivity

class DeviceSettingsResetLorvevelEqPresetsCoroutine(private val activity: DeviceSettingsActivity) {
    suspend fun run() {
        val preferences = activity.appPreferences
        // The non-null assertion throws when customResources is null, leaving the name store
        // unchanged.
        val customName = activity.customResources!!.getString(R.string.custom_eq)

        preferences.saveEQPresetName(customName)
    }
}
