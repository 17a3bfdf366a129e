/*
 * Picks the reset path for the customize-controls screen from its selected product, then triggers
 * that path by calling the chosen listener's onClick directly.
 */
package ui

import app.devicesettings.listeners.ActionSyncClickListener
import app.devicesettings.listeners.ActionTapClickListener
import com.velnono.marley.device.ui.devicesettings.CustomizeControlsForAndroid12Activity

/**
 * Resets every gesture of both earbuds of the customize-controls screen's product to its default
 * action, as the screen's reset button does (ClickHandler kind 0 runs it): the legacy earbuds
 * through the active control, the AudioConnect earbuds side by side through vendor commands.
 */
class ResetGesturesAction(private val activity: CustomizeControlsForAndroid12Activity) {
    fun handleClick() {
        // Kotlin == compares the ids with equals and handles null, so any product but the legacy
        // one, including a null selection against a non-null legacy id, takes the sync listener.
        val reset = if (activity.selectedProductUuid == activity.legacyProductUuid) {
            ActionTapClickListener(activity, 3)
        } else {
            ActionSyncClickListener(activity, 1)
        }
        // The screen's root view is passed as the clicked view, because no view of the listener's
        // own is clicked here.
        reset.onClick(activity.binding.root)
    }
}
