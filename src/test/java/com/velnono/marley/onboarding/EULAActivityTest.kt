/*
 * Opens the terms screen with English stored and waits until its text arrives. It then checks the
 * header title and the body text, and that the header's back arrow finishes the screen.
 */
package com.velnono.marley.onboarding

import android.os.Looper
import android.widget.TextView
import app.datastore.AppPreferences
import com.velnono.marley.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EULAActivityTest {

    @Test
    fun showsTheTermsAndTheBackArrowCloses() {
        runBlocking { AppPreferences(RuntimeEnvironment.getApplication()).saveLangCode("en") }
        val eula = Robolectric.buildActivity(EULAActivity::class.java).setup().get()
        // The text follows the stored language, which DataStore reports from its own thread.
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            // After 200 rounds, about two seconds, the loop gives up, and the contains check below
            // fails on the empty text.
            if (eula.binding.eulaText.text.isNotEmpty()) break
            Thread.sleep(10)
        }

        val title = eula.findViewById<TextView>(R.id.headerScreenTitleTv)!!
        assertEquals(eula.getString(R.string.terms_of_service), title.text.toString())
        assertTrue(eula.binding.eulaText.text.toString().contains("Marley earbuds"))

        eula.findViewById<android.view.View>(R.id.headerBackIv)!!.performClick()
        assertTrue(eula.isFinishing)
    }
}
