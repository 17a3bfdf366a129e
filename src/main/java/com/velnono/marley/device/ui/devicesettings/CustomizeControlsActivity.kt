/*
 * Shows the left and right earbud gesture rows in the applied language and lets the user assign an
 * action to each gesture through a pop-up dialog. onCreate fills the labels, picks the legacy or
 * the AudioConnect row set by comparing productUuid, and gives each row its click listener. The
 * listeners call showTapActionDialog or showCustomActionDialog. These build the dialog through
 * openDialog, labels and heading, and check the current action. selectButtonOption or
 * selectActionOption then turns the chosen label into an action code and sends it to the earbuds.
 * Everything reads customResources, so onCreate must set it before any dialog opens.
 */
package com.velnono.marley.device.ui.devicesettings

import android.app.Dialog
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.coroutines.informuser.DialogDismissAllClickListener
import app.coroutines.informuser.DialogDismissSettingsClickListener
import app.devicesettings.listeners.ActionClearClickListener
import app.devicesettings.listeners.ActionPickClickListener
import app.devicesettings.listeners.ActionSetClickListener
import app.devicesettings.listeners.ActionSwapClickListener
import app.devicesettings.listeners.ActivityDismissListener
import app.devicesettings.listeners.DeviceStateLambda
import app.devicesettings.listeners.DialogDismissListener
import app.devicesettings.listeners.OptionClickListener
import app.devicesettings.listeners.OptionTextClickListener
import app.message.GestureInfo
import com.realsil.sdk.bbpro.BeeProManager
import com.velnono.marley.R
import com.velnono.marley.base.BaseActivity
import com.velnono.marley.base.localizedResources
import com.velnono.marley.databinding.CustomizeControlsBinding
import device.Connector
import device.ControlManager
import kotlinx.coroutines.delay
import packet.CommandPacket
import viewmodel.prod.MarleyViewModel

/**
 * The customize-controls screen of the Android releases before 12, kept beside
 * CustomizeControlsForAndroid12Activity (which the device settings open on every release now) and
 * sharing its layout. Each gesture row opens a dialog of actions: the tap dialog for the legacy
 * earbuds (three gestures a side, sent through the active control), the custom dialog for the
 * AudioConnect earbuds (four gestures a side, sent as vendor commands).
 */
class CustomizeControlsActivity : BaseActivity<CustomizeControlsBinding>(), Connector.StatusListener {

    /**
     * delayChecking is called from a coroutine, so it may resume off the main thread.
     */
    companion object {
        /** Read by the listeners when they run; it carries no value of its own. */
        const val DEFAULT_ACTIVITY_FLAG = 0
        /** Read by the activity preloader; it carries no value of its own. */
        const val initToken = 0

        /** Hides the loader two seconds after a change was sent (the earbuds do not confirm it). */
        @JvmStatic
        suspend fun delayChecking(activity: CustomizeControlsActivity) {
            delay(2000L)
            // runOnUiThread is needed because hideLoader changes views, which is only allowed on
            // the UI thread.
            activity.runOnUiThread { activity.hideLoader() }
        }
    }

    /**
     * Each field holds the label shown for one gesture, right and left, from single tap to press
     * and hold. onCreate sets all of them to the localized default label.
     */
    @JvmField var rightActionOneText = ""
    @JvmField var rightActionTwoText = ""
    @JvmField var rightActionThreeText = ""
    @JvmField var rightActionFourText = ""
    @JvmField var leftActionOneText = ""
    @JvmField var leftActionTwoText = ""
    @JvmField var leftActionThreeText = ""
    @JvmField var leftActionFourText = ""

    @JvmField var productUuid: String? = null
    /**
     * onCreate compares productUuid with this value to choose the legacy three-gesture layout; any
     * other UUID, null included, gets the four-gesture layout.
     */
    @JvmField val singleEarbudUuid = "00000000-0000-0000-0099-aabbccddeeff"
    @JvmField val dualEarbudUuid = "010002fd-3c17-d293-8e48-14fe2e4da212"
    @JvmField var productName: String? = null
    @JvmField var productAddressValue: String? = null
    @JvmField var productConnected: Boolean? = null
    @JvmField var isDualConnected: Boolean? = null
    @JvmField var customResources: Resources? = null

