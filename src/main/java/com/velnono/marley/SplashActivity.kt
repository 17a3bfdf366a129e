package com.velnono.marley

import android.content.Intent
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
import app.ui.handlers.ActivityResultHandler
import app.ui.handlers.AppUpdateCheckHandler
import app.ui.handlers.InstallStateListener
import app.ui.handlers.ThemeModeHandler
import com.google.android.material.snackbar.Snackbar
import com.velnono.marley.dashboard.ui.MainScreenActivity
import com.velnono.marley.onboarding.WelcomeActivity
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ui.ClickHandler

/**
 * The launcher: applies the stored theme, checks Play for an app update, and after a short timer
 * hands on to the first onboarding step not yet done, or to the main screen.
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

        val themeHandler = ThemeModeHandler(this)
        AppPreferences(this).uiModeFlow.asLiveData().observe(this) { themeHandler.invoke(it) }

        appUpdateManager = AppUpdateManagerFactory.create(this)
        appUpdateManager.registerListener(installStateListener)
        // The handler's success branch hands the update info to the check.
        appUpdateManager.appUpdateInfo.addOnSuccessListener(ActivityResultHandler(1, AppUpdateCheckHandler(this)))

        lifecycleScope.launch { splashTimer(this@SplashActivity) }
    }

    override fun onDestroy() {
        appUpdateManager.unregisterListener(installStateListener)
        super.onDestroy()
    }

    /** Offers to restart into the update that has been downloaded. */
    fun showUpdateSnackbar() {
        Snackbar.make(ActivityCompat.requireViewById<View>(this, android.R.id.content), R.string.update_downloaded, Snackbar.LENGTH_INDEFINITE)
            .setAction(R.string.update_restart, ClickHandler(1, this))
            .show()
    }

    companion object {
        const val DEFAULT_STATE = 0
        const val SPLASH_MILLIS = 2000L

        @JvmStatic
        suspend fun splashTimer(activity: SplashActivity) {
            delay(SPLASH_MILLIS)
            val preferences = AppPreferences(activity)
            val next = when {
                preferences.langContinueRead(SelectLanguageActivity.LANG_CONTINUE_KEY) != "yes" ->
                    SelectLanguageActivity::class.java
                preferences.appFirstTimeRead(WelcomeActivity.FIRST_TIME_KEY) != "no" ->
                    BluetoothPermissionActivity::class.java
                preferences.isTermsCheckedRead("TermsCheckedFlag") != "yes" -> WelcomeActivity::class.java
                else -> MainScreenActivity::class.java
            }
            activity.startActivity(Intent(activity, next))
            activity.finish()
        }
    }
}
