/*
 * Walks the app's first run end to end under Robolectric. Each screen is launched by hand and
 * clicked, and the activity it asked to start is read off the application's started-activity queue
 * before the next one is launched in its place. First the first-run stores are cleared, and
 * language and theme are set to English and light, so the German and dark choices made on the way
 * can be told apart. Those choices are then read back from the stores, and a second splash start
 * must go straight to the main screen in them.
 */
package com.velnono.marley

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.datastore.preferences.core.edit
import androidx.recyclerview.widget.RecyclerView
import app.datastore.AppPreferences
import app.datastore.ThemeMode
import com.velnono.marley.dashboard.ui.MainScreenActivity
import com.velnono.marley.onboarding.ChooseThemeActivity
import com.velnono.marley.onboarding.EULAActivity
import com.velnono.marley.onboarding.WelcomeActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class OnboardingTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = AppPreferences(app)

    /** Runs the main looper a while (DataStore answers from its own thread). */
    private fun idle() = repeat(30) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }

    /**
     * Pops intents off the started-activity queue until one names a component, and returns its
     * class name. The first read may be null, but later ones go through !!, so an empty queue
     * fails the test with a NullPointerException instead of looping.
     */
    private fun nextScreen(): String {
        var next: Intent? = shadowOf(app).nextStartedActivity
        while (next?.component == null) next = shadowOf(app).nextStartedActivity!!
        return next.component!!.className
    }

    private fun <T : Activity> launch(type: Class<T>): T = Robolectric.buildActivity(type).setup().get().also { idle() }

    /** Starts the launcher and lets its timer run out; returns the screen it started. */
    private fun splash(): String {
        launch(SplashActivity::class.java)
        // Advances the paused main looper's clock by three seconds so the splash timer fires. A
        // timer longer than that would leave the queue empty, and nextScreen would throw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        idle()
        return nextScreen()
    }

    @Test
    fun firstStartWalksTheOnboardingAndLaterStartsGoStraightOn() {
        runBlocking {
            // Clearing these three stores is what makes this start count as a first one; the
            // English and light values that follow give a known baseline.
            for (store in listOf(prefs.langContinueStore, prefs.appFirstTimeStore, prefs.termsCheckedStore)) {
                store.edit { it.clear() }
            }
            prefs.saveLangCode("en")
            prefs.setUiMode(ThemeMode.LIGHT)
        }
        shadowOf(app).grantPermissions(
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION
        )
        assertEquals(SelectLanguageActivity::class.java.name, splash())

        val lang = launch(SelectLanguageActivity::class.java)
        val list = lang.findViewById<RecyclerView>(R.id.selectRecycler)!!
        // RecyclerView creates view holders only in a layout pass, so without this
        // findViewHolderForAdapterPosition returns null. The 3000-pixel height keeps position 4
        // inside the laid-out area.
        list.measure(0, 0); list.layout(0, 0, 1000, 3000)
        assertEquals(8, list.adapter!!.itemCount)
        list.findViewHolderForAdapterPosition(4)!!.itemView.performClick() // Deutsch
        idle()
        assertEquals("Weiter", lang.binding.continueBtn.text.toString())
        lang.binding.continueBtn.performClick(); idle()
        assertEquals(BluetoothPermissionActivity::class.java.name, nextScreen())

        val bluetooth = launch(BluetoothPermissionActivity::class.java)
        bluetooth.binding.permissionAllowBtn.performClick(); idle()
        // The allow button is expected to ask for Bluetooth with a result request. Robolectric
        // shows no system screen, so the test delivers RESULT_OK to that same request itself.
        val enable = shadowOf(bluetooth).nextStartedActivityForResult
        shadowOf(bluetooth).receiveResult(enable.intent, Activity.RESULT_OK, null); idle()
        assertEquals(LocationPermissionActivity::class.java.name, nextScreen())

        val location = launch(LocationPermissionActivity::class.java)
        location.binding.permissionAllowBtn.performClick(); idle()
        assertEquals(WelcomeActivity::class.java.name, nextScreen())

        val welcome = launch(WelcomeActivity::class.java)
        welcome.binding.termsAndConditionText.performClick()
        // Reading this start empties the queue, which the check after the terms dialog depends on.
        assertEquals(EULAActivity::class.java.name, nextScreen())
        launch(EULAActivity::class.java).binding.eulaHeader.findViewById<android.view.View>(R.id.headerBackIv)!!.performClick()
        welcome.binding.selectLangBtn.performClick(); idle()
        assertEquals(
            "Bitte akzeptiere die Nutzungsbedingungen, um fortzufahren.",
            ShadowDialog.getLatestDialog()!!.findViewById<TextView>(R.id.alert_accept_text)!!.text.toString()
        )
        // Passes when the queue is empty, and also when the next start has no component.
        assertNull(shadowOf(app).nextStartedActivity?.component)
        ShadowDialog.getLatestDialog()!!.dismiss()
        welcome.binding.acceptTermsAndConditions.performClick(); idle()
        welcome.binding.selectLangBtn.performClick(); idle()
        assertEquals(ChooseThemeActivity::class.java.name, nextScreen())

        val theme = launch(ChooseThemeActivity::class.java)
        theme.binding.chooseTheme.performClick(); idle() // light → dark
        theme.binding.continueBtn.performClick(); idle()
        assertEquals(MainScreenActivity::class.java.name, nextScreen())

        runBlocking {
            assertEquals("de", prefs.langCodeFlow.first())
            assertEquals("yes", prefs.langContinueRead(SelectLanguageActivity.LANG_CONTINUE_KEY))
            assertEquals("no", prefs.appFirstTimeRead(WelcomeActivity.FIRST_TIME_KEY))
            assertEquals("yes", prefs.isTermsCheckedRead("TermsCheckedFlag"))
            assertEquals(ThemeMode.DARK, prefs.uiModeFlow.first())
        }
        // A later start goes straight on, in the chosen theme and language.
        assertEquals(MainScreenActivity::class.java.name, splash())
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        val main = launch(MainScreenActivity::class.java)
        assertEquals("NEUES GERÄT HINZUFÜGEN", main.findViewById<TextView>(R.id.add_new_device_available_btn)!!.text.toString())
    }
}
