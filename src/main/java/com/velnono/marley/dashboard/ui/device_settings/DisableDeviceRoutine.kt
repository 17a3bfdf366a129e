/*
 * Calls setMode(0) through beeProManager's controller when isConnected is true; invoke ignores its
 * scope and delegates to run.
 */
package com.velnono.marley.dashboard.ui.device_settings

import kotlinx.coroutines.CoroutineScope

class DisableDeviceRoutine(private val activity: DeviceSettingsActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        try {
            if (activity.beeProManager.isConnected()) {
                activity.beeProManager.getController().setMode(0)
            }
        } catch (e: Exception) {
            // An Exception from the check or the call is only logged, so the caller does not see
            // it.
            e.printStackTrace()
        }
    }
}
