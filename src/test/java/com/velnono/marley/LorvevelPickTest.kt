/*
 * Runs the pick-and-connect flow once for each chip name and checks that ControlManager chooses
 * the controller class listed for that chip. The rig's earbuds are built with the chip name, so
 * the app learns the chip over the link rather than from the test.
 */
package com.velnono.marley

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import device.AB155xDeviceController
import device.Ab1568DeviceControl
import device.ControlManager
import device.DeviceController
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.ParameterizedRobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Picking a bonded Lorvevel pair on the scanned list, for each chip the app has a controller for. */
@RunWith(ParameterizedRobolectricTestRunner::class)
class LorvevelPickTest(private val chipName: String, private val controller: Class<*>) {

    companion object {
        @JvmStatic
        @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
        fun chips() = listOf(
            arrayOf("AB1568", Ab1568DeviceControl::class.java),
            arrayOf("AB1562", DeviceController::class.java),
            arrayOf("AB1558", AB155xDeviceController::class.java),
        )
    }

    private val rig = LorvevelRig(chipName)

    @After
    fun release() = rig.release()

    @Test
    fun pickConnectsOverSppPicksTheChipsControllerAndShowsThePairConnected() {
        rig.linkEarbuds()
        val main = rig.pickOnScannedList()

        // The chip name and device type come over the link; the controller then reads the TWS
        // status from the earbuds (their partner is present).
        rig.waitFor("controller") { ControlManager.instance.twsConnected }
        // The exact class is compared, so a subclass or a shared base controller would not pass.
        assertEquals(controller, ControlManager.instance.getActiveControl()!!.javaClass)
        assertTrue(rig.earbuds.isLinked())

        rig.waitFor("saved pair shown connected") {
            rig.savedConnected() == true && main.findViewById<RecyclerView>(R.id.availablelistRecycler) != null
        }
        // Idling lets the list bind its row before it is laid out and read.
        rig.idle()
        // laidOut is a member extension of the rig, so it is called inside with(rig).
        val list = with(rig) { main.findViewById<RecyclerView>(R.id.availablelistRecycler)!!.laidOut() }
        val dot = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.device_active)!!
        // Only the shadow records which drawable resource the dot's background came from.
        assertEquals(R.drawable.green_circle, shadowOf(dot.background).createdFromResId)
    }
}
