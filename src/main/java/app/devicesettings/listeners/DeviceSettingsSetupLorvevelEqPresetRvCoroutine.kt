/*
 * Unlike the suspend-lambda classes here, this class only exposes run, which waits three seconds
 * and then refreshes the activity's UI.
 */
package app.devicesettings.listeners

import com.velnono.marley.dashboard.ui.device_settings.DeviceSettingsActivity
import kotlinx.coroutines.delay

class DeviceSettingsSetupLorvevelEqPresetRvCoroutine(private val activity: DeviceSettingsActivity) {
    suspend fun run() {
        delay(3000)
        activity.postUiRefresh()
    }
}
