/*
 * Drives the Bluetooth permission step. onCreate fills the texts in the stored language and wires
 * the Allow button, which requests both permissions at once; the result map goes to
 * MenuPermissionCallback. enableBluetoothLauncher sends its result to ActivityResultHandler with
 * kind 0, and showPermissionTexts takes title and text ids so any screen on this binding can use
 * it.
 */
package com.velnono.marley

import android.Manifest
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.asLiveData
import app.datastore.AppPreferences
import app.ui.MenuPermissionCallback
import app.ui.handlers.ActivityResultHandler
import app.ui.handlers.ClickListener
import com.velnono.marley.base.BaseActivity
import com.velnono.marley.base.localizedResources
import com.velnono.marley.databinding.ActivityPermissionBinding

/**
 * Onboarding: asks for the Bluetooth permissions. Granted, it asks to switch Bluetooth on and then
 * goes on to the location permission; "Not now" explains why they are needed.
 */
class BluetoothPermissionActivity : BaseActivity<ActivityPermissionBinding>() {

    // The handlers take any result (their other uses take other results), hence the casts.
    @Suppress("UNCHECKED_CAST")
    @JvmField
    val enableBluetoothLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ActivityResultHandler(0, this) as ActivityResultCallback<ActivityResult>
    )

    /**
     * Registered while the activity is being constructed, because registerForActivityResult must
     * be called before the activity starts. The callback gets a map from each permission name to
     * whether it was granted.
     */
    @Suppress("UNCHECKED_CAST")
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions(),
        MenuPermissionCallback(this) as ActivityResultCallback<Map<String, Boolean>>
    )

    override fun createBinding() = ActivityPermissionBinding.inflate(layoutInflater)

    /**
     * The !! throws NullPointerException for an id that is not in this layout.
     */
    override fun getViewById(id: Int): View = binding.root.findViewById<View>(id)!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The lambda runs again on every language change, so "Not now" always gets a listener
        // built with the current language's resources.
        showPermissionTexts(R.string.bt_permission_title, R.string.bt_permission_text) { res -> ClickListener(this, res, 0) }
        binding.permissionAllowBtn.setOnClickListener {
            // Both permissions go in one request, so the callback receives both answers together.
            permissionLauncher.launch(arrayOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT))
        }
    }

    companion object {
        const val DEFAULT_STATE = 0
    }
}

/**
 * Fills a permission screen's texts in the stored language (again whenever it changes); "Not now"
 * gets the listener that explains the permission, in the same language.
 */
internal fun BaseActivity<ActivityPermissionBinding>.showPermissionTexts(
    title: Int, text: Int, notNow: (Resources) -> View.OnClickListener
) {
    // Observed with the activity as lifecycle owner, so updates stop once it is destroyed and the
    // latest stored code is delivered again when it starts. A new AppPreferences is built on each
    // call.
    AppPreferences(this).langCodeFlow.asLiveData().observe(this) { langCode ->
        val res = localizedResources(langCode)
        binding.permissionTitleTv.text = res.getString(title)
        binding.permissionTextTv.text = res.getString(text)
        binding.permissionAllowBtn.text = res.getString(R.string.allow)
        binding.permissionDenyBtn.text = res.getString(R.string.not_now)
        binding.permissionDenyBtn.setOnClickListener(notNow(res))
    }
}
