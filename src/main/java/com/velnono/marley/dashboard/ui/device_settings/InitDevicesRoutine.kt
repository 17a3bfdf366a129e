/*
 * Resets the activity to its default EQ state: sets defaultEqId to 0, selects preset index 1,
 * sends an EQ settings request with a new EqApplyCallback, then launches the two preset reset
 * coroutines, step one before step two.
 */
package com.velnono.marley.dashboard.ui.device_settings

import coroutines.CoroutineUtils
import device.ControlManager
import kotlinx.coroutines.CoroutineScope
import lifecycle.LifecycleUtils
import app.devicesettings.listeners.DeviceSettingsResetLorvevelEqPresetsCoroutine
import app.devicesettings.listeners.DeviceSettingsResetLorvevelEqPresetsStepTwoCoroutine

class InitDevicesRoutine(private val activity: DeviceSettingsActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        activity.defaultEqId = 0
        activity.selectedPresetIndex = 1
        ControlManager.instance.getEqControl().sendSetEqSettings(
            1,
            null,
            false,
            activity.EqApplyCallback()
        )
        // Both launches use the scope from LifecycleUtils.getScope(activity), not the scope passed
        // to invoke, which run never reads.
        CoroutineUtils.launch(
            LifecycleUtils.getScope(activity),
            null,
            DeviceSettingsResetLorvevelEqPresetsCoroutine(activity),
            3
        )
        CoroutineUtils.launch(
            LifecycleUtils.getScope(activity),
            null,
            DeviceSettingsResetLorvevelEqPresetsStepTwoCoroutine(activity),
            3
        )
    }
}