    /** The tap dialog's rows (no volume down, no previous track), in the order of its labels. */
    @JvmField val actionLayoutIds: Array<Int> = arrayOf(R.id.volume_up_cl_12, R.id.next_track_cl_12, R.id.voice_assistance_cl_12,
        R.id.toggle_cl_12, R.id.play_pause_cl_12, R.id.off_cl_12, R.id.default_cl_12)
    /**
     * Parallel to actionLayoutIds: index i of each array belongs to the same row, and check relies
     * on that order.
     */
    @JvmField val actionImageIds: Array<Int> = arrayOf(R.id.volume_up_iv, R.id.next_track_iv, R.id.voice_assistance_iv,
        R.id.toggle_iv, R.id.play_pause_iv, R.id.off_iv, R.id.default_iv)
    @JvmField val actionTextIds: Array<Int> = arrayOf(R.id.volume_up_tv, R.id.next_track_tv, R.id.voice_assistance_tv,
        R.id.toggle_tv, R.id.play_pause_tv, R.id.off_tv, R.id.default_tv)

    /** The custom dialog's nine rows. */
    @JvmField val buttonLayoutIds: Array<Int> = arrayOf(R.id.volume_up_cl_12, R.id.volume_down_cl_12, R.id.next_track_cl_12,
        R.id.previous_track_cl_12, R.id.voice_assistance_cl_12, R.id.toggle_cl_12, R.id.play_pause_cl_12, R.id.off_cl_12, R.id.default_cl_12)
    /**
     * Also parallel to buttonLayoutIds. openDialog walks this full nine-row list to hide the rows
     * a dialog does not offer.
     */
    @JvmField val buttonImageIds: Array<Int> = arrayOf(R.id.volume_up_iv, R.id.volume_down_iv, R.id.next_track_iv,
        R.id.previous_track_iv, R.id.voice_assistance_iv, R.id.toggle_iv, R.id.play_pause_iv, R.id.off_iv, R.id.default_iv)
    @JvmField val buttonTextIds: Array<Int> = arrayOf(R.id.volume_up_tv, R.id.volume_down_tv, R.id.next_track_tv,
        R.id.previous_track_tv, R.id.voice_assistance_tv, R.id.toggle_tv, R.id.play_pause_tv, R.id.off_tv, R.id.default_tv)

    /**
     * Cached after the first getBeeProManager call, so later calls reuse the same instance.
     */
    private var beeProManager: BeeProManager? = null

    fun getBeeProManager(): BeeProManager =
        beeProManager ?: BeeProManager.getInstance(this).also { beeProManager = it }

    override fun createBinding(): CustomizeControlsBinding = CustomizeControlsBinding.inflate(layoutInflater)

    /**
     * The non-null assertion throws if the id is not inside customizeControlsCL.
     */
    override fun getViewById(id: Int): View = binding.customizeControlsCL.findViewById<View>(id)!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setBackClickListener()
        productUuid = intent.getStringExtra("selProdUUID")
        productAddressValue = intent.getStringExtra("selProdAddress")
        // Uses the language passed in the "appliedLang" extra. If that extra is missing, it falls
        // back to the device's first configured locale.
        val res = localizedResources(intent.getStringExtra("appliedLang") ?: resources.configuration.locales[0].language)
        // Kept so that labels, heading and the select methods render text in the same language as
        // the screen; they all assert it is non-null.
        customResources = res
        setScreenTitle(res.getString(R.string.customize_controls_title))
        binding.defaultControlsTv.text = res.getString(R.string.default_controls_text)
        binding.rightActionLayout.rightActionsTv.text = res.getString(R.string.right_actions_text)
        binding.leftActionLayout.leftActionsTv.text = res.getString(R.string.left_actions_text)
        for (side in listOf(binding.rightActionLayout.root, binding.leftActionLayout.root)) {
            side.findViewById<TextView>(R.id.single_tap_tv).text = res.getString(R.string.single_tap_text)
            side.findViewById<TextView>(R.id.double_tap_tv).text = res.getString(R.string.double_tap_text)
            side.findViewById<TextView>(R.id.triple_tap_tv).text = res.getString(R.string.triple_tap_text)
            side.findViewById<TextView>(R.id.press_hold_tv).text = res.getString(R.string.press_and_hold_text)
        }
        val right = binding.rightActionLayout
        val left = binding.leftActionLayout
        // Every action text starts as the default label, whatever the earbuds currently hold.
        listOf(right.singleTapActionTv, right.doubleTapActionTv, right.tripleTapActionTv, right.pressHoldActionTv,
            left.singleTapActionTv, left.doubleTapActionTv, left.tripleTapActionTv, left.pressHoldActionTv)
            .forEach { it.text = res.getString(R.string.default_text) }
        // Copies the just-set default label into the text fields. The dialogs later look this text
        // up with indexOf to decide which row to check.
        rightActionOneText = right.singleTapActionTv.text.toString()
        rightActionTwoText = right.doubleTapActionTv.text.toString()
        rightActionThreeText = right.tripleTapActionTv.text.toString()
        rightActionFourText = right.pressHoldActionTv.text.toString()
        leftActionOneText = left.singleTapActionTv.text.toString()
        leftActionTwoText = left.doubleTapActionTv.text.toString()
        leftActionThreeText = left.tripleTapActionTv.text.toString()
        leftActionFourText = left.pressHoldActionTv.text.toString()

