package com.velnono.marley.dashboard.ui.device_settings

class RefreshUiRoutine(private val activity: DeviceSettingsActivity) {
    /**
     * Refreshing the UI here means re-requesting EQ settings from the activity.
     */
    suspend fun run() {
        activity.requestEqSettings()
    }
}
