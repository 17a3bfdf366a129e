/*
 * Stores the chosen AC equalizer preset index in the activity's preferences when run as a suspend
 * lambda; invoke ignores its scope and calls run.
 */
package app.devicesettings.listeners

import com.velnono.marley.dashboard.ui.device_settings.DeviceSettingsActivity
import kotlinx.coroutines.CoroutineScope

class DeviceSettingsAcEqPresetClickCoroutine(
    private val activity: DeviceSettingsActivity,
    private val index: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        activity.appPreferences.saveAcPresetIndex(index)
    }
}