        // A row that gets no listener here stays inert. In the legacy branch that covers the
        // hidden press-and-hold rows.
        if (productUuid == singleEarbudUuid) {
            // The legacy earbuds have no press-and-hold gesture.
            right.pressHoldCl.visibility = View.GONE
            left.pressHoldCl.visibility = View.GONE
            // Each listener gets this activity and an index; which index goes with which row is
            // fixed here.
            right.singleTapCl.setOnClickListener(ActionPickClickListener(this, 0))
            right.doubleTapCl.setOnClickListener(ActionSetClickListener(this, 1))
            right.tripleTapCl.setOnClickListener(ActionSwapClickListener(this, 1))
            left.singleTapCl.setOnClickListener(ActionClearClickListener(this, 1))
            left.doubleTapCl.setOnClickListener(ActionPickClickListener(this, 2))
            left.tripleTapCl.setOnClickListener(ActionSetClickListener(this, 2))
        } else {
            right.singleTapCl.setOnClickListener(ActionSetClickListener(this, 0))
            right.doubleTapCl.setOnClickListener(ActionSwapClickListener(this, 0))
            right.tripleTapCl.setOnClickListener(ActionClearClickListener(this, 0))
            right.pressHoldCl.setOnClickListener(ActionPickClickListener(this, 1))
            left.singleTapCl.setOnClickListener(ActionSwapClickListener(this, 2))
            left.doubleTapCl.setOnClickListener(ActionClearClickListener(this, 2))
            left.tripleTapCl.setOnClickListener(ActionPickClickListener(this, 3))
            left.pressHoldCl.setOnClickListener(ActionSetClickListener(this, 3))
        }
        // The safe call skips the step when the header has no custom_view.
        binding.deviceListHeader.findViewById<View>(R.id.custom_view)?.visibility = View.GONE

