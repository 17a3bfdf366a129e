/*
 * Checks what a launcher start of SplashActivity sets up. The manifest's one launcher entry must
 * be the splash, the application class and its singletons must exist, and the stored theme must
 * become AppCompat's default night mode. The in-app update path must also go from offer to
 * install, using Play Core's FakeAppUpdateManager. The theme tests store the mode with runBlocking
 * before launching, then poll the looper because the value arrives from DataStore's thread.
 */
package com.velnono.marley

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import app.common.ContextSingleton
import app.datastore.AppPreferences
import app.datastore.ThemeMode
import app.sync.DeviceFinder
import app.ui.handlers.AppUpdateCheckHandler
import app.ui.handlers.InstallStateListener
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.realsil.sdk.bbpro.BeeProManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * single() fails the test unless exactly one activity of this package answers MAIN with the
     * launcher category, so the manifest entry is checked too.
     */
    private fun launcherIntent(): Intent {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val entry = app.packageManager.queryIntentActivities(intent, 0).single().activityInfo
        return intent.setClassName(app, entry.name)
    }

    /** Runs the main looper until [done] holds (DataStore answers from its own thread). */
    private fun idleUntil(done: () -> Boolean) {
        // At most 200 rounds of about 10 ms real time, roughly two seconds. If done never holds,
        // it returns quietly and the assertion that follows reports the failure.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
    }

    @Test
    fun launcherStartsSplashOnTheSetUpApplication() {
        // Each theme test stores its own mode first, so neither depends on a value the other left
        // behind.
        runBlocking { AppPreferences(app).setUiMode(ThemeMode.DARK) }
        val intent = launcherIntent()
        assertEquals(SplashActivity::class.java.name, intent.component!!.className)

        val splash = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()

        assertTrue(app is MyApplication)
        assertTrue(DeviceFinder.instance != null)
        // assertSame means the app-wide holder must keep the very same manager instance, not an
        // equal one.
        assertSame(BeeProManager.getInstance(app), ContextSingleton.instance!!.beeProManager)
        val name = splash.findViewById<TextView>(R.id.splash_name)!!
        assertEquals(app.getString(R.string.app_name), name.text.toString())
        idleUntil { AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES }
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    fun storedLightThemeIsApplied() {
        runBlocking { AppPreferences(app).setUiMode(ThemeMode.LIGHT) }
        Robolectric.buildActivity(SplashActivity::class.java, launcherIntent()).setup()
        idleUntil { AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_NO }
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    fun availableUpdateIsStartedAndOffersRestartOnceDownloaded() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launcherIntent()).setup().get()
        val updates = FakeAppUpdateManager(splash)
        // The real manager is swapped for the fake after launch. The check handler is then called
        // directly with the fake's info, instead of waiting for the activity's own check.
        splash.appUpdateManager = updates
        updates.registerListener(InstallStateListener(splash))
        val check = AppUpdateCheckHandler(splash)

        updates.setUpdateNotAvailable()
        check.invoke(updates.appUpdateInfo.result)
        assertFalse(updates.isConfirmationDialogVisible)

        // An available update with version code 2 is expected to make the handler start the flow,
        // which the fake shows as its confirmation dialog.
        updates.setUpdateAvailable(2)
        check.invoke(updates.appUpdateInfo.result)
        assertTrue(updates.isConfirmationDialogVisible)

        updates.userAcceptsUpdate()
        updates.downloadStarts()
        updates.downloadCompletes()
        // The fake's download callbacks reach the registered InstallStateListener, and its
        // snackbar is found only after the main looper runs.
        shadowOf(Looper.getMainLooper()).idle()
        val snackbar = splash.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)!!
        assertEquals(app.getString(R.string.update_downloaded), snackbar.text.toString())

        splash.findViewById<TextView>(com.google.android.material.R.id.snackbar_action)!!.performClick()
        assertTrue(updates.isInstallSplashScreenVisible)
    }
}
