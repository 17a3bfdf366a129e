/*
 * Shows and changes which action each tap gesture on the left and right earbuds triggers, for two
 * kinds of product told apart by the UUID passed in the intent. onCreate builds a Resources object
 * in the language from the intent, and every label, row and dialog reads its strings from it.
 * onStart asks the earbuds for their current gesture settings: the legacy product goes through the
 * active control from ControlManager, and any other UUID sends a command packet through
 * BeeProManager. While the request runs, a loading overlay is shown for three seconds. The
 * companion's applyActionLabels and applyEarbudLabels turn reported action codes into row labels
 * and the slot fields, and the two dialog methods let the user pick a new action, which
 * selectAction or selectAcAction turns back into a code and sends.
 */
package com.velnono.marley.device.ui.devicesettings

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.velnono.marley.R
import com.velnono.marley.base.BaseActivity
import com.realsil.sdk.bbpro.BeeProManager
import callback.ResultCallback
import app.coroutines.informuser.DialogDismissAllClickListener
import app.coroutines.informuser.DialogDismissSettingsClickListener
import com.velnono.marley.databinding.CustomizeControlsBinding
import device.Connector
import device.ControlManager
import app.devicesettings.listeners.ActionTapClickListener
import app.devicesettings.listeners.ActionLayoutClickListener
import app.devicesettings.listeners.ActionSyncClickListener
import app.devicesettings.listeners.TapActionClickListener
import app.devicesettings.listeners.ActivityDismissListener
import app.devicesettings.listeners.ConnectionStateHandler
import app.devicesettings.listeners.LoadingOverlayHideRunnable
import app.devicesettings.listeners.LoadingOverlayRunnable
import app.devicesettings.listeners.OptionClickListener
import app.devicesettings.listeners.ActionOptionClickListener
import gesture.GestureSlot
import headset.BeeProListener
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.Logger
import app.message.GestureInfo
import app.message.DeviceMessage
import packet.CommandPacket
import response.ResponseRunnable
import app.devicesettings.listeners.EmptyRunnable
import model.ResponseStatus
import app.fragment.error.TaskRunnable
import vendor.CommandManager
import app.headset.HeadsetStateListener
import viewmodel.DeviceViewModel
import java.util.Locale

class CustomizeControlsForAndroid12Activity : BaseActivity<CustomizeControlsBinding>() , Connector.StatusListener {
    /**
     * Fetches the BeeProManager singleton lazily and caches it, registering beeProListener only on
     * the call that fills the cache. Later calls return the cached instance and register nothing.
     * Code that reads beeProManager directly with !! depends on this having run first, as onCreate
     * does just before it registers commandListener. onDestroy undoes the state callback
     * registration.
     */
    fun getBeeProManager(): BeeProManager {
        return beeProManager ?: BeeProManager.getInstance(this)
            .also {
                beeProManager = it
                it.registerStateCallback(beeProListener)
            }
    }
    /**
     * Passed to the active control's getGestureStatus and setGestureStatus calls. onResponse does
     * no work itself: it hands the status, the message, this activity and 3 to a ResponseRunnable
     * that runs on the UI thread, so any view changes it makes happen there. onChanged
     * deliberately ignores updates.
     */
    inner class CommandResultListener : ResultCallback {
        override fun onResponse(code: ResponseStatus, msg: DeviceMessage) {
            this@CustomizeControlsForAndroid12Activity.runOnUiThread(ResponseRunnable(code, msg, this@CustomizeControlsForAndroid12Activity, 3))
        }

        override fun onChanged(code: ResponseStatus, msg: DeviceMessage) {

        }
    }
    /**
     * Short alias for the base class's binding. The companion functions reach it through the
     * activity they are given, which Kotlin allows because a companion can read the private
     * members of its class.
     */
    private val ui: CustomizeControlsBinding
        get() = binding

    /**
     * Looks views up only inside the customizeControlsCL container of this layout, not the whole
     * window, so an id outside that container is not found there.
     */
    override fun getViewById(viewId: Int): View {
        return ui.customizeControlsCL.findViewById(viewId)
    }
    @SuppressLint("SuspiciousIndentation")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setBackClickListener()
        selectedProductUuid = intent.getStringExtra("selProdUUID")
        selectedProductAddress = intent.getStringExtra("selProdAddress")
        var appliedLanguage = intent.getStringExtra("appliedLang")!!
        val locale = Locale(appliedLanguage)
        // Locale.setDefault changes the default for the whole process, not just this screen, so
        // later locale-dependent formatting anywhere in the app uses the applied language.
        Locale.setDefault(locale)
        val configuration: Configuration = resources.configuration
        configuration.setLocale(locale)
        configuration.setLayoutDirection(locale)
        // createConfigurationContext returns a separate context whose Resources resolve strings
        // for the chosen locale. Keeping those resources, rather than the activity's own, is what
        // puts all labels in the applied language.
        val context = createConfigurationContext(configuration)
        customResources = context.resources
        setScreenTitle(customResources!!.getString(R.string.customize_controls_title))
        ui.defaultControlsTv.text = customResources!!.getString(R.string.default_controls_text)

        ui.rightActionLayout.rightActionsTv.text = customResources!!.getString(R.string.right_actions_text)
        ui.rightActionLayout.singleTapTv.text = customResources!!.getString(R.string.single_tap_text)
        ui.rightActionLayout.doubleTapTv.text = customResources!!.getString(R.string.double_tap_text)
        ui.rightActionLayout.tripleTapTv.text = customResources!!.getString(R.string.triple_tap_text)
        ui.rightActionLayout.pressHoldTv.text = customResources!!.getString(R.string.press_and_hold_text)

