/*
 * When beeProManager is connected, calls resetTapSlot(2, slot, text) for each entry of tapSlots,
 * with text taken from the default_text string resource.
 */
package com.velnono.marley.dashboard.ui.device_settings

import com.velnono.marley.R
import kotlinx.coroutines.CoroutineScope

class SendDefaultTextAltRoutine(private val activity: DeviceSettingsActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        if (activity.beeProManager.isConnected()) {
            // Identical to SendDefaultTextRoutine except the first resetTapSlot argument is 2, not
            // 1.
            for (slot in activity.tapSlots) {
                // The string is looked up again for each slot through customResources, which must
                // be non-null here.
                val text =
                    (activity.customResources)!!.getString(R.string.default_text)
                activity.resetTapSlot(2, slot, text)
            }
        }
    }
}
