/*
 * Serves clicks from several screens through one listener. kind picks the branch and target is
 * cast to the screen that branch acts on. The branches finish an in-app update, enable Bluetooth
 * or request its permissions before a location check, show a tap hint, open the save-preset
 * dialog, ask for a battery optimization exemption, or go back in a web view.
 */
package ui

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.velnono.marley.R
import com.velnono.marley.SplashActivity
import com.velnono.marley.dashboard.ui.deviceList.AvailableDevicesFragment
import com.velnono.marley.dashboard.ui.deviceList.ScannedDevicesNewFragment
import com.velnono.marley.device.ui.devicesettings.EqualizerActivity
import com.realsil.sdk.support.permission.PermissionActivity
import com.realsil.sdk.support.privacy.PrivacyPolicyActivity
import logging.Logger

/**
 * kind and target must match, because a target of the wrong type for its kind makes the cast throw
 * ClassCastException on click.
 */
class ClickHandler(val kind: Int, val target: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Any kind outside 0 to 5, including negative values, takes the else branch and treats
        // target as a PrivacyPolicyActivity.
        when (kind) {
            0 -> (target as ResetGesturesAction).handleClick()
            1 -> {
                val activity = target as SplashActivity
                val value = SplashActivity.DEFAULT_STATE
                activity.appUpdateManager.completeUpdate()
            }
            2 -> {
                val fragment = target as AvailableDevicesFragment
                val value = AvailableDevicesFragment.DEFAULT_STATE
                val bluetoothManager = fragment.context?.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
                val bluetoothAdapter = bluetoothManager.adapter
                // A null adapter, meaning the device has no Bluetooth, skips enabling and goes to
                // the permission check below.
                if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled) {
                    // From API 31 the scan and connect permissions are requested instead of
                    // sending the enable intent.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        fragment.enableBluetoothLauncher.launch(
                            arrayOf(
                                Manifest.permission.BLUETOOTH_SCAN,
                                Manifest.permission.BLUETOOTH_CONNECT
                            )
                        )
                    } else {
                        val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                        fragment.requestSettingsLauncher.launch(enableBtIntent)
                    }
                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S ||
                    ContextCompat.checkSelfPermission(fragment.requireContext(), Manifest.permission.BLUETOOTH_SCAN) +
                    ContextCompat.checkSelfPermission(fragment.requireContext(), Manifest.permission.BLUETOOTH_CONNECT) == 0
                ) {
                    fragment.checkLocationPermission()
                } else {
                    // Bluetooth is on but a permission is missing on API 31 or later, so both
                    // permissions are requested.
                    fragment.enableBluetoothLauncher.launch(
                        arrayOf(
                            Manifest.permission.BLUETOOTH_SCAN,
                            Manifest.permission.BLUETOOTH_CONNECT
                        )
                    )
                }
            }
            3 -> {
                val fragment = target as ScannedDevicesNewFragment
                // langCode must be set here, because a null value throws before the toast is
                // built.
                Toast.makeText(
                    fragment.requireActivity(),
                    fragment.localizedResources(fragment.langCode!!).getString(R.string.device_tap),
                    Toast.LENGTH_SHORT
                ).show()
            }
            4 -> {
                val activity = target as EqualizerActivity
                val value = EqualizerActivity.DEFAULT_VALUE
                activity.showSavePresetDialog(activity.flatGains)
            }
            5 -> {
                val activity = target as PermissionActivity
                val value = PermissionActivity.DEFAULT_INDICATOR
                try {
                    val intentBackgroundService = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
                    // The package: URI points the exemption prompt at this app's own package.
                    intentBackgroundService.data = Uri.parse("package:" + activity.packageName)
                    activity.startActivityForResult(intentBackgroundService, 1)
                } catch (e: Exception) {
                    // Failures such as no activity handling the intent are logged instead of
                    // ending the click with an exception.
                    Logger.log("$e")
                }
            }
            else -> {
                val activity = target as PrivacyPolicyActivity
                val value = PrivacyPolicyActivity.DEFAULT_STATE
                // webView must be non-null. Page history is walked back first, and only an empty
                // history falls through to the normal back handling.
                if (activity.webView!!.canGoBack()) {
                    activity.webView!!.goBack()
                } else {
                    activity.onBackPressedDispatcher.onBackPressed()
                }
            }
        }
    }
}