        ui.leftActionLayout.leftActionsTv.text = customResources!!.getString(R.string.left_actions_text)
        ui.leftActionLayout.singleTapTv.text = customResources!!.getString(R.string.single_tap_text)
        ui.leftActionLayout.doubleTapTv.text = customResources!!.getString(R.string.double_tap_text)
        ui.leftActionLayout.tripleTapTv.text = customResources!!.getString(R.string.triple_tap_text)
        ui.leftActionLayout.pressHoldTv.text = customResources!!.getString(R.string.press_and_hold_text)
        // The UUID comparison is case-sensitive, and a null UUID matches neither constant. Manager
        // and listener setup happens here only for acProductUuid.
        if (selectedProductUuid.equals(acProductUuid, false)) {
            getBeeProManager()
            getCommandManager()
            // commandListener ends up attached to both the command manager's listener list and the
            // BeeProManager, and onDestroy removes it from both.
            getCommandManager()?.addListener(commandListener)
            beeProManager!!.registerListener(commandListener)
        }
        // Passes each connection state for the selected address to a new ConnectionStateHandler.
        // Because the observer is bound to this activity's lifecycle, values arrive only while the
        // activity is at least started.
        ViewModelProvider(this).get(DeviceViewModel::class.java)
            .getDeviceState(selectedProductAddress!!).observe(this, Observer { ConnectionStateHandler(this).invoke(it) })
        // The seven labels follow the same order as btnContainerIds, so a label's index here is
        // the index of its dialog row. For example, the next-track label is at index 1, which
        // selects R.id.next_track_cl_12 in showActionDialog.
        actions = arrayOf(
         customResources!!.getString(R.string.volume_up_text),
         customResources!!.getString(R.string.next_track_text),
         customResources!!.getString(R.string.voice_assistance_text),
         customResources!!.getString(R.string.toggle_ambient_mode),
         customResources!!.getString(R.string.play_pause_text),
         customResources!!.getString(R.string.off_text),
         customResources!!.getString(R.string.default_text))

        // The nine labels follow the order of acBtnContainerIds. For example, previous track is at
        // index 3, which matches R.id.previous_track_cl_12 in showEarbudGestureDialog.
        actionsAC = arrayOf(customResources!!.getString(R.string.volume_up_text),
            customResources!!.getString(R.string.volume_down_text),
            customResources!!.getString(R.string.next_track_text),
            customResources!!.getString(R.string.previous_track_text),
            customResources!!.getString(R.string.voice_assistance_text),
            customResources!!.getString(R.string.toggle_ambient_mode),
            customResources!!.getString(R.string.play_pause_text),
            customResources!!.getString(R.string.off_text),
            customResources!!.getString(R.string.default_text))

        // initViews has to run before the snapshot below, so that every slot field starts as the
        // default label rather than the layout's placeholder text.
        initViews()

        // At this point every row shows the default label, so all eight slot fields start equal to
        // it until a report from the earbuds overwrites them.
        rightActionSlot1 = ui.rightActionLayout.singleTapActionTv.text.toString()
        rightActionSlot2 = ui.rightActionLayout.doubleTapActionTv.text.toString()
        rightActionSlot3 = ui.rightActionLayout.tripleTapActionTv.text.toString()
        rightActionSlot4 = ui.rightActionLayout.pressHoldActionTv.text.toString()

        leftActionSlot1 = ui.leftActionLayout.singleTapActionTv.text.toString()
        leftActionSlot2 = ui.leftActionLayout.doubleTapActionTv.text.toString()
        leftActionSlot3 = ui.leftActionLayout.tripleTapActionTv.text.toString()
        leftActionSlot4 = ui.leftActionLayout.pressHoldActionTv.text.toString()
        // On the legacy product the press-and-hold rows are hidden and get no click listener. Each
        // of the other rows gets a listener built from this activity and a small integer.
        if(selectedProductUuid.equals(legacyProductUuid, false)){
            ui.rightActionLayout.pressHoldCl.visibility = View.GONE
            ui.leftActionLayout.pressHoldCl.visibility = View.GONE
            ui.rightActionLayout.singleTapCl.setOnClickListener(ActionTapClickListener(this, 0))

            ui.rightActionLayout.doubleTapCl.setOnClickListener(TapActionClickListener(this, 1))

            ui.rightActionLayout.tripleTapCl.setOnClickListener(ActionTapClickListener(this, 2))

            ui.leftActionLayout.singleTapCl.setOnClickListener(ActionLayoutClickListener(this, 2))

            ui.leftActionLayout.doubleTapCl.setOnClickListener(ActionSyncClickListener(this, 2))

            ui.leftActionLayout.tripleTapCl.setOnClickListener(TapActionClickListener(this, 2))


            // The ?. is there because the binding field for the reset icon is nullable. When that
            // view is absent, no reset listener is attached.
            ui.resetCustomControlsIv?.setOnClickListener(ActionTapClickListener(this, 3))

        }else{
            // Click listeners are attached only if BeeProManager reports a connection while
            // onCreate runs. Nothing in this class attaches them later, so rows created while
            // disconnected stay unclickable for this activity instance.
            if(getBeeProManager().isConnected()){
                ui.leftActionLayout.singleTapCl.setOnClickListener(ActionLayoutClickListener(this, 3))
                ui.leftActionLayout.doubleTapCl.setOnClickListener(ActionSyncClickListener(this, 3))

                ui.leftActionLayout.tripleTapCl.setOnClickListener(TapActionClickListener(this, 3))

                ui.leftActionLayout.pressHoldCl.setOnClickListener(ActionLayoutClickListener(this, 0))

                ui.rightActionLayout.singleTapCl.setOnClickListener(ActionSyncClickListener(this, 0))

                ui.rightActionLayout.doubleTapCl.setOnClickListener(TapActionClickListener(this, 0))

                ui.rightActionLayout.tripleTapCl.setOnClickListener(ActionTapClickListener(this, 1))

                ui.rightActionLayout.pressHoldCl.setOnClickListener(ActionLayoutClickListener(this, 1))

                ui.resetCustomControlsIv?.setOnClickListener(ActionSyncClickListener(this, 1))
            }
        }

