/*
 * Checks how the app's SPP link to the pair ends, and what the screens and the saved record show
 * afterwards. Each test drives the app through a LorvevelRig and then polls with waitFor until the
 * app's threads and the earbuds' threads have caught up. End-of-link checks share assertLinkEnded.
 * That helper needs a host taken with rig.host() while the link was still up, and it waits for the
 * transport to reach idle before checking the controllers and the earbuds. The last two tests
 * build a BluetoothHost directly, with no screens, to check its reader thread and its packet
 * order.
 */
package com.velnono.marley

import android.widget.TextView
import bluetooth.config.GattConnectRequest
import bluetooth.config.SppConnectRequest
import bluetooth.host.BluetoothHost
import bluetooth.host.PacketQueue
import bluetooth.queue.Priority
import bluetooth.spp.SppConnection
import device.Command
import device.ControlManager
import callback.ResultCallback
import app.message.DeviceMessage
import model.ResponseStatus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import java.io.IOException
import java.util.concurrent.CopyOnWriteArrayList

/** The Lorvevel link's end: closed from device settings, dropped by the earbuds, never opened. */
@RunWith(RobolectricTestRunner::class)
class LorvevelLinkTest {

    /**
     * JUnit builds a new instance for each test, so the rig's init clears the static manager,
     * queue and saved products before every test.
     */
    private val rig = LorvevelRig()

    /**
     * This runs after failed tests too, so a link left up cannot keep its host polling into the
     * next test.
     */
    @After
    fun release() = rig.release()

    private fun LorvevelRig.assertLinkEnded(host: bluetooth.host.BluetoothHost) {
        // The states are objects held by the transport, so they are compared by identity.
        waitFor("link back to idle") { host.transport.getCurrentState() === host.transport.idleState }
        // Connector.onClose ran: the controllers are gone and the chip is unknown again.
        assertNull(ControlManager.instance.ab1568Control)
        assertNull(ControlManager.instance.commonControl)
        assertFalse(ControlManager.instance.ready)
        // The earbuds notice the closed socket on their own thread, so this is polled rather than
        // asserted once.
        waitFor("earbuds unlinked") { !earbuds.isLinked() }
    }

    @Test
    fun disconnectInDeviceSettingsClosesTheLinkAndShowsIt() {
        rig.linkEarbuds()
        // connected() returns only after the controller has read the TWS status, so the settings
        // open with the link up and the button offers to disconnect.
        val settings = rig.openSettings(rig.connected())
        val button = settings.findViewById<TextView>(R.id.connectButton)!!
        assertEquals(settings.getString(R.string.disconnect_device), button.text.toString())
        val host = rig.host()

        // The click opens a confirmation dialog, and idling lets it show before ShadowDialog's
        // latest dialog is read.
        button.performClick(); rig.idle()
        ShadowDialog.getLatestDialog()!!.findViewById<TextView>(R.id.disconnect_pop_up_yes_btn)!!.performClick()

        rig.assertLinkEnded(host)
        rig.waitFor("connect button") { button.text.toString() == settings.getString(R.string.connect_device) }
        // savedConnected() is null unless exactly one pair is saved, so comparing it with false
        // also checks that the record was kept.
        assertEquals(false, rig.savedConnected())
    }

    @Test
    fun tappingASavedPairReconnectsItFromDeviceSettings() {
        // The pair is saved but not connected, so the device list shows it and its settings offer
        // to connect without any link being opened.
        rig.savePair(connected = false)
        val settings = rig.openSettings(rig.startMain())
        val button = settings.findViewById<TextView>(R.id.connectButton)!!
        assertEquals(settings.getString(R.string.connect_device), button.text.toString())
        // The earbuds are linked only now, so they answer the connect that the button starts.
        rig.linkEarbuds()

        button.performClick()

        // The waits follow the app's order: the controller becomes ready, then the label changes,
        // then the record is updated.
        rig.waitFor("ready controller") { ControlManager.instance.twsConnected }
        rig.waitFor("disconnect button") { button.text.toString() == settings.getString(R.string.disconnect_device) }
        rig.waitFor("saved pair connected") { rig.savedConnected() == true }
    }

    @Test
    fun earbudsDroppingTheLinkIsSeenAndShown() {
        rig.linkEarbuds()
        val settings = rig.openSettings(rig.connected())
        val host = rig.host()

        // This ends the link from the earbuds' side, with no action in the app.
        rig.earbuds.drop()

        rig.assertLinkEnded(host)
        rig.waitFor("saved pair not connected") { rig.savedConnected() == false }
        val button = settings.findViewById<TextView>(R.id.connectButton)!!
        rig.waitFor("connect button") { button.text.toString() == settings.getString(R.string.connect_device) }
    }

