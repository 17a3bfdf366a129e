/*
 * Applies activity.zeroGains as custom gains, sets acEqPresetIndex to 0, then launches the two AC
 * EQ preset reset coroutines, step one before step two.
 */
package com.velnono.marley.dashboard.ui.device_settings

import coroutines.CoroutineUtils
import lifecycle.LifecycleUtils
import kotlinx.coroutines.CoroutineScope
import app.devicesettings.listeners.DeviceSettingsResetAcEqPresetsCoroutine
import app.devicesettings.listeners.DeviceSettingsResetAcEqPresetsStepTwoCoroutine

class ResetStateRoutine(private val activity: DeviceSettingsActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        activity.applyCustomGains(activity.zeroGains)
        activity.acEqPresetIndex = 0
        // Both launches go to LifecycleUtils.getScope(activity) rather than the scope handed to
        // invoke, which run does not use.
        CoroutineUtils.launch(
            LifecycleUtils.getScope(activity),
            null,
            DeviceSettingsResetAcEqPresetsCoroutine(activity),
            3
        )
        CoroutineUtils.launch(
            LifecycleUtils.getScope(activity),
            null,
            DeviceSettingsResetAcEqPresetsStepTwoCoroutine(activity),
            3
        )
    }
}
