/*
 * Runs one of several tasks chosen by the integer kind, casting the two untyped payloads to the
 * types that branch expects. Kinds 0 and 1 throw. Kind 2 sets thread priority and an optional
 * StrictMode policy, then runs a wrapped Runnable. Kind 3 runs a command and passes any exception
 * to an error callback. The remaining kinds update screens from device data. A kind paired with
 * the wrong payload types fails with a cast exception inside run.
 */
package app.fragment.error

import android.os.Process
import android.os.StrictMode
import android.util.Log
import app.message.DeviceMessage
import app.message.EqParamsMessage
import com.lorvevel.sdk.api.message.LorvevelAncSettings
import com.velnono.marley.dashboard.ui.device_settings.DeviceSettingsActivity
import com.velnono.marley.device.ui.devicesettings.CustomizeControlsForAndroid12Activity
import com.realsil.sdk.support.scanner.LeScannerActivity
import com.realsil.sdk.support.scanner.ScannerActivity
import com.velnono.marley.databinding.DeviceSettingsBinding
import executor.TaskExecutor
import executor.ThreadSettings
import java.util.LinkedList
import bluetooth.ScanResult
import model.ResponseStatus
import gesture.GestureSlot

/**
 * second may be null only for kind 5, which casts it to a nullable list, and for kind 1, which
 * ignores it; other branches cast it to a non-null type.
 */
class TaskRunnable(val kind:Int,
                   val first:Any,
                   val second:Any?
):Runnable {
  override fun run() {
    when(kind) {
      // The message string becomes `this`, so it appears in the log text; the exception is logged
      // and then rethrown, so the violation still propagates to the caller.
      0 -> with(first as String){
        val e = second as FragmentException
          Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in $this", e)
          throw e
      }
      1 -> {
        val message = first  as String

        throw NullPointerException()
      }
      2 -> {
        val threadSettings = first as ThreadSettings

        // Priority and policy apply to the thread executing run, so the wrapped Runnable inherits
        // them; a null threadPolicy leaves the current policy unchanged.
        Process.setThreadPriority(threadSettings.priority)
        threadSettings.threadPolicy?.apply(StrictMode::setThreadPolicy)
        (second as Runnable).run()
      }

      3 -> {
        val command = first as Runnable
        val errorCallback = second as TaskExecutor.ErrorCallback

        try {
          command.run()
        } catch (e: Exception) {
          errorCallback.onError(e)
        }
      }

      4 -> {
        val lorvevelAncStatusMsg = first as EqParamsMessage
        val activity = second as DeviceSettingsActivity
        val content = lorvevelAncStatusMsg.filterParams as LinkedList<LorvevelAncSettings>
        // The list must be non-empty, or indexing element 0 throws.
        val ancSettings = content[0]
        // only the first and the fifth mode change the switch
        when (ancSettings.modeIndex) {
          0 -> (activity.binding!! as DeviceSettingsBinding).modeToggle.isChecked = false
          4 -> (activity.binding!! as DeviceSettingsBinding).modeToggle.isChecked = true
        }
      }
      5 -> {
        val activity = first as CustomizeControlsForAndroid12Activity
        val currentNameList = second as List<GestureSlot>?

        try {
          // Failures while applying labels are printed and swallowed, so the task ends normally.
          CustomizeControlsForAndroid12Activity.applyActionLabels(activity, currentNameList)
        } catch (e: Exception) {
          e.printStackTrace()
        }
      }

      6 -> {
        val status = first as ResponseStatus
        val info = second as DeviceMessage

        try {
            if (status === ResponseStatus.STATUS_SUCCESS) {
              val lowLatencyState = info.msgContent as Boolean
            }
        } catch (e: Exception) {
          e.printStackTrace()
        }
      }
      7 -> {
        val scanner = first as LeScannerActivity
        val result = second as ScanResult
        // deviceAdapter must be non-null here, or the !! throws.
        scanner.deviceAdapter!!.addDevice(result)

      }
      else->{
        // Every kind outside 0 to 7, negative values included, lands here and treats first as a
        // ScannerActivity.
        val scanner = first as ScannerActivity
        val result = second as ScanResult
        scanner.adapter!!.addDevice(result)

      }
    }

  }
}
