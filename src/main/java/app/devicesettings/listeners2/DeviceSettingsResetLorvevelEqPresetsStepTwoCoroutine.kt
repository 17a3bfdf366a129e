package app.devicesettings.listeners2

import com.velnono.marley.dashboard.ui.device_settings.DeviceSettingsActivity

class DeviceSettingsResetLorvevelEqPresetsStepTwoCoroutine(
    private val activity: DeviceSettingsActivity
) {
    suspend fun run() {
        // Resets the save-clicked flag to the string "no", not a boolean.
        activity.appPreferences.storeLorvevelEQSaveClicked("no")
    }
}
