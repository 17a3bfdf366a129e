/*
 * Runs the device list of MarleyViewModel through insert, update and remove. It observes
 * devicesLiveData and, after each step, waits until the observed list shows the change. The checks
 * compare against separately built ProductData values, so they pass only if equals compares
 * content.
 */
package data.product

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import product.ProductData
import viewmodel.prod.MarleyViewModel
import viewmodel.prod.insertProd

@RunWith(RobolectricTestRunner::class)
class ProductDaoTest {

    /** Runs the main looper until [done] holds (Room writes and reads on its own threads). */
    private fun idleUntil(done: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
    }

    @Test
    fun savedDevicesAreInsertedUpdatedAndRemoved() {
        // A bare ComponentActivity serves as both ViewModelStoreOwner and LifecycleOwner. setup()
        // brings it to resumed, so the observer is active and LiveData delivers to it on the main
        // looper.
        val owner = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val viewModel = ViewModelProvider(owner).get(MarleyViewModel::class.java)
        var devices: List<ProductData>? = null
        viewModel.devicesLiveData.observe(owner) { devices = it }

        val lorvevel = ProductData("00:11:22:33:44:55", "Champion 2", com.velnono.marley.R.drawable.champion_2_small, "uuid-l", "Lorvevel", false)
        val audioConnect =
            ProductData("66:77:88:99:AA:BB", "Redemption ANC 2", com.velnono.marley.R.drawable.redemption_anc2_small, "uuid-a", "AudioConnect", true)
        // As the scan screens save a device.
        viewModel.viewModelScope.launch(Dispatchers.IO) { viewModel.insertProd(lorvevel) }
        viewModel.viewModelScope.launch(Dispatchers.IO) { viewModel.insertProd(audioConnect) }
        // Both inserts run at once on the IO dispatcher, so their order is open and the check
        // compares sets.
        idleUntil { devices?.size == 2 }
        assertEquals(setOf(lorvevel, audioConnect), devices?.toSet())

        // As ScannedDeviceMarkHandler marks a listed device connected.
        val listed = devices!!.first { it.address == lorvevel.address }
        // The listed item is changed in place and passed back; connected is the state the list
        // must then show.
        listed.connected = true
        viewModel.updateDevice(listed)
        val connected = ProductData("00:11:22:33:44:55", "Champion 2", com.velnono.marley.R.drawable.champion_2_small, "uuid-l", "Lorvevel", true)
        idleUntil { devices?.toSet() == setOf(connected, audioConnect) }
        assertEquals(setOf(connected, audioConnect), devices?.toSet())

        // As the remove-device dialog removes one.
        viewModel.removeDevice(audioConnect)
        // Waits until exactly one device is left, the connected one.
        idleUntil { devices == listOf(connected) }
        assertEquals(listOf(connected), devices)
    }
}
