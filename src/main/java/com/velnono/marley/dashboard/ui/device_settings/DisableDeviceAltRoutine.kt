/*
 * Invoked as a suspend function on a CoroutineScope, it calls setMode(0) on the controller only
 * while beeProManager reports a connection.
 */
package com.velnono.marley.dashboard.ui.device_settings

import kotlinx.coroutines.CoroutineScope

class DisableDeviceAltRoutine(private val activity: DeviceSettingsActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        try {
            if (activity.beeProManager.isConnected()) {
                activity.beeProManager.getController().setMode(0)
            }
        } catch (e: Exception) {
            // Exceptions are printed, not rethrown.
            e.printStackTrace()
        }
    }
}
