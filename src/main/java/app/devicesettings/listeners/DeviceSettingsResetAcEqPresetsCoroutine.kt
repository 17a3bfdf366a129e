/*
 * Writes AC equalizer preset index zero to the activity's preferences when run as a suspend
 * lambda; invoke ignores its scope and calls run.
 */
package app.devicesettings.listeners

import com.velnono.marley.dashboard.ui.device_settings.DeviceSettingsActivity
import kotlinx.coroutines.CoroutineScope

class DeviceSettingsResetAcEqPresetsCoroutine(private val activity: DeviceSettingsActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        activity.appPreferences.saveAcPresetIndex(0)
    }
}
