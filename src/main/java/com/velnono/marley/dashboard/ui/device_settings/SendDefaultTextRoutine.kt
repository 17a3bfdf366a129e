package com.velnono.marley.dashboard.ui.device_settings

import com.velnono.marley.R
import kotlinx.coroutines.CoroutineScope

class SendDefaultTextRoutine(private val activity: DeviceSettingsActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        if (activity.beeProManager.isConnected()) {
            // Sends nothing when disconnected or tapSlots is empty; a null customResources
            // throws on the first value.
            for (slot in activity.tapSlots) {
                val text =
                    (activity.customResources)!!.getString(R.string.default_text)
                activity.resetTapSlot(1, slot, text)
            }
        }
    }
}
