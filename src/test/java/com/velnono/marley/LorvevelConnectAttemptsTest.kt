package com.velnono.marley

import device.ControlManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.io.IOException
import java.util.concurrent.CopyOnWriteArrayList

/** Connecting over SPP to a pair whose socket refuses: the link's connect attempts. */
@RunWith(RobolectricTestRunner::class)
class LorvevelConnectAttemptsTest {

    private val rig = LorvevelRig()

    @After
    fun release() = rig.release()

    @Test
    fun aRefusedConnectIsTriedOnceAndRetriedMaxRetriesTimes() {
        val socket = rig.socket
        shadowOf(socket).setConnectException(IOException("no SPP service"))
        shadowOf(socket).blockConnect()
        ShadowLog.clear()
        rig.pickOnScannedList()
        val statuses = CopyOnWriteArrayList<Int>()
        ControlManager.instance.connector.addListener { statuses.add(it) }
        val host = rig.host()

        socket.close()

        rig.waitFor("end of the attempt") { 1021 in statuses }
        val attempts = ShadowLog.getLogs().count { it.msg == "ExampleSPP: mbsSocket.connect()" }
        assertEquals(1 + host.transport.maxRetries, attempts)
    }
}
