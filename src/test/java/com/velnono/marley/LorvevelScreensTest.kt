/*
 * Runs the device settings, equaliser and customize-controls screens against linked earbuds, once
 * for each chip name. A change made in the UI is checked on the earbuds, either through
 * rig.earbuds.agent or by sending a read with rig.send. It is then checked again after the screen
 * is closed and reopened, so the value shown must have come back from the earbuds. settings,
 * openEqualiser and openControls give each test a connected pair and the screen it needs.
 */
package com.velnono.marley

import android.app.Activity
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velnono.marley.dashboard.ui.device_settings.DeviceSettingsActivity
import com.velnono.marley.device.ui.devicesettings.CustomizeControlsForAndroid12Activity
import com.velnono.marley.device.ui.devicesettings.EqualizerActivity
import app.message.EqCategory
import device.ControlManager.CommandType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.ParameterizedRobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The device settings, equaliser and customize-controls screens of a saved Lorvevel pair, on each chip. */
@RunWith(ParameterizedRobolectricTestRunner::class)
class LorvevelScreensTest(chipName: String) {

    companion object {
        @JvmStatic
        @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
        fun chips() = listOf(arrayOf("AB1568"), arrayOf("AB1562"), arrayOf("AB1558"))
    }

    private val rig = LorvevelRig(chipName)

    @After
    fun release() = rig.release()

    private fun settings(): DeviceSettingsActivity {
        rig.linkEarbuds()
        // connected() waits until the controller is ready, so the settings open with a working
        // link.
        return rig.openSettings(rig.connected())
    }

    /**
     * laidOut is a member extension of the rig, so it is reached inside with(rig); the holder is
     * non-null only for rows inside the 1080 by 2000 layout.
     */
    private fun RecyclerView.row(position: Int): View = with(rig) { laidOut() }.findViewHolderForAdapterPosition(position)!!.itemView

    private fun openEqualiser(settings: DeviceSettingsActivity): EqualizerActivity {
        // The tap only asks for the equaliser, so rig.next builds it from the intent that the
        // settings screen started.
        settings.findViewById<View>(R.id.rowThree)!!.performClick(); rig.idle()
        val eq = rig.next(settings, EqualizerActivity::class.java)
        // The loader stays until the earbuds' modes are shown.
        rig.waitFor("modes shown") { eq.findViewById<View>(R.id.contentContainer)!!.visibility == View.VISIBLE && eq.modeItems!!.isNotEmpty() }
        return eq
    }

    @Test
    fun deviceSettingsShowTheEarbudsModesAndTurnNoiseCancellingOn() {
        var settings = settings()
        val presets = settings.findViewById<RecyclerView>(R.id.eqPresetList)!!
        // The preset list fills after the earbuds answer, so the test waits for all four rows.
        rig.waitFor("preset list") { presets.adapter?.itemCount == 4 }
        assertEquals(settings.getString(R.string.eq_preset_flat), (presets.row(0) as TextView).text.toString())

        val anc = settings.findViewById<CompoundButton>(R.id.modeToggle)!!
        anc.performClick(); rig.idle()
        // The agent's ANC band is read on the earbuds' side, so this checks that the write reached
        // them and not just that the toggle changed.
        rig.waitFor("ANC on the earbuds") { rig.earbuds.agent.ancBand.toInt() != 0 }
        rig.close(settings)

        // A fresh main screen and settings screen, so the toggle can only be on if it was read
        // back from the earbuds.
        settings = rig.openSettings(rig.startMain())
        rig.waitFor("ANC toggle read back on") { settings.findViewById<CompoundButton>(R.id.modeToggle)!!.isChecked }
    }

    @Test
    fun aListedPresetPickedAfterTheEarbudsDropTheLinkLeavesTheScreenUp() {
        val settings = settings()
        val presets = settings.findViewById<RecyclerView>(R.id.eqPresetList)!!
        rig.waitFor("preset list") { presets.adapter?.itemCount == 4 }
        // The host is taken before the drop, while the connector still has it.
        val host = rig.host()
        rig.earbuds.drop()
        rig.waitFor("link back to idle") { host.transport.getCurrentState() === host.transport.idleState }

        // With the link already idle, the tap on a preset must not finish the settings screen.
        presets.row(1).performClick(); rig.idle()
        assertFalse(settings.isFinishing)
    }