        val handler = DeviceStateLambda(this)
        // A null address is observed as the empty string. Each emitted state goes to
        // DeviceStateLambda along with this activity.
        ViewModelProvider(this).get(MarleyViewModel::class.java)
            .getDeviceState(productAddressValue ?: "").observe(this, Observer { handler.invoke(it) })
    }

    /**
     * Connector status changes are received but ignored.
     */
    override fun onStatusChanged(status: Int) {
    }

    /** Takes the loading overlay off and shows the controls again. */
    fun hideLoader() {
        // Clearing the foreground removes the dimming overlay drawn over the controls.
        binding.overlayContainer.foreground = null
        binding.loaderImage.visibility = View.GONE
        binding.controlsLayout.visibility = View.VISIBLE
        binding.bottomLayout.visibility = View.VISIBLE
    }

    /**
     * Returns one label per id, in the same order as ids; for example, actionLayoutIds gives seven
     * labels from volume up to default.
     */
    private fun labels(ids: Array<Int>): List<String> {
        val res = customResources!!
        val all = mapOf(
            R.id.volume_up_cl_12 to R.string.volume_up_text, R.id.volume_down_cl_12 to R.string.volume_down_text,
            R.id.next_track_cl_12 to R.string.next_track_text, R.id.previous_track_cl_12 to R.string.previous_track_text,
            R.id.voice_assistance_cl_12 to R.string.voice_assistance_text, R.id.toggle_cl_12 to R.string.toggle_ambient_mode,
            R.id.play_pause_cl_12 to R.string.play_pause_text, R.id.off_cl_12 to R.string.off_text,
            R.id.default_cl_12 to R.string.default_text)
        // getValue throws NoSuchElementException for an id missing from the map, so only the nine
        // known row ids may be passed.
        return ids.map { res.getString(all.getValue(it)) }
    }

    /**
     * textIds must be parallel to layoutIds, because label i is written into textIds[i].
     */
    private fun openDialog(heading: String, layoutIds: Array<Int>, textIds: Array<Int>): Dialog {
        val dialog = Dialog(this, R.style.DisconnectDialog)
        dialog.setContentView(R.layout.popup_customize_controls_android_12)
        // The dialog is shown first and then filled in, so its views are looked up on the inflated
        // content.
        dialog.show()
        dialog.findViewById<TextView>(R.id.heading_tv).text = heading
        val close = dialog.findViewById<TextView>(R.id.close_btn_tv)
        close.text = customResources!!.getString(R.string.close_custom_control)
        // Rows this dialog does not offer are hidden; the others are labelled in the applied language.
        for (row in buttonLayoutIds) {
            // For the tap dialog, this hides volume down and previous track, the two rows absent
            // from actionLayoutIds.
            if (row !in layoutIds) dialog.findViewById<View>(row).visibility = View.GONE
        }
        labels(layoutIds).forEachIndexed { i, label -> dialog.findViewById<TextView>(textIds[i]).text = label }
        dialog.findViewById<ImageView>(R.id.close_iv).setOnClickListener(DialogDismissAllClickListener(dialog, 6))
        close.setOnClickListener(DialogDismissSettingsClickListener(dialog, 8))
        return dialog
    }

    /**
     * gesture indexes single, double, triple tap, then press and hold; a value outside 0 to 3
     * throws. For example, heading(true, 1) gives the right-earbud text, the double-tap text and
     * the settings text, joined by spaces.
     */
    private fun heading(right: Boolean, gesture: Int): String {
        val res = customResources!!
        val side = res.getString(if (right) R.string.right_earbud_text else R.string.left_earbud_text)
        val name = res.getString(listOf(R.string.single_tap_text, R.string.double_tap_text, R.string.triple_tap_text,
            R.string.press_and_hold_text)[gesture])
        return "$side $name ${res.getString(R.string.settings_text)}"
    }

    /**
     * The legacy earbuds' dialog. gestureSlot is the gesture's id on the earbuds (odd left, even
     * right: 1/2 single, 3/4 double, 7/8 triple tap); slot is the row, 0 to 2 right and 3 to 5 left.
     */
    fun showTapActionDialog(gestureSlot: Int, current: String, textView: TextView, slot: Int) {
        // Slots 0 to 2 are right and 3 to 5 left, so slot 4 gives the left earbud with gesture 1,
        // the double tap.
        val dialog = openDialog(heading(slot < 3, slot % 3), actionLayoutIds, actionTextIds)
        // If current matches no label, indexOf gives -1 and coerceAtLeast turns it into 0, so the
        // volume-up row is checked.
        val index = labels(actionLayoutIds).indexOf(current).coerceAtLeast(0)
        // Checking the current row goes through selectButtonOption, so opening the dialog also
        // sends that row's action to the earbuds.
        selectButtonOption(gestureSlot, actionLayoutIds, actionImageIds, actionTextIds, actionLayoutIds[index], dialog)
        for (row in actionLayoutIds) {
            // Every row's listener receives the gesture slot, its own row id, the dialog, the text
            // view to update and the current label.
            dialog.findViewById<ConstraintLayout>(row).setOnClickListener(
                OptionClickListener(current, slot, this, gestureSlot, row, dialog, textView, 0))
        }
        dialog.setOnDismissListener(DialogDismissListener(this))
    }

    /**
     * The AudioConnect earbuds' dialog: side 1 left, 2 right; gesture 1 to 4 single, double, triple
     * tap, press and hold; slot is the row, 0 to 3 right and 4 to 7 left.
     */
    fun showCustomActionDialog(side: Byte, gesture: Byte, current: String, textView: TextView, slot: Int) {
        // gesture - 1 maps the earbuds' 1 to 4 onto heading's 0 to 3; side 2 selects the
        // right-earbud heading.
        val dialog = openDialog(heading(side.toInt() == 2, gesture - 1), buttonLayoutIds, buttonTextIds)
        // As in the tap dialog, an unknown current label falls back to row 0. selectActionOption
        // then sends the checked row's action when the dialog opens.
        val index = labels(buttonLayoutIds).indexOf(current).coerceAtLeast(0)
        selectActionOption(side, gesture, buttonLayoutIds, buttonImageIds, buttonTextIds, buttonLayoutIds[index], dialog)
        for (row in buttonLayoutIds) {
            dialog.findViewById<ConstraintLayout>(row).setOnClickListener(
                OptionTextClickListener(current, slot, this, side, gesture, row, dialog, textView))
        }
        // Unlike the tap dialog, dismissal is handled by ActivityDismissListener rather than
        // DialogDismissListener.
        dialog.setOnDismissListener(ActivityDismissListener(this, 2))
    }

    /** Checks the chosen row, returns its label; the others are unchecked. */
    private fun check(rows: Array<Int>, images: Array<Int>, texts: Array<Int>, chosen: Int, dialog: Dialog): String {
        // If chosen is not in rows, every row is unchecked and the empty string is returned.
        var label = ""
        rows.forEachIndexed { i, row ->
            val image = dialog.findViewById<ImageView>(images[i])
            if (row == chosen) {
                image.setImageResource(R.drawable.checked)
                label = dialog.findViewById<TextView>(texts[i]).text.toString()
            } else {
                image.setImageResource(R.drawable.round_stroke_unselected)
            }
        }
        return label
    }

    /** Checks the row and sends its action (the legacy codes) for the gesture through the active control. */
    fun selectButtonOption(gestureSlot: Int, rows: Array<Int>, images: Array<Int>, texts: Array<Int>, chosen: Int, dialog: Dialog): String {
        val label = check(rows, images, texts, chosen, dialog)
        val res = customResources!!
        // The label is matched against each localized action string, and the first equal entry
        // gives the code. The whole mapOf ... ?: return label chain runs together: an unmatched
        // label, such as the empty string from check, returns at once and sends nothing.
        val code = mapOf(R.string.play_pause_text to 8, R.string.volume_up_text to 1, R.string.next_track_text to 6,
            R.string.off_text to 0, R.string.toggle_ambient_mode to 5, R.string.voice_assistance_text to 160,
            R.string.default_text to 209).entries.firstOrNull { res.getString(it.key) == label }?.value ?: return label
        // If there is no active control, the safe call sends nothing, but the label is still
        // returned.
        ControlManager.instance.getActiveControl()?.setGestureStatus(listOf(GestureInfo(gestureSlot, code)), null)
        return label
    }

    /** Checks the row and sends its action (the AudioConnect codes) as the vendor set-gesture command. */
    fun selectActionOption(side: Byte, gesture: Byte, rows: Array<Int>, images: Array<Int>, texts: Array<Int>, chosen: Int, dialog: Dialog): String {
        val label = check(rows, images, texts, chosen, dialog)
        val res = customResources!!
        // Matched the same way as the legacy codes. Volume down and previous track exist only in
        // this table, and an unmatched label returns before any packet is built.
        val code = mapOf(R.string.play_pause_text to 50, R.string.volume_up_text to 48, R.string.volume_down_text to 49,
            R.string.next_track_text to 52, R.string.previous_track_text to 53, R.string.off_text to 0,
            R.string.toggle_ambient_mode to 101, R.string.voice_assistance_text to 9, R.string.default_text to -1)
            .entries.firstOrNull { res.getString(it.key) == label }?.value ?: return label
        // The payload is side, a zero byte, gesture, then the code as a byte. For example, the
        // right earbud's triple tap set to next track sends {2, 0, 3, 52}. The default code -1
        // becomes the byte 0xFF.
        getBeeProManager().commandManager.sendPacket(
            CommandPacket.build(1796.toShort(), byteArrayOf(side, 0, gesture, code.toByte())))
        return label
    }
}
