/*
 * Wraps the two customize-controls screens' delayed loader-hiding helpers as suspend lambdas over
 * a CoroutineScope, so either can be passed to a launch call. Each one holds its activity from
 * construction and ignores the scope.
 */
package app.devicesettings.listeners

import com.velnono.marley.device.ui.devicesettings.CustomizeControlsActivity
import com.velnono.marley.device.ui.devicesettings.CustomizeControlsForAndroid12Activity
import kotlinx.coroutines.CoroutineScope

/** Hides the older customize-controls screen's loader after its wait (launched when a dialog closes). */
class ActionLoaderCoroutine(private val activity: CustomizeControlsActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The coroutine lasts as long as delayChecking stays suspended.
        CustomizeControlsActivity.delayChecking(activity)
    }
}

/** Hides the Android 12 customize-controls screen's loader after its wait (launched after a reset). */
class CustomizeControlsRefreshCoroutine(private val activity: CustomizeControlsForAndroid12Activity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        CustomizeControlsForAndroid12Activity.refreshAfterDelay(activity)
    }
}
