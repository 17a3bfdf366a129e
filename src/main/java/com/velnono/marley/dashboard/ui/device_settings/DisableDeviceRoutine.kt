package com.velnono.marley.dashboard.ui.device_settings

class DisableDeviceRoutine(private val activity: DeviceSettingsActivity) {
    suspend fun run() {
        // Any Exception here is printed and not passed to the caller.
        try {
            if (activity.beeProManager.isConnected()) {
                activity.beeProManager.getController().setMode(0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