    @Test
    fun theEqualiserKeepsABandChangeSavedUnderANameAndADeletedSlotIsGone() {
        val settings = settings()
        var eq = openEqualiser(settings)
        // The earbuds' flat, two presets and custom slot 101, and the app's custom mode.
        assertEquals(listOf(1, 2, 3, 101, EqualizerActivity.CUSTOM_MODE), eq.modeItems!!.map { it.categoryId })
        val modes = eq.findViewById<RecyclerView>(R.id.presetList)!!
        // Row 1 is preset 2, following the order checked just above.
        modes.row(1).performClick()
        @Suppress("UNCHECKED_CAST")
        rig.waitFor("preset 2 in use") { (rig.send(CommandType.GET_RUNNING_EQ_SETTINGS).message!!.getMsgContent() as List<EqCategory>).any { it.categoryId == 2 && it.status == 1 } }

        // Row 4 is the app's custom mode, the last in the list.
        modes.row(4).performClick(); rig.idle()
        // Child 2 is the third band; its gain field is edited directly.
        val band = eq.findViewById<android.view.ViewGroup>(R.id.bandsContainer)!!.getChildAt(2).findViewById<EditText>(R.id.bandGainEt)!!
        band.setText("4.5")
        // Saving opens a naming dialog, and the custom mode is written to the earbuds only after
        // the name is confirmed.
        eq.findViewById<View>(R.id.saveButton)!!.performClick(); rig.idle()
        val naming = ShadowDialog.getLatestDialog()!!
        naming.findViewById<EditText>(R.id.eq_name_et)!!.setText("Commute")
        naming.findViewById<View>(R.id.eq_name_save_btn)!!.performClick(); rig.idle()
        rig.waitFor("custom mode on the earbuds") { eq.indexOfSetting(EqualizerActivity.CUSTOM_MODE) >= 0 }
        rig.close(eq)

        eq = openEqualiser(settings)
        // single() fails unless exactly one custom mode is listed after reopening.
        val custom = eq.modeItems!!.single { it.categoryId == EqualizerActivity.CUSTOM_MODE }
        assertEquals("Commute", custom.presetName)
        assertTrue(custom.isCurrentPresetId)
        assertEquals("4.5", eq.findViewById<android.view.ViewGroup>(R.id.bandsContainer)!!.getChildAt(2).findViewById<EditText>(R.id.bandGainEt)!!.text.toString())
        rig.close(eq)

        // Deleting custom slot 101 (RESET_EQ_SETTINGS) takes it off the earbuds and the screen.
        rig.send(CommandType.RESET_EQ_SETTINGS, mapOf("CategoryId" to 101))
        eq = openEqualiser(settings)
        assertTrue(eq.modeItems!!.none { it.categoryId == 101 })
    }

    /**
     * Reads the action label shown in one tap slot on one side's layout.
     */
    private fun Activity.slot(side: Int, id: Int) = findViewById<View>(side)!!.findViewById<TextView>(id)!!.text.toString()

    private fun openControls(settings: DeviceSettingsActivity): CustomizeControlsForAndroid12Activity {
        // rowFour asks for the controls screen, which rig.next then builds.
        settings.findViewById<View>(R.id.rowFour)!!.performClick(); rig.idle()
        return rig.next(settings, CustomizeControlsForAndroid12Activity::class.java)
    }

    @Test
    fun customizeControlsShowTheEarbudsGesturesAndKeepAChange() {
        val settings = settings()
        var controls = openControls(settings)
        val playPause = settings.getString(R.string.play_pause_text)
        val volumeUp = settings.getString(R.string.volume_up_text)
        // Both sides are read (gestures 253 and 254).
        rig.waitFor("the earbuds' gestures") {
            controls.slot(R.id.left_action_layout, R.id.single_tap_action_tv) == playPause &&
                controls.slot(R.id.right_action_layout, R.id.triple_tap_action_tv) == volumeUp
        }
        assertEquals(settings.getString(R.string.next_track_text), controls.slot(R.id.left_action_layout, R.id.double_tap_action_tv))

        // The earbuds report voice assistant and the ambient toggle under other codes than those written.
        for ((slot, action) in listOf(R.id.single_tap_cl to R.id.voice_assistance_cl_12, R.id.double_tap_cl to R.id.toggle_cl_12)) {
            controls.findViewById<View>(R.id.right_action_layout)!!.findViewById<View>(slot)!!.performClick(); rig.idle()
            ShadowDialog.getLatestDialog()!!.findViewById<View>(action)!!.performClick(); rig.idle()
        }
        rig.close(controls)

        controls = openControls(settings)
        rig.waitFor("the changes read back") {
            controls.slot(R.id.right_action_layout, R.id.single_tap_action_tv) == settings.getString(R.string.voice_assistance_text) &&
                controls.slot(R.id.right_action_layout, R.id.double_tap_action_tv) == settings.getString(R.string.toggle_ambient_mode)
        }
        // The slots that were not touched keep the gestures first read.
        assertEquals(playPause, controls.slot(R.id.left_action_layout, R.id.single_tap_action_tv))
        assertEquals(volumeUp, controls.slot(R.id.right_action_layout, R.id.triple_tap_action_tv))
    }
}
