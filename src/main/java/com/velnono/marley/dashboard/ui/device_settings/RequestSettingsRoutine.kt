package com.velnono.marley.dashboard.ui.device_settings

import device.DeviceSession
import app.message.GestureInfo

class RequestSettingsRoutine(private val activity: DeviceSettingsActivity) {
    suspend fun run() {
        if (DeviceSession.instance.getActiveControl() != null) {
            // One single-item request per parameter, in this fixed order; nothing is sent without
            // an active control.
            listOf(2, 1, 4, 3, 8, 7, 6, 5).forEach { param ->
                DeviceSession.instance.getActiveControl()!!.requestGestures(
                    listOf(GestureInfo(param, 209)),
                    DeviceSettingsActivity.GestureListener()
                )
            }
        }
    }
}
