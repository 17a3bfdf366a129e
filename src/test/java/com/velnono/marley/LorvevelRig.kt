/*
 * Gives each test a fixed Bluetooth world: an enabled adapter, a bonded and A2DP-connected pair at
 * one address offering the SPP UUID, and the permissions for scanning and connecting. Its init
 * also clears the static ControlManager, the command queue, the MmiEventDispatcher listeners and
 * the saved products. Tests then move through the app with startMain, pickOnScannedList,
 * openSettings and next, and every screen built is kept so that release can close them newest
 * first. Time moves only through step: 10 ms on the main looper's clock plus a 10 ms real sleep,
 * so the link and earbuds threads can run. linkEarbuds joins the earbuds to the socket's two
 * streams, and the held flag lets the test delay their answers.
 */
package com.velnono.marley

import android.Manifest
import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.os.Looper
import android.os.ParcelUuid
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.RecyclerView
import bluetooth.config.SppConnectRequest
import bluetooth.host.BluetoothHost
import app.message.DeviceMessage
import app.mmi.MmiEventDispatcher
import callback.ResultCallback
import com.velnono.marley.dashboard.ui.MainScreenActivity
import com.velnono.marley.dashboard.ui.deviceList.ScannedDevicesNewFragment
import com.velnono.marley.dashboard.ui.device_settings.DeviceSettingsActivity
import com.velnono.marley.data.marley_product_data.room_db.MarleyProdDB
import device.Command
import device.ControlManager
import earbuds.LorvevelEarbuds
import kotlinx.coroutines.runBlocking
import model.ResponseStatus
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import product.ProductData
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A bonded, A2DP-connected Lorvevel pair offering the earbuds' SPP service, and the earbuds stand-in
 * behind Robolectric's Bluetooth socket; drives the app's screens from its start.
 */
class LorvevelRig(chipName: String = "AB1568") {
    val app = RuntimeEnvironment.getApplication()
    private val dao = MarleyProdDB.Companion.getDatabase(app).productDao
    private val adapter = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
    /**
     * Every test uses this one address, so host() and the saved record always refer to the same
     * pair.
     */
    val device = adapter.getRemoteDevice("12:34:56:78:9A:BC")!!
    /**
     * The chip name given here is the one the earbuds report to the app over the link.
     */
    val earbuds = LorvevelEarbuds(chipName)

    /** The socket the app's SPP link opens (Robolectric hands every caller the same one). */
    val socket get() = device.createRfcommSocketToServiceRecord(SppConnectRequest.SERVICE_UUID)!!

