/*
 * Suspends through CoroutineUtils.delay(500L), then calls postUiRefresh on the activity, in that
 * order.
 */
package com.velnono.marley.dashboard.ui.device_settings

import coroutines.CoroutineUtils

class DelayedUpdateRoutine(private val activity: DeviceSettingsActivity) {
    suspend fun run() {
        CoroutineUtils.delay(500L)
        activity.postUiRefresh()
    }
}
