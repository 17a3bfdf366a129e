/*
 * Tests the main screen without any link: the saved device list and how rows are removed from it,
 * the empty background, the path from add device to the scanned list of bonded devices, the tabs
 * in French, the support tab's pages, the number of observers after resuming, and add device
 * tapped before the saved list has loaded. There is no rig here; each test sets up the Bluetooth
 * adapter, the permissions and the database itself. idle() runs the main looper 40 times, with a
 * 10 ms real sleep between runs, so Room's background queries can finish and post their results.
 */
package com.velnono.marley

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.arch.core.executor.ArchTaskExecutor
import androidx.arch.core.executor.DefaultTaskExecutor
import androidx.arch.core.internal.SafeIterableMap
import androidx.lifecycle.LiveData
import androidx.datastore.preferences.core.edit
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import app.datastore.AppPreferences
import app.datastore.ThemeMode
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.velnono.marley.dashboard.ui.MainScreenActivity
import com.velnono.marley.dashboard.ui.deviceList.AvailableDevicesFragment
import com.velnono.marley.dashboard.ui.deviceList.ScannedDevicesNewFragment
import com.velnono.marley.dashboard.ui.deviceList.SwipeRevealLayout
import com.velnono.marley.dashboard.ui.support.HelpFaqActivity
import com.velnono.marley.data.marley_product_data.room_db.MarleyProdDB
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import product.ProductData

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private val app = RuntimeEnvironment.getApplication()
    private val dao = MarleyProdDB.Companion.getDatabase(app).productDao

    /**
     * idle() runs only the tasks already due and does not move the looper's clock; the sleeps give
     * background threads real time.
     */
    private fun idle() = repeat(40) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }

    private fun saved(): List<ProductData> {
        var devices: List<ProductData>? = null
        dao.observeAll().observeForever { devices = it }
        idle()
        // No polling here: after the 40 rounds the value must have arrived, or the !! throws.
        return devices!!
    }

    private fun start(): MainScreenActivity =
        Robolectric.buildActivity(MainScreenActivity::class.java).setup().visible().get().also { idle() }

    private fun RecyclerView.laidOut() = apply { measure(0, 0); layout(0, 0, 1080, 2000) }

    /**
     * The screen shown is the nav host's primary navigation fragment, found in its child manager.
     */
    private fun currentFragment(main: MainScreenActivity) =
        (main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main_screen) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment!!

    @Test
    fun savedDevicesAreListedShownAllAndRemoved() {
        runBlocking {
            dao.insert(ProductData("00:11:22:33:44:55", "Champion 2", 0, "uuid-l", "Lorvevel", false))
            dao.insert(ProductData("66:77:88:99:AA:BB", "Redemption ANC 2", 0, "uuid-a", "AudioConnect", true))
        }
        val main = start()
        val list = main.findViewById<RecyclerView>(R.id.availablelistRecycler)!!.laidOut()
        assertEquals(2, list.adapter!!.itemCount)

        // A long click only has to open the remove dialog; it is dismissed without removing
        // anything.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performLongClick(); idle()
        assertNotNull(ShadowDialog.getLatestDialog()!!.findViewById<View>(R.id.remove_device_yes_btn))
        ShadowDialog.getLatestDialog()!!.dismiss()

        main.findViewById<TextView>(R.id.showAllText)!!.performClick(); idle()
        val all = main.findViewById<RecyclerView>(R.id.devicelistAllRecycler)!!.laidOut()
        assertEquals(2, all.adapter!!.itemCount)
        val row = all.findViewHolderForAdapterPosition(0)!!.itemView as SwipeRevealLayout
        // open(false) reveals the row's hidden actions without animating, so the remove button can
        // be clicked at once.
        row.open(false)
        row.findViewById<View>(R.id.remove_device_btn)!!.performClick(); idle()
        // The database and the full list each lose one row.
        assertEquals(1, saved().size)
        assertEquals(1, all.adapter!!.itemCount)
        main.onBackPressedDispatcher.onBackPressed(); idle()
        // After going back, the first list shows the removal as well.
        assertEquals(1, main.findViewById<RecyclerView>(R.id.availablelistRecycler)!!.adapter!!.itemCount)
    }

    @Test
    fun emptyListShowsTheAddDeviceBackground() {
        // saved() idles until the query answers, so the table is empty before the screen starts.
        runBlocking { for (p in saved()) dao.delete(p) }
        val main = start()
        val background = main.findViewById<ImageView>(R.id.deviceListBackground)!!
        assertEquals(R.drawable.add_device_background, shadowOf(background.drawable).createdFromResId)
        // With nothing saved the list is INVISIBLE, so it still keeps its place in the layout.
        assertEquals(View.INVISIBLE, main.findViewById<View>(R.id.availablelistRecycler)!!.visibility)
    }

    @Test
    fun addDeviceReachesTheScannedListOfBondedDevices() {
        val adapter = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        shadowOf(adapter).setEnabled(true)
        val earbuds = adapter.getRemoteDevice("12:34:56:78:9A:BC")
        shadowOf(earbuds).setName("Marley Buds")
        // The only bonded device is the one the scanned list should show.
        shadowOf(adapter).setBondedDevices(setOf(earbuds))
        shadowOf(app).grantPermissions(
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
        )
        val main = start()
        main.findViewById<View>(R.id.addDeviceBtn)!!.performClick(); idle()
        main.findViewById<View>(R.id.inform_user_continue_btn)!!.performClick(); idle()
        assertTrue(currentFragment(main) is ScannedDevicesNewFragment)
        val scanned = main.findViewById<RecyclerView>(R.id.scanned_devices_recycler)!!.laidOut()
        assertEquals(1, scanned.adapter!!.itemCount)
        val name = scanned.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.device_found_name)
        assertEquals("Marley Buds", name!!.text.toString())
    }

    @Test
    fun tabsShowIconsInFrenchAndTheSupportTabOpensHelpAndContact() {
        val prefs = AppPreferences(app)
        // French, the dark theme and an empty location store are written before the screen starts,
        // so the titles and pages below use them.
        runBlocking { prefs.saveLangCode("fr"); prefs.setUiMode(ThemeMode.DARK); prefs.locationStore.edit { it.clear() } }
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES) // as the launcher has set it
        val main = start()
        val nav = main.findViewById<BottomNavigationView>(R.id.nav_view)!!
        // Only visible items count as tabs.
        val tabs = (0 until nav.menu.size()).map { nav.menu.getItem(it) }.filter { it.isVisible }
        // Discover has no screen in the code, so its tab is not shown.
        assertEquals(listOf("Mes appareils", "Assistance", "Ajouter un appareil"), tabs.map { it.title.toString() })
        for (tab in tabs) assertNotNull(tab.icon)
        // Every visible tab except add device must become the nav controller's current destination
        // once selected.
        for (tab in tabs.filter { it.itemId != R.id.add_device }) {
            nav.selectedItemId = tab.itemId; idle()
            assertEquals(tab.itemId, currentFragment(main).findNavController().currentDestination!!.id)
        }

        main.findViewById<View>(R.id.help_cv)!!.performClick()
        val help = shadowOf(app).nextStartedActivity
        assertEquals(HelpFaqActivity::class.java.name, help.component!!.className)
        // One help screen serves both pages, and the FLAG extra chooses between them.
        assertEquals("help", help.getStringExtra("FLAG"))
        // The page is built from the same intent, and its WebView must have loaded the US FAQ URL.
        val page = Robolectric.buildActivity(HelpFaqActivity::class.java, help).setup().get()
        assertEquals(app.getString(R.string.help_faq_url_usa), shadowOf(page.findViewById<WebView>(R.id.faq_web_view)).lastLoadedUrl)
        main.findViewById<View>(R.id.contact_btn_tv)!!.performClick()
        assertEquals("contact", shadowOf(app).nextStartedActivity.getStringExtra("FLAG"))
    }

    @Test
    fun resumingTheDeviceListKeepsOneListObserver() {
        val controller = Robolectric.buildActivity(MainScreenActivity::class.java).setup().visible().also { idle() }
        // Three pause and resume cycles; an observer added on each resume without being removed
        // would leave four.
        repeat(3) { controller.pause().resume(); idle() }
        val fragment = currentFragment(controller.get()) as AvailableDevicesFragment
        // LiveData keeps its observers in the private mObservers field, so it is read through
        // reflection.
        val observers = LiveData::class.java.getDeclaredField("mObservers").apply { isAccessible = true }
        assertEquals(1, (observers.get(fragment.marleyViewModel.devicesLiveData) as SafeIterableMap<*, *>).size())
    }

    @Test
    fun addDeviceBeforeTheSavedListArrivesGoesToThePairingSteps() {
        val adapter = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        shadowOf(adapter).setEnabled(true)
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // The saved list's query waits on a slow disk until the tap.
        val held = ArrayList<Runnable>()
        // Tasks handed to the disk-IO executor are stored instead of run, so the saved list never
        // arrives before the tap.
        ArchTaskExecutor.getInstance().setDelegate(object : DefaultTaskExecutor() {
            override fun executeOnDiskIO(runnable: Runnable) { held.add(runnable) }
        })
        try {
            val main = start()
            main.findViewById<View>(R.id.addDeviceBtn)!!.performClick(); idle()
            // With no saved list yet, add device must go to the pairing steps.
            assertEquals(R.id.informUserFragment, currentFragment(main).findNavController().currentDestination!!.id)
        } finally {
            // Passing null restores the default executor, so later tests run their queries
            // normally.
            ArchTaskExecutor.getInstance().setDelegate(null)
            // The held tasks run on a separate thread, off the main thread as the disk-IO executor
            // would run them, and are joined so that they finish before the test ends.
            Thread { held.forEach { it.run() } }.apply { start(); join() }
        }
    }
}
