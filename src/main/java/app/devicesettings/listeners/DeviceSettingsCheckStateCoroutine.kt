/*
 * Waits half a second, then asks the activity to refresh its UI; invoke ignores the scope, and
 * cancellation during the delay skips the refresh.
 */
package app.devicesettings.listeners

import com.velnono.marley.dashboard.ui.device_settings.DeviceSettingsActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.CoroutineScope

class DeviceSettingsCheckStateCoroutine(private val activity: DeviceSettingsActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        delay(500)
        activity.postUiRefresh()
    }
}
