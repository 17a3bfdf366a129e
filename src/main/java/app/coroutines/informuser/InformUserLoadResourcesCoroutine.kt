/*
 * Waits eight seconds, then asks the fragment to navigate to scanned devices with the stored
 * message; cancelling the scope during the wait skips navigation.
 */
package app.coroutines.informuser

import com.velnono.marley.dashboard.ui.deviceList.InformUserFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class InformUserLoadResourcesCoroutine(
    private val fragment: InformUserFragment,
    private val message: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(8000)
        fragment.navigateToScannedDevices(message)
    }
}
