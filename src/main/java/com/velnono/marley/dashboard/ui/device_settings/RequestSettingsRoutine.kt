/*
 * When an active control exists, sends eight separate setGestureStatus calls, one GestureInfo per
 * parameter, each with a new GestureListener.
 */
package com.velnono.marley.dashboard.ui.device_settings

import device.ControlManager
import app.message.GestureInfo
import kotlinx.coroutines.CoroutineScope

class RequestSettingsRoutine(private val activity: DeviceSettingsActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        if (ControlManager.instance.getActiveControl() != null) {
            // Order sent: 2, 1, 4, 3, then 8 down to 5, each paired with 209.
            listOf(2, 1, 4, 3, 8, 7, 6, 5).forEach { param ->
                ControlManager.instance.getActiveControl()!!.setGestureStatus(
                    listOf(GestureInfo(param, 209)),
                    DeviceSettingsActivity.GestureListener()
                )
            }
        }
    }
}
