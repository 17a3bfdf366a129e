/*
 * Opens CustomizeControlsForAndroid12Activity directly from an Intent and checks two lifecycle
 * cases, plus the touch handling of CustomVerticalSeekBar. Before each test the Arch task executor
 * is given a delegate that holds every disk-IO task in a list instead of running it. As a result,
 * the saved-device read the screen starts never delivers, and the screen works from its Intent
 * extras alone. After each test the manager is disconnected, the default executor is restored, and
 * the held tasks are run on another thread and joined.
 */
package com.velnono.marley

import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.arch.core.executor.ArchTaskExecutor
import androidx.arch.core.executor.DefaultTaskExecutor
import com.realsil.sdk.bbpro.BeeProManager
import com.velnono.marley.device.ui.devicesettings.CustomVerticalSeekBar
import com.velnono.marley.device.ui.devicesettings.CustomizeControlsForAndroid12Activity
import connection.GattRequest
import earbuds.AudioConnectEarbuds
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import packet.CommandPacket

/** The customize-controls screen opened straight by Intent, with no saved-device update arriving, and the EQ band's bar. */
@RunWith(RobolectricTestRunner::class)
class CustomizeControlsScreenTest {
    private val app = RuntimeEnvironment.getApplication()
    private val manager = BeeProManager.getInstance(app)
    private val address = "66:77:88:99:AA:BB"
    /**
     * Disk-IO tasks held back during a test, in submission order.
     */
    private val held = ArrayList<Runnable>()

    private fun idle() = repeat(40) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }

    @Before
    fun holdTheSavedDeviceRead() {
        // Only executeOnDiskIO is replaced; main-thread posting keeps DefaultTaskExecutor's
        // behaviour.
        ArchTaskExecutor.getInstance().setDelegate(object : DefaultTaskExecutor() {
            override fun executeOnDiskIO(runnable: Runnable) { held.add(runnable) }
        })
    }

    @After
    fun release() {
        manager.disconnect()
        // Passing null returns ArchTaskExecutor to its default executor.
        ArchTaskExecutor.getInstance().setDelegate(null)
        // The held tasks run off the main thread and are joined, so they finish before the next
        // test begins.
        Thread { held.forEach { it.run() } }.apply { start(); join() }
    }

    /**
     * Builds the screen from the product UUID, the address and language "en"; nothing runs until
     * setup().
     */
    private fun controls(uuid: String) = Robolectric.buildActivity(CustomizeControlsForAndroid12Activity::class.java,
        Intent(app, CustomizeControlsForAndroid12Activity::class.java)
            .putExtra("selProdUUID", uuid).putExtra("selProdAddress", address).putExtra("appliedLang", "en"))

    private fun View.slot(side: Int, id: Int) = findViewById<View>(side)!!.findViewById<TextView>(id)!!.text.toString()

    @Test
    fun aClosedAudioConnectScreenNoLongerHearsTheEarbuds() {
        val earbuds = AudioConnectEarbuds()
        manager.earbuds = earbuds
        // Connecting the manager with fresh earbuds gives the opened screen a live AudioConnect
        // link to listen to.
        val buds = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter.getRemoteDevice(address)
        manager.connect(GattRequest(buds, null, GattRequest.DEFAULT_UUID, 0))
        val controller = controls("010002fd-3c17-d293-8e48-14fe2e4da212").setup().visible().also { idle() }
        // The decor view is kept so the destroyed screen's views can still be read after it is
        // gone.
        val root = controller.get().window.decorView
        assertEquals("Default", root.slot(R.id.left_action_layout, R.id.triple_tap_action_tv))
        controller.pause().stop().destroy(); idle()

        // After destroy, the earbuds change a gesture and a command packet is sent; a screen still
        // listening would relabel the slot away from Default.
        earbuds.gestures[1][3] = 52
        manager.commandManager.sendPacket(CommandPacket.build(1795.toShort())); idle()
        assertEquals("Default", root.slot(R.id.left_action_layout, R.id.triple_tap_action_tv))
    }

    @Test
    fun theLorvevelActionDialogOpensWithNoActiveControl() {
        // This UUID differs from the AudioConnect one and no link is made, so no control is active
        // when the dialog is asked for.
        val controller = controls("00000000-0000-0000-0099-aabbccddeeff").setup().visible().also { idle() }
        controller.get().findViewById<View>(R.id.right_action_layout)!!.findViewById<View>(R.id.single_tap_cl)!!.performClick(); idle()
        // The action dialog must still show instead of the tap failing.
        assertTrue(ShadowDialog.getLatestDialog()!!.isShowing)
        ShadowDialog.getLatestDialog()!!.dismiss()
        controller.pause().stop().destroy(); idle()
    }

    @Test
    fun draggingPastTheBarsEndsReportsTheKeptProgress() {
        // Built outside any screen on a themed context, 40×400, with max 100.
        val bar = CustomVerticalSeekBar(ContextThemeWrapper(app, R.style.AppTheme), null)
        bar.max = 100
        bar.layout(0, 0, 40, 400)
        val heard = ArrayList<Int>()
        bar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) { heard.add(progress) }
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        // A move above the top (y = -100) and one below the bottom (y = 500) must report 100 then
        // 0: top is the maximum on this vertical bar, and positions past either end are held at
        // that end.
        bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 20f, -100f, 0))
        bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 20f, 500f, 0))
        assertEquals(listOf(100, 0), heard)
    }
}
