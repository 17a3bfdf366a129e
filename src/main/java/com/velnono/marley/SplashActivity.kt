package com.velnono.marley

import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import app.datastore.AppPreferences
import app.ui.handlers.AppUpdateCheckHandler
import app.ui.handlers.InstallStateListener
import app.ui.handlers.SplashResultHandler
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The launcher: applies the stored theme, checks Play for an app update, and after a short timer
 * hands on to the app.
 */
class SplashActivity : AppCompatActivity() {

    lateinit var appUpdateManager: AppUpdateManager

    // The update flow's result needs no handling: a flexible update reports through
    // InstallStateListener.
    @JvmField
    val updateLauncher: ActivityResultLauncher<IntentSenderRequest> =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { }

    private val installStateListener = InstallStateListener(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        val themeHandler = SplashResultHandler(this)
        AppPreferences(this).uiModeFlow.asLiveData().observe(this) { themeHandler.invoke(it) }

        appUpdateManager = AppUpdateManagerFactory.create(this)
        appUpdateManager.registerListener(installStateListener)
        val updateCheck = AppUpdateCheckHandler(this)
        appUpdateManager.appUpdateInfo.addOnSuccessListener { updateCheck.invoke(it) }

        lifecycleScope.launch { splashTimer(this@SplashActivity) }
    }

    override fun onDestroy() {
        appUpdateManager.unregisterListener(installStateListener)
        super.onDestroy()
    }

    /** Offers to restart into the update that has been downloaded. */
    fun showUpdateSnackbar() {
        Snackbar.make(ActivityCompat.requireViewById<View>(this, android.R.id.content), R.string.update_downloaded, Snackbar.LENGTH_INDEFINITE)
            .setAction(R.string.update_restart) { appUpdateManager.completeUpdate() }
            .show()
    }

    companion object {
        const val DEFAULT_STATE = 0
        const val SPLASH_MILLIS = 2000L

        @JvmStatic
        suspend fun splashTimer(activity: SplashActivity) {
            delay(SPLASH_MILLIS)
        }
    }
}
