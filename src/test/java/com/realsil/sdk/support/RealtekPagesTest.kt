/*
 * Drives the scanner, permission and scanner-settings pages under Robolectric through the intents
 * a caller would send, with two named remote devices on an enabled shadow adapter. Pages opened
 * through start are recorded and torn down after each test, and idle runs the main looper so that
 * posted work and broadcasts are delivered before the assertions.
 */
package com.realsil.sdk.support

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.le.ScanResult
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Looper
import android.provider.Settings
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.preference.EditTextPreference
import androidx.preference.PreferenceFragmentCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.realsil.sdk.support.permission.PermissionActivity
import com.realsil.sdk.support.scanner.BaseBluetoothScannerActivity
import com.realsil.sdk.support.scanner.LegacyScannerActivity
import com.realsil.sdk.support.scanner.ScannerActivity
import com.realsil.sdk.support.scanner.ScannerSettingsActivity
import com.velnono.marley.R
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import settings.AppSettings

/** The Realtek support pages, each started by Intent as a caller starts it. */
@RunWith(RobolectricTestRunner::class)
class RealtekPagesTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The shadow adapter is switched on before any page starts, so the pages find Bluetooth
     * enabled.
     */
    private val adapter = BluetoothAdapter.getDefaultAdapter().also { shadowOf(it).setEnabled(true) }
    private val buds = device("00:11:22:33:44:55", "Marley Buds")
    private val speaker = device("66:77:88:99:AA:BB", "Kitchen Speaker")

    /**
     * Pages are torn down in reverse start order, so a page opened from another one is destroyed
     * before the page that opened it.
     */
    private val started = mutableListOf<ActivityController<*>>()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Closes the pages, so that no later test's theme change recreates them. */
    @After
    fun closePages() = started.reversed().forEach { it.pause().stop().destroy() }

    private fun device(address: String, name: String) =
        adapter.getRemoteDevice(address).also { shadowOf(it).setName(name) }

    /** Starts the page the intent resolves to through the manifest. */
    private inline fun <reified T : Activity> start(intent: Intent): T {
        // The manifest must resolve the intent to exactly the expected class, so a page that is
        // missing or renamed in the manifest fails here before it is built.
        assertEquals(T::class.java.name, app.packageManager.resolveActivity(intent, 0)?.activityInfo?.name)
        // setup runs create, start, post-create and resume, and the looper is then idled so that
        // work the page posted while starting has run.
        return Robolectric.buildActivity(T::class.java, intent).setup().also { started += it }.get().also { idle() }
    }

    private fun rows(page: BaseBluetoothScannerActivity): List<String> {
        // Measuring and laying out at a fixed 1080 by 2000 size makes the list bind its rows;
        // without that, findViewHolderForAdapterPosition returns null.
        val list: RecyclerView = page.binding.scanResultList.apply { measure(0, 0); layout(0, 0, 1080, 2000) }
        return (0 until list.adapter!!.itemCount).map {
            // Each row's label is read from its android.R.id.text1 view, in adapter order.
            list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(android.R.id.text1).text.toString()
        }
    }

    /** Taps the row of the device and checks that the page returns it as its result. */
    private fun pick(page: BaseBluetoothScannerActivity, row: Int, device: BluetoothDevice) {
        // The click on the row alone must set the result and finish the page.
        page.binding.scanResultList.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(page).resultCode)
        assertEquals(device, shadowOf(page).resultIntent.getParcelableExtra<BluetoothDevice>("device"))
        assertTrue(page.isFinishing)
    }

    private fun advertise(vararg devices: BluetoothDevice) =
        devices.forEach { shadowOf(adapter.bluetoothLeScanner).addScanResult(ScanResult(it, null, -50, 0)) }

    @Test
    fun permissionPageAsksForADeniedPermissionAndMovesOnOnceGranted() {
        // Every permission the page checks except ACCESS_FINE_LOCATION is granted, so the one it
        // asks for must be exactly that one.
        shadowOf(app).grantPermissions(
            Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        val page = start<PermissionActivity>(Intent(app, PermissionActivity::class.java))
        val request = shadowOf(page).lastRequestedPermission
        assertArrayEquals(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), request.requestedPermissions)

        // Denied: the page says so and offers the app's settings.
        page.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        val store = AppSettings.preferences.sharedPreferences
        // The default of true means this passes only if the page really stored false.
        assertFalse(store.getBoolean("permissions_all_granted", true))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // The dialog's positive button starts the app details settings for a result, and that
        // intent is the one handed back to the page below.
        val settings = shadowOf(page).nextStartedActivityForResult.intent
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)

        // Granted there: back on the page, the check finds nothing missing.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // RESULT_CANCELED still brings the recheck, which now finds every permission granted and
        // stores true; the default of false makes a missing write fail.
        shadowOf(page).receiveResult(settings, Activity.RESULT_CANCELED, null)
        assertTrue(store.getBoolean("permissions_all_granted", false))
        assertFalse(page.isFinishing)
    }

    @Test
    fun locationOnShowsTheLocationRowOn() {
        val locationManager = app.getSystemService(LocationManager::class.java)
        // Location starts off, so the row shows the off text before the change.
        shadowOf(locationManager).setLocationEnabled(false)
        val page = start<PermissionActivity>(Intent(app, PermissionActivity::class.java))
        val row = page.findViewById<MaterialButton>(R.id.btnSetLocation)
        assertEquals(app.getString(R.string.rtk_switchTextOff), row.text.toString())

        shadowOf(locationManager).setLocationEnabled(true)
        // The MODE_CHANGED_ACTION broadcast is what makes the page read the setting again, and
        // idle delivers it before the text is checked.
        app.sendBroadcast(Intent(LocationManager.MODE_CHANGED_ACTION))
        idle()
        assertEquals(app.getString(R.string.rtk_switchTextOn), row.text.toString())
    }

    @Test
    fun leScannerListsTheDevicesAndReturnsThePickedOne() {
        advertise(buds, speaker)
        val page = start<ScannerActivity>(Intent(app, ScannerActivity::class.java).putExtra("title", "Pick"))
        // The rows appear in advertising order, so row 1 is the speaker.
        assertEquals(listOf("Marley Buds", "Kitchen Speaker"), rows(page))
        pick(page, 1, speaker)
    }

    @Test
    fun classicScannerListsTheDevicesAndReturnsThePickedOne() {
        val page = start<LegacyScannerActivity>(Intent(app, LegacyScannerActivity::class.java))
        for (device in listOf(buds, speaker)) {
            // Found devices arrive as ACTION_FOUND broadcasts carrying the device and a short
            // RSSI, and idle below delivers them.
            app.sendBroadcast(Intent(BluetoothDevice.ACTION_FOUND)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device).putExtra(BluetoothDevice.EXTRA_RSSI, (-60).toShort()))
        }
        idle()
        assertEquals(listOf("Marley Buds", "Kitchen Speaker"), rows(page))
        pick(page, 0, buds)
    }

    @Test
    fun filterSetInTheSettingsPageHidesADeviceFromTheNextScan() {
        advertise(buds, speaker)
        // With SCAN_FILTER set, the page offers the filter menu item used below.
        val scanner = start<ScannerActivity>(Intent(app, ScannerActivity::class.java).putExtra("SCAN_FILTER", true))
        assertEquals(2, rows(scanner).size)

        shadowOf(scanner).clickMenuItem(R.id.menu_scan_filter)
        // The intent that the scanner started for the filter item is resolved and started like any
        // other, so it must lead to ScannerSettingsActivity.
        val settings = start<ScannerSettingsActivity>(shadowOf(scanner).nextStartedActivity)
        val filter = settings.supportFragmentManager.findFragmentByTag("LeScannerFilterPreferenceFragment") as PreferenceFragmentCompat
        // Setting the preference's text stores it under rtk_le_scan_filter_name, where the next
        // scan picks it up.
        filter.findPreference<EditTextPreference>("rtk_le_scan_filter_name")!!.text = "marley"
        settings.finish()

        // Stopping and restarting the scan makes the page apply the stored filter; the list before
        // that still held both devices.
        shadowOf(scanner).clickMenuItem(R.id.menu_stop)
        shadowOf(scanner).clickMenuItem(R.id.menu_scan)
        idle()
        // The lower-case filter keeps the buds, whose name starts with a capital, and leaves out
        // the speaker, so the match shown here ignores case.
        assertEquals(listOf("Marley Buds"), rows(scanner))
    }
}