    @Test
    fun connectingWithNoEarbudsBehindTheAddressEndsInTheFailureStatus() {
        // Nothing answers the RFCOMM connect: it waits, then the socket refuses.
        val socket = rig.socket
        // The exception is set before blocking so that the connect, once released, fails with it
        // instead of succeeding.
        shadowOf(socket).setConnectException(IOException("no SPP service"))
        shadowOf(socket).blockConnect()
        // The log is cleared so that only this attempt's connect lines are counted.
        ShadowLog.clear()
        rig.pickOnScannedList()
        val statuses = CopyOnWriteArrayList<Int>()
        // The listener is added after the pick, while the connect is still blocked, so it catches
        // every status of the attempt.
        ControlManager.instance.connector.addListener { statuses.add(it) }
        val host = rig.host()

        // Closing the socket releases the blocked connect, which then throws the IOException set
        // above.
        socket.close()

        rig.waitFor("end of the attempt") { 1021 in statuses }
        // Comparing the whole list also checks the order and that no other status came in between.
        assertEquals(listOf(1031, 1021), statuses)
        // The refused connect is tried once and retried maxRetries times.
        val attempts = ShadowLog.getLogs().count { it.msg == "ExampleSPP: mbsSocket.connect()" }
        // For example, with maxRetries at 2 the log holds three connect lines.
        assertEquals(1 + host.transport.maxRetries, attempts)
        assertTrue(host.transport.getCurrentState() === host.transport.idleState)
        assertEquals(false, rig.savedConnected())
    }

    @Test
    fun aCommandEnqueuedBeforeTheChipIsKnownEndsWithTheFailureResultAndTheNextRuns() {
        // Each result records its tag, whether it came as a read (onResponse) or a set
        // (onChanged), its status and the message id.
        val results = CopyOnWriteArrayList<String>()
        fun callback(tag: String) = object : ResultCallback {
            override fun onResponse(status: ResponseStatus, response: DeviceMessage?) { results.add("$tag read $status ${response?.messageId}") }
            override fun onChanged(status: ResponseStatus, response: DeviceMessage?) { results.add("$tag set $status ${response?.messageId}") }
        }
        // No earbuds are linked and the manager is new, so no chip is known when these commands
        // are queued; the second argument (14, 4) comes back as the message id.
        ControlManager.instance.enqueue(Command(ControlManager.CommandType.GET_BATTERY_INFO, 14, callback("battery")))
        ControlManager.instance.enqueue(Command(ControlManager.CommandType.SET_ANC_SETTINGS, 4, callback("anc")))

        rig.waitFor("both results") { results.size == 2 }
        // Compared as a set because the order in which the two results are added is not asserted.
        assertEquals(setOf("battery read STATUS_FAIL 14", "anc set STATUS_FAIL 4"), results.toSet())
        // No command is left as current once both have answered, so the queue is not stuck.
        assertNull(ControlManager.currentCommand)
    }

    @Test
    fun closingTheLinkUnregistersTheHostsAndTheSppLinksReceivers() {
        rig.linkEarbuds()
        rig.connected()
        val host = rig.host()

        ControlManager.instance.connector.disconnect()

        rig.assertLinkEnded(host)
        // Both kinds of receivers are registered on the application, so its shadow lists them all.
        val receivers = shadowOf(rig.app).registeredReceivers.map { it.broadcastReceiver }
        assertFalse(host.adapterReceiver in receivers)
        // SppConnection's receivers are nested or anonymous classes, so they are found by their
        // enclosing class rather than by their own type.
        assertTrue(receivers.none { it.javaClass.enclosingClass == SppConnection::class.java })
    }

    @Test
    fun closingAnOpenedGattHostStopsItsReader() {
        val host = BluetoothHost(rig.app, GattConnectRequest(rig.device.address))
        // The link reports ready: the host starts its reader.
        host.transportCallback.onOpened()
        // The thread is taken before close so that it can still be joined afterwards.
        val reader = host.reader

        host.close()

        // The 2000 ms bound makes a reader that never stops fail the test instead of hanging it.
        reader.join(2000)
        assertFalse(reader.isAlive)
    }

    @Test
    fun aWaitingHighPacketGoesOutBeforeLowOnesWhenNoUrgentOneWaits() {
        val host = BluetoothHost(rig.app, SppConnectRequest(rig.device.address))
        // Handed to the state machine as connect does; the link itself stays closed.
        host.transport.connectRequest = host.config
        fun packet(priority: Priority, key: String) = object : PacketQueue.Packet {
            override fun getPriority() = priority
            override fun getKey() = key
            override fun getPayload() = byteArrayOf(1)
        }
        // The urgent packet is queued first, into an empty slot, so it is the one in flight while
        // the others wait.
        host.enqueue(packet(Priority.Urgent, "urgent"))
        val high = packet(Priority.High, "high")
        host.enqueue(packet(Priority.Low, "low 1"))
        host.enqueue(packet(Priority.Low, "low 2"))
        // The high packet is queued after both low ones, so its winning shows it was picked by
        // priority and not by arrival.
        host.enqueue(high)

        // The urgent packet's answer frees the slot.
        host.replyReceived("urgent")

        assertSame(high, host.scheduler.current)
        // The scheduler's timer is cancelled so that it stops running once the test has ended.
        host.scheduler.timer.cancel()
    }
}
