/*
 * Stores the string "no" as the Lorvevel EQ save-clicked preference through the activity's
 * preferences; invoke ignores its scope and calls run.
 */
package app.devicesettings.listeners

import com.velnono.marley.dashboard.ui.device_settings.DeviceSettingsActivity
import kotlinx.coroutines.CoroutineScope

class DeviceSettingsResetLorvevelEqPresetsStepTwoCoroutine(
    private val activity: DeviceSettingsActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        activity.appPreferences.storeLorvevelEQSaveClicked("no")
    }
}
