/*
 * Suspend routine for a CoroutineScope that ignores the scope and only calls requestEqSettings on
 * the activity.
 */
package com.velnono.marley.dashboard.ui.device_settings

import kotlinx.coroutines.CoroutineScope

class RefreshUiRoutine(private val activity: DeviceSettingsActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        activity.requestEqSettings()
    }
}