    init {
        // The manager and its queue are static: each test starts without a connector.
        ControlManager.instance = ControlManager()
        // The queue is cleared and the current command dropped, so commands left by an earlier
        // test cannot answer or block this one.
        ControlManager.pendingCommands.clear()
        ControlManager.currentCommand = null
        // So are the earbuds' event listeners: the controllers of earlier tests hear nothing.
        MmiEventDispatcher.instance?.listeners?.clear()
        // The stored theme (dark unless chosen), applied before the main screen starts: applying it
        // there would recreate the screen.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        shadowOf(app).grantPermissions(
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
        )
        shadowOf(adapter).setEnabled(true)
        shadowOf(device).setName("Champion 2")
        shadowOf(device).setUuids(arrayOf(ParcelUuid(SppConnectRequest.SERVICE_UUID)))
        // The pair must be both bonded and listed with the SPP UUID before the scanned list can
        // show it and connect to it.
        shadowOf(adapter).setBondedDevices(setOf(device))
        val a2dp = Shadow.newInstanceOf(BluetoothA2dp::class.java)
        shadowOf(a2dp).addDevice(device, BluetoothProfile.STATE_CONNECTED)
        shadowOf(adapter).setProfileProxy(BluetoothProfile.A2DP, a2dp)
        // The DAO's calls are blocking-wrapped with runBlocking, so the table is empty before any
        // screen starts.
        runBlocking { for (p in saved()) dao.delete(p) }
    }

    /**
     * Screens are kept in the order they were built.
     */
    private val screens = ArrayList<ActivityController<*>>()

    /**
     * Ends a link the test left up (its host would go on polling it), closes the screens and
     * forgets the pair, so that nothing of the test reaches the next.
     */
    fun release() {
        // Both lookups are null-safe and the cast is nullable, so a test that never connected ends
        // with host as null and skips the disconnect.
        val host = ControlManager.instance.connector?.bluetooth?.hosts?.get(device.address) as BluetoothHost?
        if (host != null && host.transport.getCurrentState() === host.transport.connectedState) {
            ControlManager.instance.connector.disconnect()
            waitFor("link closed") { host.transport.getCurrentState() === host.transport.idleState }
        }
        // The newest screen is closed first, the reverse of how they were opened.
        for (screen in screens.reversed()) screen.pause().stop().destroy()
        idle()
        runBlocking { for (p in saved()) dao.delete(p) }
        // A new manager, so nothing of this test's connector reaches the next test.
        ControlManager.instance = ControlManager()
    }

    /** While set, the earbuds read the app's frames but hold their answers. */
    @Volatile private var held = false

    /** The earbuds take the other end of the app's socket. */
    fun linkEarbuds() = earbuds.attach(object : java.io.FilterInputStream(shadowOf(socket).outputStreamSink) {
        // The earbuds read what the app writes to its output stream; each read returns its bytes
        // only after held is cleared, so the frame is taken in but the answer waits. What the
        // earbuds write to the input feeder is what the app reads.
        override fun read(b: ByteArray, off: Int, len: Int) = super.read(b, off, len).also { while (held) Thread.sleep(5) }
    }, shadowOf(socket).inputStreamFeeder)

    /** Lets the main looper run what is due, its clock going on as a phone's does. */
    private fun step() {
        // idleFor advances the looper's clock and runs the tasks that fall due within it, so
        // posted delays and timeouts run as they would on a phone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        Thread.sleep(10)
    }

    /**
     * Five steps, which is 50 ms of looper time.
     */
    fun idle() = repeat(5) { step() }

    fun waitFor(what: String, done: () -> Boolean) {
        // The condition is checked after each step, so at least one step always runs; at most 600
        // steps, about 6 s of looper time, pass before the test fails with the label.
        repeat(600) {
            step()
            if (done()) return
        }
        fail("no $what")
    }

    fun saved(): List<ProductData> {
        var devices: List<ProductData>? = null
        // The query's first value arrives through the looper after Room has run it, so it is
        // polled for rather than read at once.
        dao.observeAll().observeForever { devices = it }
        waitFor("saved devices") { devices != null }
        return devices!!
    }

    /**
     * This is null when no pair, or more than one, is saved.
     */
    fun savedConnected() = saved().singleOrNull()?.connected

    /** The pair as the scanned list saves it, connected or not. */
    fun savePair(connected: Boolean) = runBlocking {
        // The fields are the ones the scanned list stores: address, name, image, service UUID,
        // brand and the connected flag.
        dao.insert(ProductData(device.address, "Champion 2", R.drawable.champion_2_large, SppConnectRequest.SERVICE_UUID.toString(), "Lorvevel", connected))
    }

    /** The main screen with its list of saved devices. */
    fun startMain(): MainScreenActivity =
        Robolectric.buildActivity(MainScreenActivity::class.java).also { screens.add(it) }.setup().visible().get().also { idle() }

    /** Picks the pair on the scanned list and waits until its controller has read the partner's presence. */
    fun connected(): MainScreenActivity = pickOnScannedList().also {
        // The saved record is updated separately from the controller, so both have to be seen.
        waitFor("ready controller") { ControlManager.instance.twsConnected && savedConnected() == true }
    }

    /** A command's answer: its status and message, and whether it came as a read's (onResponse). */
    data class Answer(val status: ResponseStatus, val message: DeviceMessage?, val read: Boolean)

    /** Queues a command as the app's controllers do (ControlManager.enqueue) and waits for its answer. */
    fun send(type: ControlManager.CommandType, params: Map<String, Any> = emptyMap()): Answer {
        val answers = CopyOnWriteArrayList<Answer>()
        /**
         * The params map is copied into a HashMap before it is handed to the Command; 99 is the
         * command's id.
         */
        ControlManager.instance.enqueue(Command(type, 99, HashMap(params), object : ResultCallback {
            override fun onResponse(status: ResponseStatus, response: DeviceMessage?) { answers.add(Answer(status, response, true)) }
            override fun onChanged(status: ResponseStatus, response: DeviceMessage?) { answers.add(Answer(status, response, false)) }
        }))
        waitFor("answer to $type") { answers.isNotEmpty() }
        /**
         * Only the first answer is returned, whether it came through onResponse or onChanged.
         */
        return answers[0]
    }

    /** The host of the link the connector opened to the pair. */
    fun host() = ControlManager.instance.connector.bluetooth.hosts[device.address] as BluetoothHost

    /**
     * The size is fixed at 1080 by 2000 so that a RecyclerView that has not been drawn still
     * creates holders for its visible rows.
     */
    fun RecyclerView.laidOut() = apply { measure(0, 0); layout(0, 0, 1080, 2000) }

    /** Taps the pair's row on a list of [screen], once the list shows it (its rows come off the main thread). */
    private fun tapFirstRow(screen: android.app.Activity, list: Int) {
        // The list is found and laid out again on every step, since its rows may be created after
        // the first look.
        waitFor("pair's row") { screen.findViewById<RecyclerView>(list)?.laidOut()?.findViewHolderForAdapterPosition(0) != null }
        screen.findViewById<RecyclerView>(list)!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick(); idle()
    }

    /** From the app's start: add a device, pick the pair on the scanned list and continue. */
    fun pickOnScannedList(): MainScreenActivity {
        val main = startMain()
        main.findViewById<View>(R.id.addDeviceBtn)!!.performClick(); idle()
        main.findViewById<View>(R.id.inform_user_continue_btn)!!.performClick(); idle()
        tapFirstRow(main, R.id.scanned_devices_recycler)
        // As on a phone, whose main thread runs freely, the picked pair is saved and listed before
        // the link's first answers come.
        held = true
        main.findViewById<View>(R.id.scanned_continue_btn)!!.performClick()
        // The fragment sits in the child manager of a top-level fragment, so each top-level
        // fragment's children are searched, and single() throws unless there is exactly one match.
        val fragment = main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<ScannedDevicesNewFragment>().single()
        waitFor("pair listed") { fragment.scannedDevices?.isNotEmpty() == true }
        held = false
        return main
    }

    /** Starts the screen that [from] asked for last. */
    fun <T : android.app.Activity> next(from: android.app.Activity, type: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        return Robolectric.buildActivity(type, intent).also { screens.add(it) }.setup().visible().get().also { idle() }
    }

    /** Closes a screen this rig started. */
    fun close(screen: android.app.Activity) {
        // first() throws for a screen this rig did not start; the screen is removed so that
        // release does not close it again.
        screens.first { it.get() === screen }.also { screens.remove(it) }.pause().stop().destroy()
        idle()
    }

    /** Taps the saved pair on the device list: its settings open. */
    fun openSettings(main: MainScreenActivity): DeviceSettingsActivity {
        tapFirstRow(main, R.id.availablelistRecycler)
        // The row tap only asks for the settings screen, so it is built here from the intent the
        // main screen started.
        val intent = shadowOf(main).nextStartedActivity!!
        return Robolectric.buildActivity(DeviceSettingsActivity::class.java, intent).also { screens.add(it) }
            .setup().visible().get().also { idle() }
    }
}