        // A font scale above 1.2 means the system text size is more than 120 percent of normal. In
        // that case every header and row label is limited to one line with a trailing ellipsis;
        // for example, at 1.3 a long action name is cut off rather than wrapped. The dialogs use
        // the same threshold.
        if (resources.configuration.fontScale > 1.2) {
            val header = ui.deviceListHeader
            header.findViewById<TextView>(R.id.headerScreenTitleTv).apply {
                isSingleLine = true
                ellipsize = TextUtils.TruncateAt.END
            }
            listOf(
                ui.defaultControlsTv,
                ui.rightActionLayout.rightActionsTv,
                ui.rightActionLayout.singleTapTv,
                ui.rightActionLayout.singleTapActionTv,
                ui.rightActionLayout.doubleTapTv,
                ui.rightActionLayout.doubleTapActionTv,
                ui.rightActionLayout.tripleTapTv,
                ui.rightActionLayout.tripleTapActionTv,
                ui.rightActionLayout.pressHoldTv,
                ui.rightActionLayout.pressHoldActionTv,
                ui.leftActionLayout.leftActionsTv,
                ui.leftActionLayout.singleTapTv,
                ui.leftActionLayout.singleTapActionTv,
                ui.leftActionLayout.doubleTapTv,
                ui.leftActionLayout.doubleTapActionTv,
                ui.leftActionLayout.tripleTapTv,
                ui.leftActionLayout.tripleTapActionTv,
                ui.leftActionLayout.pressHoldTv,
                ui.leftActionLayout.pressHoldActionTv
            ).forEach {
                it.apply {
                    isSingleLine = true
                    ellipsize = TextUtils.TruncateAt.END
                }
            }
        }

