/*
 * Drives the app's real screens under Robolectric against an AudioConnectEarbuds pair behind
 * BeeProManager, checking that every settings screen both reads from and writes to the earbuds.
 * Each test starts from the same state: the manager disconnected and given fresh earbuds, the
 * adapter reporting one bonded, A2DP-connected device, the preset preferences reset, and the
 * product table holding only that device. Tests move from the main list to device settings, and on
 * to the equaliser or controls screen, by replaying the Intent each screen started. Every screen
 * started is recorded so the @After pass can destroy it, and assertions check both the earbuds'
 * fields and what a freshly opened screen shows.
 */
package com.velnono.marley

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.datastore.AppPreferences
import app.preset.AcEqPresets
import com.realsil.sdk.bbpro.BeeProManager
import com.velnono.marley.dashboard.ui.MainScreenActivity
import com.velnono.marley.dashboard.ui.device_settings.DeviceSettingsActivity
import com.velnono.marley.data.marley_product_data.room_db.MarleyProdDB
import com.velnono.marley.device.ui.devicesettings.CustomizeControlsForAndroid12Activity
import com.velnono.marley.device.ui.devicesettings.EqualizerActivity
import earbuds.AudioConnectEarbuds
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import product.ProductData

/** A saved AudioConnect pair, bonded and A2DP-connected, with the earbuds stand-in behind the BeePro manager. */
@RunWith(RobolectricTestRunner::class)
class AudioConnectTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Rows written through this DAO in setup are what the main list is expected to show, and
     * saved() reads the connected flag back from it.
     */
    private val dao = MarleyProdDB.Companion.getDatabase(app).productDao
    /**
     * Setup disconnects this manager first and attaches this test's earbuds, so no connection or
     * earbuds object from an earlier test is used.
     */
    private val manager = BeeProManager.getInstance(app)
    /**
     * JUnit builds a new test object for each test, so ancMode, eqGains and gestures start at
     * their defaults every time.
     */
    private val earbuds = AudioConnectEarbuds()
    /**
     * The one address bonded on the adapter and saved in the product table; saved() looks the row
     * up by this same address.
     */
    private val address = "66:77:88:99:AA:BB"
    private val started = ArrayList<ActivityController<out Activity>>()

    /**
     * Runs the main looper's queue 40 times with a 10 ms sleep between passes, about 400 ms in
     * all, so work on other threads has time to post back and have those posts run; a single idle
     * would only run what is queued at that moment.
     */
    private fun idle() = repeat(40) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }

    /**
     * Gets the stored row by observing its LiveData and idling until a value arrives; the !! makes
     * a missing row fail the test here rather than in an assertion.
     */
    private fun saved(): ProductData {
        var device: ProductData? = null
        dao.observeByAddress(address).observeForever { device = it }
        idle()
        return device!!
    }

    @Before
    fun pairAndSave() {
        // Drops any link an earlier test left before the new earbuds are attached.
        manager.disconnect()
        manager.earbuds = earbuds
        val adapter = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        shadowOf(adapter).setEnabled(true)
        val buds = adapter.getRemoteDevice(address)
        // The device is marked connected, bonded and A2DP-connected, so the app sees it as both
        // known and playing; the restart test later flips only the A2DP state.
        shadowOf(buds).setConnected(true)
        shadowOf(adapter).setBondedDevices(setOf(buds))
        shadowOf(adapter).setProfileConnectionState(BluetoothProfile.A2DP, BluetoothProfile.STATE_CONNECTED)
        // The Bluetooth runtime permissions are granted so code that checks them before connecting
        // or scanning goes ahead.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        var all: List<ProductData> = emptyList()
        // The current rows are collected first so they can be deleted; the idle lets the LiveData
        // deliver before the list is used.
        dao.observeAll().observeForever { all = it }
        idle()
        // Preferences and database writes finish here before any screen starts, so no screen
        // observes a half-reset state.
        runBlocking {
            val preferences = AppPreferences(app)
            // Resetting the preset choice keeps one test's saved preset from showing as selected
            // in the next.
            preferences.saveAcPresetIndex(-1)
            preferences.saveAcPresetGains("0")
            preferences.saveAcCustomPresetName("")
            all.forEach { dao.delete(it) }
            dao.insert(ProductData(address, "Redemption ANC 2", R.drawable.redemption_anc2_medium,
                "010002fd-3c17-d293-8e48-14fe2e4da212", "AudioConnect", true))
        }
    }

    /** The screens a test started are closed, so that they observe nothing in the next one. */
    @After
    fun closeScreens() {
        // Closes screens in start order; close() skips any the test already destroyed, so closing
        // twice is harmless.
        started.forEach { close(it.get()) }
    }

    private fun close(screen: Activity) {
        // The lifecycle can only be driven through the controller, so it is found by identity;
        // first throws if the screen was not opened through start().
        if (!screen.isDestroyed) started.first { it.get() === screen }.pause().stop().destroy()
        idle()
    }

    /**
     * The controller is registered before setup(), so a screen that fails while being created is
     * still destroyed after the test; setup() then runs create through resume, and idle lets
     * asynchronous loads land.
     */
    private fun <T : Activity> start(controller: ActivityController<T>): T =
        controller.also { started.add(it) }.setup().visible().get().also { idle() }

    private fun startMain(): MainScreenActivity = start(Robolectric.buildActivity(MainScreenActivity::class.java))

    /** Starts the activity that [from] asked for last. */
    private fun <T : Activity> next(from: Activity, type: Class<T>): T {
        // The assert fails the test if from started a different screen, and the new screen is
        // built from that same Intent so its extras reach it.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return start(Robolectric.buildActivity(type, intent))
    }

    private fun openSettings(): DeviceSettingsActivity {
        val main = startMain()
        val list = main.findViewById<RecyclerView>(R.id.availablelistRecycler)!!
        // The list has no parent layout pass here, so it is measured and laid out by hand at
        // 1080×2000; without this no view holders exist and findViewHolderForAdapterPosition
        // returns null.
        list.measure(0, 0); list.layout(0, 0, 1080, 2000)
        // Row 0 is the only saved device, so a tap on it is expected to start
        // DeviceSettingsActivity.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick(); idle()
        return next(main, DeviceSettingsActivity::class.java)
    }

    /**
     * The 3000-high layout gives every preset row a holder, so row(n) can find any of them.
     */
    private fun presetRows(settings: Activity): RecyclerView =
        settings.findViewById<RecyclerView>(R.id.eqPresetList)!!.apply { measure(0, 0); layout(0, 0, 1080, 3000) }

    /**
     * Each preset row's itemView is itself a TextView; the !! fails when the position has no
     * holder.
     */
    private fun RecyclerView.row(position: Int) = findViewHolderForAdapterPosition(position)!!.itemView as TextView

    @Test
    fun deviceSettingsShowAndChangeTheEarbudsNoiseControlAndPreset() {
        val settings = openSettings()
        assertTrue(manager.isConnected)
        assertEquals(app.getString(R.string.disconnect_device), settings.findViewById<TextView>(R.id.connectButton)!!.text.toString())
        val anc = settings.findViewById<CompoundButton>(R.id.modeToggle)!!
        // The toggle starts off, and one tap is expected to set the earbuds' ancMode to 3.
        assertFalse(anc.isChecked)
        anc.performClick(); idle()
        assertEquals(3, earbuds.ancMode)

        val rows = presetRows(settings)
        assertEquals(View.VISIBLE, rows.visibility)
        // The list holds exactly the built-in presets, with Rock at row 1, so no custom entry sits
        // ahead of them.
        assertEquals(AcEqPresets.PRESETS.size, rows.adapter!!.itemCount)
        assertEquals("Rock", rows.row(1).text.toString())
        rows.row(1).performClick(); idle()
        // A preset tap sends its whole gain array, compared element by element with no tolerance.
        assertArrayEquals(AcEqPresets.ROCK, earbuds.eqGains, 0.0)
        close(settings)

        // A second, freshly built settings screen must show the toggle on and Rock selected, so
        // the choices outlive the screen that made them.
        val again = openSettings()
        assertTrue(again.findViewById<CompoundButton>(R.id.modeToggle)!!.isChecked)
        assertTrue(presetRows(again).row(1).isSelected)
    }

    @Test
    fun theEqualiserSendsABandChangeAndSavesANamedPreset() {
        val settings = openSettings()
        // rowThree is expected to open the equaliser.
        settings.findViewById<View>(R.id.rowThree)!!.performClick(); idle()
        val eq = next(settings, EqualizerActivity::class.java)
        val bands = eq.findViewById<android.view.ViewGroup>(R.id.bandsContainer)!!
        // Child 2 of the container is the third band, whose gain is read back as eqGains[2].
        val bar = bands.getChildAt(2).findViewById<SeekBar>(R.id.bandSeekBar)!!
        // A drag to a quarter from the top of the ±6 dB bar: +3 dB.
        bar.layout(0, 0, 60, 1200)
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 300f, MotionEvent.ACTION_MOVE to 300f, MotionEvent.ACTION_UP to 300f)) {
            // x = 30 is the horizontal middle of the 60-wide bar; down, move and up at the same y
            // leave the thumb at that height.
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 30f, y, 0))
        }
        idle()
        assertEquals(3.0, earbuds.eqGains[2], 1e-9)

        // Saving first asks for confirmation, then opens a separate naming dialog, which is why
        // the latest dialog is fetched again after the yes tap.
        eq.findViewById<View>(R.id.saveButton)!!.performClick(); idle()
        ShadowDialog.getLatestDialog()!!.findViewById<View>(R.id.eq_save_pop_up_yes_btn)!!.performClick(); idle()
        val naming = ShadowDialog.getLatestDialog()!!
        naming.findViewById<EditText>(R.id.eq_name_et)!!.setText("Commute")
        naming.findViewById<View>(R.id.eq_name_save_btn)!!.performClick(); idle()
        // Naming and saving leave the band gain the drag sent unchanged on the earbuds.
        assertEquals(3.0, earbuds.eqGains[2], 1e-9)
        close(eq)

        // The settings screen, still open, must list the new preset ahead of the built-in ones at
        // row 0, selected, making the list one longer.
        val rows = presetRows(settings)
        assertEquals(AcEqPresets.PRESETS.size + 1, rows.adapter!!.itemCount)
        assertEquals("Commute", rows.row(0).text.toString())
        assertTrue(rows.row(0).isSelected)
    }

    private fun openControls(settings: DeviceSettingsActivity): CustomizeControlsForAndroid12Activity {
        // rowFour is expected to open the Android 12 controls screen.
        settings.findViewById<View>(R.id.rowFour)!!.performClick(); idle()
        return next(settings, CustomizeControlsForAndroid12Activity::class.java)
    }

    /**
     * Reads the label shown for one gesture slot: side picks the left or right layout, id the tap
     * kind within it.
     */
    private fun Activity.slot(side: Int, id: Int) = findViewById<View>(side)!!.findViewById<TextView>(id)!!.text.toString()

    @Test
    fun customizeControlsShowSetAndResetTheEarbudsGestures() {
        // gestures is indexed [side][gesture]; the assertions show side 1, gesture 3 as the left
        // triple tap and action 52 as Next track.
        earbuds.gestures[1][3] = 52
        val settings = openSettings()
        var controls = openControls(settings)
        assertEquals("Next track", controls.slot(R.id.left_action_layout, R.id.triple_tap_action_tv))
        assertEquals("Default", controls.slot(R.id.right_action_layout, R.id.single_tap_action_tv))

        // A tap on the right single-tap slot opens an action dialog, and choosing volume up must
        // write 48 into side 2, gesture 1.
        controls.findViewById<View>(R.id.right_action_layout)!!.findViewById<View>(R.id.single_tap_cl)!!.performClick(); idle()
        ShadowDialog.getLatestDialog()!!.findViewById<View>(R.id.volume_up_cl_12)!!.performClick(); idle()
        assertEquals(48.toByte(), earbuds.gestures[2][1])
        close(controls)

        // A fresh controls screen must read back both the new slot and the earlier one, and leave
        // untouched slots at Default.
        controls = openControls(settings)
        assertEquals("Volume up", controls.slot(R.id.right_action_layout, R.id.single_tap_action_tv))
        assertEquals("Next track", controls.slot(R.id.left_action_layout, R.id.triple_tap_action_tv))
        assertEquals("Default", controls.slot(R.id.right_action_layout, R.id.double_tap_action_tv))

        // Reset sets all eight slots, sides 1–2 by gestures 1–4, to DEFAULT_ACTION, and the open
        // screen relabels them straight away.
        controls.findViewById<View>(R.id.reset_custom_controls_iv)!!.performClick(); idle()
        for (side in 1..2) for (gesture in 1..4) assertEquals(AudioConnectEarbuds.DEFAULT_ACTION, earbuds.gestures[side][gesture])
        assertEquals("Default", controls.slot(R.id.right_action_layout, R.id.single_tap_action_tv))
        assertEquals("Default", controls.slot(R.id.left_action_layout, R.id.triple_tap_action_tv))
    }

    @Test
    fun factoryResetPutsTheEarbudsBackToDefault() {
        // Every feature starts off its default: ANC mode 1, a boosted EQ and two gestures set.
        earbuds.ancMode = 1
        earbuds.eqGains = AcEqPresets.BOOSTER.clone()
        earbuds.gestures[2][4] = 9
        earbuds.gestures[1][1] = 50
        val settings = openSettings()
        // Settings must show ancMode 1 as on before the reset.
        assertTrue(settings.findViewById<CompoundButton>(R.id.modeToggle)!!.isChecked)
        // rowFive opens the factory-reset confirmation; its yes button is what sends the reset.
        settings.findViewById<View>(R.id.rowFive)!!.performClick(); idle()
        ShadowDialog.getLatestDialog()!!.findViewById<View>(R.id.fact_reset_yes_btn)!!.performClick(); idle()
        assertEquals(0, earbuds.ancMode)
        assertArrayEquals(AcEqPresets.FLAT, earbuds.eqGains, 0.0)
        for (side in 1..2) for (gesture in 1..4) assertEquals(AudioConnectEarbuds.DEFAULT_ACTION, earbuds.gestures[side][gesture])
    }

    @Test
    fun aRestartReconnectsThePairOverA2dpOrShowsItNotConnectedUntilConnectIsTapped() {
        // Opening and closing the main screen stands for an app restart; with A2DP up, the manager
        // is expected to connect by itself and mark the saved row connected.
        close(startMain())
        assertTrue(manager.isConnected)
        assertTrue(saved().connected)

        // With the link dropped and A2DP down, a restart must leave the manager unconnected and
        // the row saved as not connected.
        manager.disconnect()
        val adapter = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        shadowOf(adapter).setProfileConnectionState(BluetoothProfile.A2DP, BluetoothProfile.STATE_DISCONNECTED)
        close(startMain())
        assertFalse(manager.isConnected)
        assertFalse(saved().connected)

        // A2DP comes back without a restart, so settings still offers Connect; a tap must connect,
        // update the row and button, and leave the factory-reset row enabled.
        shadowOf(adapter).setProfileConnectionState(BluetoothProfile.A2DP, BluetoothProfile.STATE_CONNECTED)
        val settings = openSettings()
        val connect = settings.findViewById<TextView>(R.id.connectButton)!!
        assertEquals(app.getString(R.string.connect_device), connect.text.toString())
        connect.performClick(); idle()
        assertTrue(manager.isConnected)
        assertTrue(saved().connected)
        assertEquals(app.getString(R.string.disconnect_device), connect.text.toString())
        assertTrue(settings.findViewById<View>(R.id.rowFive)!!.isEnabled)
    }
}
