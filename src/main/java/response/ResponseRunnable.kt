/*
 * Chooses between two outcomes by status alone: only STATUS_SUCCESS looks at the message, and
 * every other status shows the error toast, whatever the message holds.
 */
package response

import android.widget.Toast
import app.message.GestureInfo
import app.message.DeviceMessage
import com.velnono.marley.R
import com.velnono.marley.device.ui.devicesettings.CustomizeControlsForAndroid12Activity
import model.ResponseStatus

/**
 * Handles the earbuds' answer to a gesture request on the UI thread (kind is the asking screen's
 * code, 3 for customize controls): a successful answer that carries the gesture list relabels the
 * legacy earbuds' rows; an answer that failed or timed out shows a short toast in the screen's
 * language.
 */
class ResponseRunnable(
    val status: ResponseStatus,
    val message: DeviceMessage?,
    val activity: CustomizeControlsForAndroid12Activity,
    val kind: Int
) : Runnable {
    override fun run() {
        if (status == ResponseStatus.STATUS_SUCCESS) {
            // A null message, or content that isn't a List, ends the run silently with no labels
            // and no toast; as? is a safe cast, so nothing throws here.
            val gestures = message?.getMsgContent() as? List<*> ?: return
            // Only app.message.GestureInfo elements survive the filter, and an empty result is
            // still passed on.
            CustomizeControlsForAndroid12Activity.applyEarbudLabels(activity, gestures.filterIsInstance<GestureInfo>())
        } else {
            // customResources is used when it is set, otherwise the activity's own resources.
            val resources = activity.customResources ?: activity.resources
            Toast.makeText(activity, resources.getString(R.string.error), Toast.LENGTH_SHORT).show()
        }
    }
}