        val header = ui.deviceListHeader
        // The header's custom_view is hidden for every product, whichever branch ran above.
        header.findViewById<View>(R.id.custom_view).visibility = View.GONE
    }
    /**
     * The ?. calls skip any manager that was never created, as on the legacy product, where
     * onCreate fetches neither.
     */
    override fun onDestroy() {
        super.onDestroy()
        commandManager?.listeners?.remove(commandListener)
        beeProManager?.unregisterListener(commandListener)
        beeProManager?.unregisterStateCallback(beeProListener)
    }
    /**
     * onStart runs on every return to the foreground, so the request for the current gesture
     * settings is repeated each time. On the non-legacy path the packet for command 1795 goes out
     * only while BeeProManager reports a connection.
     */
    override fun onStart() {
        super.onStart()
        if(selectedProductUuid.equals(legacyProductUuid, false)){
            registerCallbacks()
        }else{
            if(getBeeProManager().isConnected()){
                getBeeProManager().commandManager.sendPacket(CommandPacket.build(1795.toShort()))
            }
        }

        // The overlay is hidden by refreshAfterDelay after three seconds whether or not a reply
        // has arrived. Because lifecycleScope is cancelled when the activity is destroyed, the
        // hide is skipped if the activity goes away during the delay.
        runOnUiThread(LoadingOverlayRunnable(this, 0))
        lifecycleScope.launch {
            refreshAfterDelay(this@CustomizeControlsForAndroid12Activity)
        }
    }

    /**
     * Status 1012 and every unlisted status both produce EmptyRunnable(3). Only 1022 selects
     * EmptyRunnable(2).
     */
    override fun onStatusChanged(status: Int) {
        runOnUiThread(
            when (status) {
                1012 -> EmptyRunnable(3)
                1022 -> EmptyRunnable(2)
                else -> EmptyRunnable(3)
            }
        )
    }
    companion object {
        /** Read by the listeners when they run; it carries no value of its own. */
        const val zeroValue = 0
        /** Read by the activity preloader; it carries no value of its own. */
        const val initToken = 0

        /**
         * delay suspends the coroutine without blocking the thread. The hide is posted to the UI
         * thread because a coroutine that is resumed elsewhere may not be on the main thread.
         */
        @JvmStatic
        suspend fun refreshAfterDelay(activity:CustomizeControlsForAndroid12Activity) {
            delay(3000L)
            activity.runOnUiThread(LoadingOverlayHideRunnable(activity, 1))
        }
        /**
         * Each GestureSlot carries side, gesture and action as bytes. The action is mapped to a
         * label using the same codes selectAcAction sends, and side 2 selects the right rows while
         * side 1 selects the left. Gesture 1 to 4 picks single tap, double tap, triple tap and
         * press-and-hold. For example, side 1, gesture 4 and action 49 put the volume-down label
         * on the left press-and-hold row and into leftActionSlot4. An unknown side or gesture is
         * skipped, and an unknown action, including the -1 sent for default, shows the default
         * label.
         */
        @JvmStatic
        fun applyActionLabels(
            activity: CustomizeControlsForAndroid12Activity,
            gestureSlots: List<GestureSlot>?
        ) {
            if (gestureSlots.isNullOrEmpty()) return

            for (i in gestureSlots.indices) {
                // toInt on a Byte keeps the sign, so a reported byte above 127 arrives as a
                // negative number and falls to the default label.
                val action = gestureSlots[i].action.toInt()
                val actionName = activity.customResources!!.getString(
                    when (action) {
                        0 -> R.string.off_text
                        9 -> R.string.voice_assistance_text
                        101 -> R.string.toggle_ambient_mode
                        52 -> R.string.next_track_text
                        53 -> R.string.previous_track_text
                        48 -> R.string.volume_up_text
                        49 -> R.string.volume_down_text
                        50 -> R.string.play_pause_text
                        else -> R.string.default_text
                    }
                )

                // Any side value other than 1 or 2 matches neither branch, so that entry changes
                // nothing.
                val slot = gestureSlots[i].side.toInt()
                when (slot) {
                    2 -> {
                        when (gestureSlots[i].gesture.toInt()) {
                            1 -> {
                                activity.ui.rightActionLayout.singleTapActionTv.text = actionName
                                activity.rightActionSlot1 = activity.ui.rightActionLayout.singleTapActionTv.text as String
                            }
                            2 -> {
                                activity.ui.rightActionLayout.doubleTapActionTv.text = actionName
                                activity.rightActionSlot2 = activity.ui.rightActionLayout.doubleTapActionTv.text as String
                            }
                            3 -> {
                                activity.ui.rightActionLayout.tripleTapActionTv.text = actionName
                                activity.rightActionSlot3 = activity.ui.rightActionLayout.tripleTapActionTv.text as String
                            }
                            4 -> {
                                activity.ui.rightActionLayout.pressHoldActionTv.text = actionName
                                activity.rightActionSlot4 = activity.ui.rightActionLayout.pressHoldActionTv.text as String
                            }
                        }
                    }
                    1 -> {
                        when (gestureSlots[i].gesture.toInt()) {
                            1 -> {
                                activity.ui.leftActionLayout.singleTapActionTv.text = actionName
                                activity.leftActionSlot1 = activity.ui.leftActionLayout.singleTapActionTv.text as String
                            }
                            2 -> {
                                activity.ui.leftActionLayout.doubleTapActionTv.text = actionName
                                activity.leftActionSlot2 = activity.ui.leftActionLayout.doubleTapActionTv.text as String
                            }
                            3 -> {
                                activity.ui.leftActionLayout.tripleTapActionTv.text = actionName
                                activity.leftActionSlot3 = activity.ui.leftActionLayout.tripleTapActionTv.text as String
                            }
                            4 -> {
                                activity.ui.leftActionLayout.pressHoldActionTv.text = actionName
                                activity.leftActionSlot4 = activity.ui.leftActionLayout.pressHoldActionTv.text as String
                            }
                        }

                    }
                }
            }
        }


        /**
         * The action ids here are the same codes selectAction sends; its 209 for default is
         * unlisted and falls through to the default label. The gesture id holds both side and
         * gesture: odd ids are left and even ids are right, with 1/2 for single tap, 3/4 for
         * double tap and 7/8 for triple tap. For example, gestureId 4 with actionId 6 shows next
         * track on the right double-tap row. Other gesture ids are ignored, so press-and-hold rows
         * and the slot-4 fields are never written here.
         */
        @JvmStatic
        fun applyEarbudLabels(activity: CustomizeControlsForAndroid12Activity, gestureInfoList: List<GestureInfo>) {
            for (i in gestureInfoList.indices) {
                val label = activity.customResources!!.getString(
                    when (gestureInfoList[i].actionId) {
                        0 -> R.string.off_text
                        1 -> R.string.volume_up_text
                        5 -> R.string.toggle_ambient_mode
                        6 -> R.string.next_track_text
                        8 -> R.string.play_pause_text
                        160 -> R.string.voice_assistance_text
                        else -> R.string.default_text
                    }
                )

                when (gestureInfoList[i].gestureId) {
                    1 -> {
                        activity.ui.leftActionLayout.singleTapActionTv.text = label
                        activity.leftActionSlot1 = activity.ui.leftActionLayout.singleTapActionTv.text as String

                    }

                    2 -> {
                        activity.ui.rightActionLayout.singleTapActionTv.text = label
                        activity.rightActionSlot1 = activity.ui.rightActionLayout.singleTapActionTv.text as String

                    }

                    3 -> {
                        activity.ui.leftActionLayout.doubleTapActionTv.text = label
                        activity.leftActionSlot2 = activity.ui.leftActionLayout.doubleTapActionTv.text as String
                    }
                    4 -> {
                        activity.ui.rightActionLayout.doubleTapActionTv.text = label
                        activity.rightActionSlot2 = activity.ui.rightActionLayout.doubleTapActionTv.text as String

                    }

                    7 -> {
                        activity.ui.leftActionLayout.tripleTapActionTv.text = label
                        activity.leftActionSlot3 = activity.ui.leftActionLayout.tripleTapActionTv.text as String
                    }
                    8 -> {
                        activity.ui.rightActionLayout.tripleTapActionTv.text = label
                        activity.rightActionSlot3 = activity.ui.rightActionLayout.tripleTapActionTv.text as String

                    }
                }
            }
        }


    }
    /**
     * Requests the gesture status twice, with 253 and then 254, each with its own
     * CommandResultListener, so each reply reaches its own ResponseRunnable. When there is no
     * active control, nothing is requested.
     */
    fun registerCallbacks(){
        if (ControlManager.instance.getActiveControl() != null) {
            ControlManager.instance.getActiveControl().getGestureStatus(253, CommandResultListener())
            ControlManager.instance.getActiveControl().getGestureStatus(254, CommandResultListener())
        }
    }

    /**
     * Starts every action row at the default action, in the applied language, until the earbuds
     * report their settings.
     */
    fun initViews() {
        val defaultText = customResources!!.getString(R.string.default_text)
        listOf(
            ui.rightActionLayout.singleTapActionTv,
            ui.rightActionLayout.doubleTapActionTv,
            ui.rightActionLayout.tripleTapActionTv,
            ui.rightActionLayout.pressHoldActionTv,
            ui.leftActionLayout.singleTapActionTv,
            ui.leftActionLayout.doubleTapActionTv,
            ui.leftActionLayout.tripleTapActionTv,
            ui.leftActionLayout.pressHoldActionTv
        ).forEach { it.text = defaultText }
    }

    /**
     * Returns a new list on each call. Its four values match the gesture numbers that
     * applyActionLabels maps to single tap, double tap, triple tap and press-and-hold.
     */
    fun getSlotCodes(): List<Byte> {
        return listOf<Byte>(1, 2, 3, 4)
    }

    /**
     * Shows the overlay in variant 1, then hides it after two seconds, a shorter wait than the
     * three seconds onStart uses. The coroutine is cancelled with the activity, which skips the
     * hide.
     */
    fun actionLoaderOn(){
        runOnUiThread(LoadingOverlayRunnable(this, 1))
        lifecycleScope.launch {
            delay(2000L)
            runOnUiThread(LoadingOverlayHideRunnable(this@CustomizeControlsForAndroid12Activity, 1))
        }
    }

    /**
     * Each label is found through its container and then the text view inside it. All nine rows
     * are given text in the applied language, including the two that showActionDialog later hides.
     * If the layout lacks one of these ids, the chained findViewById call throws a
     * NullPointerException.
     */
    fun setActionTexts(dialog: Dialog) {
        val volumeUpTv = dialog.findViewById<ConstraintLayout>(R.id.volume_up_cl_12).findViewById<TextView>(R.id.volume_up_tv)
        volumeUpTv.text = customResources!!.getString(R.string.volume_up_text)
        val volumeDownTv = dialog.findViewById<ConstraintLayout>(R.id.volume_down_cl_12).findViewById<TextView>(R.id.volume_down_tv)
        volumeDownTv.text = customResources!!.getString(R.string.volume_down_text)
        val nextTrackTv = dialog.findViewById<ConstraintLayout>(R.id.next_track_cl_12).findViewById<TextView>(R.id.next_track_tv)
        nextTrackTv.text = customResources!!.getString(R.string.next_track_text)
        val previousTrackTv = dialog.findViewById<ConstraintLayout>(R.id.previous_track_cl_12).findViewById<TextView>(R.id.previous_track_tv)
        previousTrackTv.text = customResources!!.getString(R.string.previous_track_text)
        val voiceAssistanceTv = dialog.findViewById<ConstraintLayout>(R.id.voice_assistance_cl_12).findViewById<TextView>(R.id.voice_assistance_tv)
        voiceAssistanceTv.text = customResources!!.getString(R.string.voice_assistance_text)
        val toggleTv = dialog.findViewById<ConstraintLayout>(R.id.toggle_cl_12).findViewById<TextView>(R.id.toggle_tv)
        toggleTv.text = customResources!!.getString(R.string.toggle_ambient_mode)
        val playPauseTv = dialog.findViewById<ConstraintLayout>(R.id.play_pause_cl_12).findViewById<TextView>(R.id.play_pause_tv)
        playPauseTv.text = customResources!!.getString(R.string.play_pause_text)
        val offTv = dialog.findViewById<ConstraintLayout>(R.id.off_cl_12).findViewById<TextView>(R.id.off_tv)
        offTv.text = customResources!!.getString(R.string.off_text)
        val defaultTv = dialog.findViewById<ConstraintLayout>(R.id.default_cl_12).findViewById<TextView>(R.id.default_tv)
        defaultTv.text = customResources!!.getString(R.string.default_text)
        if (resources.configuration.fontScale > 1.2) {
            listOf(
                volumeUpTv,
                volumeDownTv,
                nextTrackTv,
                previousTrackTv,
                voiceAssistanceTv,
                toggleTv,
                playPauseTv,
                offTv,
                defaultTv
            ).forEach {
                it.apply {
                    isSingleLine = true
                    ellipsize = TextUtils.TruncateAt.END
                }
            }
        }
    }

    @SuppressLint("CutPasteId")
    fun showActionDialog(gestureId: Int, currentAction: String, deviceTv: TextView, row: Int){
        val dialog = Dialog(this, R.style.DisconnectDialog)
        dialog.setContentView(R.layout.popup_customize_controls_android_12)
        dialog.show()
        var heading = dialog.findViewById<TextView>(R.id.heading_tv)
        var closeBtn = dialog.findViewById<ImageView>(R.id.close_iv)
        var closeBtnTv = dialog.findViewById<TextView>(R.id.close_btn_tv)
        closeBtnTv.text = customResources!!.getString(R.string.close_custom_control)

        setActionTexts(dialog)
        // The parameter named currentAction holds the current action label, not a side. Its position
        // in actions selects the row to mark as checked.
        val currentIndex = actions.indexOf(currentAction)
        // selectAction both marks the current row and sends its code through setGestureStatus, so
        // opening the dialog already sends the current action to the earbuds once.
        selectAction(gestureId,btnContainerIds,btnImageIds,btnTextIds,btnContainerIds[currentIndex],dialog)
        // Besides returning the heading, this hides volume down and previous track for rows 0 to
        // 5. Rows 0 to 2 are the right earbud and 3 to 5 the left. Any other row gets an empty
        // heading and keeps every row.
        fun title(): String {
            // Volume down and previous track are not offered for these gestures
            if (row in 0..5) {
                dialog.findViewById<ConstraintLayout>(R.id.volume_down_cl_12).visibility = View.GONE
                dialog.findViewById<ConstraintLayout>(R.id.previous_track_cl_12).visibility = View.GONE
            }
            return when (row) {
                0 -> "${customResources!!.getString(R.string.right_earbud_text)} ${customResources!!.getString(R.string.single_tap_text)} ${customResources!!.getString(R.string.settings_text)}"
                1 -> "${customResources!!.getString(R.string.right_earbud_text)} ${customResources!!.getString(R.string.double_tap_text)} ${customResources!!.getString(R.string.settings_text)}"
                2 -> "${customResources!!.getString(R.string.right_earbud_text)} ${customResources!!.getString(R.string.triple_tap_text)} ${customResources!!.getString(R.string.settings_text)}"
                3 -> "${customResources!!.getString(R.string.left_earbud_text)} ${customResources!!.getString(R.string.single_tap_text)} ${customResources!!.getString(R.string.settings_text)}"
                4 -> "${customResources!!.getString(R.string.left_earbud_text)} ${customResources!!.getString(R.string.double_tap_text)} ${customResources!!.getString(R.string.settings_text)}"
                5 -> "${customResources!!.getString(R.string.left_earbud_text)} ${customResources!!.getString(R.string.triple_tap_text)} ${customResources!!.getString(R.string.settings_text)}"
                else -> ""
            }
        }
        // title() runs after selectAction, so the rows it hides are hidden after the current row
        // has already been marked.
        heading.text = title()
        if (resources.configuration.fontScale > 1.2) {
            heading.apply {
                isSingleLine = true
                ellipsize = TextUtils.TruncateAt.END
            }
            closeBtnTv.apply {
                isSingleLine = true
                ellipsize = TextUtils.TruncateAt.END
            }
        }
        // Every option row, including any that title() hid, gets its own OptionClickListener with
        // the current label, row, gesture id, the row's container id, the dialog and the activity
        // row's text view.
        for (container in btnContainerIds) {
            dialog.findViewById<ConstraintLayout>(container).setOnClickListener(
                OptionClickListener(currentAction, row, this, gestureId, container, dialog, deviceTv, 1)
            )
        }
        closeBtn.setOnClickListener(DialogDismissAllClickListener(dialog, 6))
        closeBtnTv.setOnClickListener(DialogDismissSettingsClickListener(dialog, 8))
        // The close icon and the close text get separate dismiss listeners with different
        // integers. Dismissal by any route then triggers ActivityDismissListener with 1, while the
        // other dialog uses 0.
        dialog.setOnDismissListener(ActivityDismissListener(this, 1))
    }
    /**
     * Does the same as showActionDialog for products that are not legacy, using the nine-entry
     * actionsAC and acBtn arrays and taking side and gesture as separate bytes. A label missing
     * from actionsAC makes indexOf return -1, and acBtnContainerIds[-1] throws. Because
     * selectAcAction sends a packet for the current label, opening this dialog sends one command
     * before the user picks anything.
     */
    fun showEarbudGestureDialog(side: Byte, gesture: Byte, action: String, deviceTv: TextView, row: Int){
        val dialog = Dialog(this, R.style.DisconnectDialog)
        dialog.setContentView(R.layout.popup_customize_controls_android_12)
        dialog.show()
        var heading = dialog.findViewById<TextView>(R.id.heading_tv)
        var closeBtn = dialog.findViewById<ImageView>(R.id.close_iv)
        var closeBtnTv = dialog.findViewById<TextView>(R.id.close_btn_tv)
        closeBtnTv.text = customResources!!.getString(R.string.close_custom_control)

        setActionTexts(dialog)
        val currentIndex = actionsAC.indexOf(action)
        selectAcAction(side,gesture,acBtnContainerIds,acBtnImageIds,acBtnTextIds,acBtnContainerIds[currentIndex],dialog)
        // Values 0 to 3 of row are right single, double, triple tap and press-and-hold, and 4
        // to 7 are the same for the left. Press-and-hold also hides both volume rows. Any other
        // value gives an empty heading.
        fun title(): String {
            return when (row) {
                0 -> "${customResources!!.getString(R.string.right_earbud_text)} ${customResources!!.getString(R.string.single_tap_text)} ${customResources!!.getString(R.string.settings_text)}"
                1 -> "${customResources!!.getString(R.string.right_earbud_text)} ${customResources!!.getString(R.string.double_tap_text)} ${customResources!!.getString(R.string.settings_text)}"
                2 -> "${customResources!!.getString(R.string.right_earbud_text)} ${customResources!!.getString(R.string.triple_tap_text)} ${customResources!!.getString(R.string.settings_text)}"
                3 -> {
                    dialog.findViewById<ConstraintLayout>(R.id.volume_up_cl_12).visibility = View.GONE
                    dialog.findViewById<ConstraintLayout>(R.id.volume_down_cl_12).visibility = View.GONE
                    "${customResources!!.getString(R.string.right_earbud_text)} ${customResources!!.getString(R.string.press_and_hold_text)} ${customResources!!.getString(R.string.settings_text)}"
                }
                4 -> "${customResources!!.getString(R.string.left_earbud_text)} ${customResources!!.getString(R.string.single_tap_text)} ${customResources!!.getString(R.string.settings_text)}"
                5 -> "${customResources!!.getString(R.string.left_earbud_text)} ${customResources!!.getString(R.string.double_tap_text)} ${customResources!!.getString(R.string.settings_text)}"
                6 -> "${customResources!!.getString(R.string.left_earbud_text)} ${customResources!!.getString(R.string.triple_tap_text)} ${customResources!!.getString(R.string.settings_text)}"
                7 -> {
                    dialog.findViewById<ConstraintLayout>(R.id.volume_up_cl_12).visibility = View.GONE
                    dialog.findViewById<ConstraintLayout>(R.id.volume_down_cl_12).visibility = View.GONE
                    "${customResources!!.getString(R.string.left_earbud_text)} ${customResources!!.getString(R.string.press_and_hold_text)} ${customResources!!.getString(R.string.settings_text)}"
                }
                else -> ""
            }
        }
        heading.text = title()
        if (resources.configuration.fontScale > 1.2) {
            heading.apply {
                isSingleLine = true
                ellipsize = TextUtils.TruncateAt.END
            }
            closeBtnTv.apply {
                isSingleLine = true
                ellipsize = TextUtils.TruncateAt.END
            }
        }
        // Each of the nine rows gets an ActionOptionClickListener carrying the current label, row,
        // side, gesture, the row's container id, the dialog and the activity row's text view.
        for (container in acBtnContainerIds) {
            dialog.findViewById<ConstraintLayout>(container).setOnClickListener(
                ActionOptionClickListener(action, row, this, side, gesture, container, dialog, deviceTv)
            )
        }
        closeBtn.setOnClickListener(DialogDismissAllClickListener(dialog, 5))
        closeBtnTv.setOnClickListener(DialogDismissSettingsClickListener(dialog, 7))
        dialog.setOnDismissListener(ActivityDismissListener(this, 0))
    }
    fun resetToDefault(side: Byte, gesture: Byte, action: String) {
        action == customResources!!.getString(R.string.default_text)
        // The block is side, 0, gesture, -1, the same block selectAcAction sends when the default
        // label is chosen. If getCommandManager returns null, nothing is sent.
        val actionParams = byteArrayOf(side, 0, gesture, -1)
        getCommandManager()?.sendPacket(CommandPacket.build(1796.toShort(), actionParams))
    }
    /**
     * Holds the last code chosen by selectAction. It is shared by every dialog of this activity
     * and is not reset between them.
     */
    var selectedActionCode : Int = -1
    /**
     * The parameter named gestureId is sent as the gesture of a GestureInfo. The label matched here
     * maps to the same codes that applyEarbudLabels reads back, plus 209 for default. If no string
     * matches, selectedActionCode keeps its previous value, which starts at -1.
     */
    fun selectAction(gestureId: Int, btnIds: Array<Int>, btnImageIds: Array<Int>, btnTxtIds: Array<Int>, selectedContainerId: Int, dialog: Dialog): String {
        // Walks every container id, marks the selected one as checked and gives every other row
        // the unselected image. If selectedContainerId is not in btnIds, no row is checked,
        // nothing is sent and the method returns an empty string.
        var actionTextString = ""
        for(containerId in btnIds){
            // The container ids are distinct, so indexOf returns the loop position, which picks
            // the matching entries from the parallel image and text arrays.
            var index = btnIds.indexOf(containerId)
            if (containerId == selectedContainerId){
                val imageView = dialog.findViewById<ImageView>(btnImageIds[index])
                val textView = dialog.findViewById<TextView>(btnTxtIds[index])
                imageView.setImageResource(R.drawable.checked)
                actionTextString = textView.text.toString()

                if(customResources!!.getString(R.string.play_pause_text).equals(actionTextString)){
                    selectedActionCode = 8
                }else if(customResources!!.getString(R.string.volume_up_text).equals(actionTextString)){
                    selectedActionCode = 1
                }else if(customResources!!.getString(R.string.next_track_text).equals(actionTextString)){
                    selectedActionCode = 6
                } else if(customResources!!.getString(R.string.off_text).equals(actionTextString)){
                    selectedActionCode = 0
                } else if(customResources!!.getString(R.string.toggle_ambient_mode).equals(actionTextString)){
                    selectedActionCode = 5
                } else if(customResources!!.getString(R.string.voice_assistance_text).equals(actionTextString)){
                    selectedActionCode = 160
                } else if(customResources!!.getString(R.string.default_text).equals(actionTextString)){
                    selectedActionCode = 209
                }

                // Sends a single GestureInfo made of the gesture id and the code chosen above; for
                // example, next track with gestureId 3 sends GestureInfo(3, 6). If there is no
                // active control, nothing is sent.
                ControlManager.instance.getActiveControl()?.setGestureStatus(listOf(GestureInfo(gestureId,selectedActionCode)), CommandResultListener())
            }else{
                dialog.findViewById<ImageView>(btnImageIds[index]).setImageResource(R.drawable.round_stroke_unselected)
            }
        }
        return actionTextString
    }

    /**
     * Marks the chosen row and clears the others, then sends a four-byte parameter block: side,
     * 0, gesture, action code. For example, side 2, gesture 1 and next track give [2, 0,
     * 1, 52]. A label that matches no string leaves acActionCode at its previous value.
     */
    fun selectAcAction(side: Byte,gesture: Byte, acBtnIds: Array<Int>, acBtnImageIds: Array<Int>, acBtnTxtIds: Array<Int>, selectedContainerId: Int, dialog: Dialog): String {
        var actionTextString = ""
        for(containerId in acBtnIds){
            var slotIndex = acBtnIds.indexOf(containerId)
            if (containerId == selectedContainerId){
                val imageView = dialog.findViewById<ImageView>(acBtnImageIds[slotIndex])
                val textView = dialog.findViewById<TextView>(acBtnTxtIds[slotIndex])
                imageView.setImageResource(R.drawable.checked)
                actionTextString = textView.text.toString()

                if(customResources!!.getString(R.string.play_pause_text).equals(actionTextString)){
                    acActionCode = 50
                }else if(customResources!!.getString(R.string.volume_up_text).equals(actionTextString)){
                    acActionCode = 48
                }else if(customResources!!.getString(R.string.volume_down_text).equals(actionTextString)){
                    acActionCode = 49
                } else if(customResources!!.getString(R.string.next_track_text).equals(actionTextString)){
                    acActionCode = 52
                } else if(customResources!!.getString(R.string.previous_track_text).equals(actionTextString)){
                    acActionCode = 53
                } else if(customResources!!.getString(R.string.off_text).equals(actionTextString)){
                    acActionCode = 0
                } else if(customResources!!.getString(R.string.toggle_ambient_mode).equals(actionTextString)){
                    acActionCode = 101
                } else if(customResources!!.getString(R.string.voice_assistance_text).equals(actionTextString)){
                    acActionCode = 9
                } else if(customResources!!.getString(R.string.default_text).equals(actionTextString)){
                    acActionCode = -1
                }
                // acActionCode is a Byte, so -1 goes into the block as the byte 0xFF, and every
                // code above fits in one byte.
                val actionParams =
                    byteArrayOf(
                        side,
                        0,
                        gesture,
                        acActionCode
                    )
                // Command 1796 is the same command resetToDefault uses. If getCommandManager
                // returns null, no packet is sent, but the row stays marked as checked.
                getCommandManager()?.sendPacket(CommandPacket.build(1796.toShort(), actionParams))
            }else{
                dialog.findViewById<ImageView>(acBtnImageIds[slotIndex]).setImageResource(R.drawable.round_stroke_unselected)

            }
        }
        return actionTextString
    }
    /**
     * Cached command manager. It is set only by getCommandManager and read by onDestroy to remove
     * commandListener.
     */
    private var commandManager: CommandManager? = null
    /**
     * While the cache is null, each call fetches the command manager from BeeProManager and
     * registers commandListener. If BeeProManager has no command manager yet, the cache stays
     * null, so the next call fetches and registers again.
     */
    fun getCommandManager(): CommandManager? {
        if (commandManager == null) {
            commandManager = getBeeProManager().commandManager
            getBeeProManager().registerListener(commandListener)
        }
        return commandManager
    }
    /**
     * Set only through getBeeProManager. It stays null for the legacy product unless something
     * calls that getter.
     */
    private var beeProManager: BeeProManager? = null
    private val beeProListener : BeeProListener = object : BeeProListener {
        // The state passed to onEvent is not used; the manager's current state is read instead.
        // Synchronizing on the activity runs events one at a time. State 260 hides overlay variant
        // 0, 264 gives EmptyRunnable(3) and any other state EmptyRunnable(4). An exception is
        // logged and not rethrown, so a failure here does not stop later events.
        override fun onEvent(state: Int) {
            synchronized(this@CustomizeControlsForAndroid12Activity) {
                try {
                    val managerState = getBeeProManager().state
                    runOnUiThread(
                        when (managerState) {
                            260 -> LoadingOverlayHideRunnable(this@CustomizeControlsForAndroid12Activity, 0)
                            264 -> EmptyRunnable(3)
                            else -> EmptyRunnable(4)
                        }
                    )
                } catch (e: Exception) {
                    Logger.log(e.toString())
                }
            }
        }
    }

    /**
     * Inflates the binding that ui returns, using this activity's layout inflater.
     */
    override fun createBinding(): CustomizeControlsBinding {
        return CustomizeControlsBinding.inflate(layoutInflater)
    }

    /**
     * Both arrays are filled in onCreate; reading either one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var actions: Array<String>
    lateinit var actionsAC: Array<String>
    /**
     * btnContainerIds, btnImageIds and btnTextIds are parallel arrays: the same index names the
     * container, check image and label of one option. Their seven entries leave out volume down
     * and previous track, and their order must stay the same as actions.
     */
    @JvmField
    val btnContainerIds: Array<Int> = arrayOf(R.id.volume_up_cl_12,R.id.next_track_cl_12,R.id.voice_assistance_cl_12,
        R.id.toggle_cl_12,R.id.play_pause_cl_12,R.id.off_cl_12,R.id.default_cl_12)
    @JvmField
    val btnImageIds: Array<Int> = arrayOf(R.id.volume_up_iv,R.id.next_track_iv,R.id.voice_assistance_iv,
        R.id.toggle_iv,R.id.play_pause_iv,R.id.off_iv,R.id.default_iv)
    @JvmField
    val btnTextIds: Array<Int> = arrayOf(R.id.volume_up_tv,R.id.next_track_tv,R.id.voice_assistance_tv,
        R.id.toggle_tv,R.id.play_pause_tv,R.id.off_tv,R.id.default_tv)

    /**
     * The nine-entry versions for products that are not legacy. Their order must stay the same as
     * actionsAC, with volume down and previous track at indices 1 and 3.
     */
    @JvmField
    val acBtnContainerIds: Array<Int> = arrayOf(R.id.volume_up_cl_12,R.id.volume_down_cl_12,R.id.next_track_cl_12,
        R.id.previous_track_cl_12,R.id.voice_assistance_cl_12,R.id.toggle_cl_12,
        R.id.play_pause_cl_12,R.id.off_cl_12,R.id.default_cl_12)
    @JvmField
    val acBtnImageIds: Array<Int> = arrayOf(R.id.volume_up_iv,R.id.volume_down_iv,R.id.next_track_iv,R.id.previous_track_iv,R.id.voice_assistance_iv,
        R.id.toggle_iv,R.id.play_pause_iv,R.id.off_iv,R.id.default_iv)
    @JvmField
    val acBtnTextIds: Array<Int> = arrayOf(R.id.volume_up_tv,R.id.volume_down_tv,R.id.next_track_tv,R.id.previous_track_tv,R.id.voice_assistance_tv,R.id.toggle_tv,
        R.id.play_pause_tv,R.id.off_tv,R.id.default_tv)

    /**
     * The last code chosen by selectAcAction. It starts at -1, the same value sent for the default
     * action.
     */
    var acActionCode : Byte = -1
    var currentActionText : String? = null
    var ableclick:Boolean? = null
    var currentSlotText : String? = null
    var unNeededFlag : Boolean? = null
    /**
     * Resources in the applied language, created in onCreate. It is null before then, and every !!
     * read of it throws.
     */
    @JvmField
    var customResources : Resources? = null
    /**
     * State 260 here shows overlay variant 2, while beeProListener hides variant 0 when the
     * manager's state is 260. onList passes the list, which may be null, to a TaskRunnable tagged
     * 5 on the UI thread.
     */
    private val commandListener = object : HeadsetStateListener() {
        override fun onStateChanged(state: Int) {
            if (state == 260)
                runOnUiThread(LoadingOverlayRunnable(this@CustomizeControlsForAndroid12Activity, 2))
        }

        override fun onList(list: ArrayList<*>?) {
            runOnUiThread(TaskRunnable(5, this@CustomizeControlsForAndroid12Activity, list))
        }
    }
    /**
     * Read from the intent in onCreate and compared with legacyProductUuid and acProductUuid,
     * case-sensitively, to pick the branch in onCreate and onStart.
     */
    @JvmField
    var selectedProductUuid: String? = null
    /**
     * A UUID equal to this one takes the legacy branch: three gestures per side and the status
     * requests through ControlManager.
     */
    @JvmField
    val legacyProductUuid = "00000000-0000-0000-0099-aabbccddeeff"
    /**
     * The eight slot fields hold the labels currently shown on the rows, with 1 to 4 meaning
     * single tap, double tap, triple tap and press-and-hold. onCreate sets them and the two
     * companion label functions update them.
     */
    @JvmField
    var leftActionSlot1:String = ""
    @JvmField
    var leftActionSlot2:String = ""
    @JvmField
    var leftActionSlot3:String = ""
    @JvmField
    var leftActionSlot4:String = ""
    @JvmField
    var rightActionSlot1:String = ""
    @JvmField
    var rightActionSlot2:String = ""
    @JvmField
    var rightActionSlot3:String = ""
    @JvmField
    var rightActionSlot4:String = ""
    /**
     * Only this UUID makes onCreate fetch the managers and attach commandListener. Another UUID
     * that is not legacy can still fetch BeeProManager later through getBeeProManager.
     */
    @JvmField
    val acProductUuid = "010002fd-3c17-d293-8e48-14fe2e4da212"
    /**
     * The address whose connection state onCreate observes through DeviceViewModel.
     */
    var selectedProductAddress :String? = null

    // The selected product's name, address and connected flags, as ConnectionStateHandler keeps
    // them from the saved device (legacyConnected for the legacy earbuds, acConnected for the others).
    @JvmField
    var productName: String? = null
    @JvmField
    var productAddress: String? = null
    @JvmField
    var legacyConnected: Boolean? = null
    @JvmField
    var acConnected: Boolean? = null
}

