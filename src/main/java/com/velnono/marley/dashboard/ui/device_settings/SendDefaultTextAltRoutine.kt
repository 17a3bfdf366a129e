package com.velnono.marley.dashboard.ui.device_settings

import com.velnono.marley.R
import kotlinx.coroutines.CoroutineScope

class SendDefaultTextAltRoutine(private val activity: DeviceSettingsActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        if (activity.beeProManager.isConnected()) {
            // Identical to SendDefaultTextRoutine except the first sendCommand argument is 2, not
            // 1.
            for (b in activity.byteValues) {
                val text =
                    (activity.customResources)!!.getString(R.string.default_text)
                activity.sendCommand(2, b, text)
            }
        }
    }
}
