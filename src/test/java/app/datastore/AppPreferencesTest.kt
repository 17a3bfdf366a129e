/*
 * Checks the app's DataStore preferences: the fallbacks read from cleared stores, the round trips
 * of saved values, and that preset and save-flag writes reach the flows that read them.
 */
package app.datastore

import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The DataStore files are process singletons shared with the other tests, so every case writes
 * (or clears) before it reads.
 */
@RunWith(RobolectricTestRunner::class)
class AppPreferencesTest {

    private val prefs = AppPreferences(RuntimeEnvironment.getApplication())

    @Test
    fun emptyStoresGiveTheDefaultsTheScreensRelyOn() = runBlocking {
        for (store in listOf(prefs.langCodeStore, prefs.uiModeStore, prefs.locationStore, prefs.splashImageStore)) {
            // Clearing each store removes every key, so the reads below see the fallbacks and not
            // values left by other tests.
            store.edit { it.clear() }
        }

        // first() takes only the current value of each flow and then stops collecting.
        assertEquals("en", prefs.langCodeFlow.first())
        assertEquals(ThemeMode.DARK, prefs.uiModeFlow.first())
        assertEquals("North America", prefs.readLocation("saveLocation"))
        assertEquals(0, prefs.splashImageRead("splashFlag"))
    }

    @Test
    fun savedValuesAreReadBack() = runBlocking {
        // Writing LIGHT and then DARK proves that both writes land, whereas checking DARK alone
        // could pass on a store that still held the default.
        prefs.setUiMode(ThemeMode.LIGHT)
        assertEquals(ThemeMode.LIGHT, prefs.uiModeFlow.first())
        prefs.setUiMode(ThemeMode.DARK)
        assertEquals(ThemeMode.DARK, prefs.uiModeFlow.first())

        prefs.splashImageSave("splashFlag", 3)
        assertEquals(3, prefs.splashImageRead("splashFlag"))

        // These go through the compiled edit lambdas (LocationSaver, TermsCheckedSaver, …).
        prefs.saveLocation("saveLocation", "Europe")
        assertEquals("Europe", prefs.readLocation("saveLocation"))
        prefs.isTermsCheckedSave("TermsCheckedFlag", "yes")
        assertEquals("yes", prefs.isTermsCheckedRead("TermsCheckedFlag"))
    }

    @Test
    fun presetResetsReachTheFlowsThatReadThem() = runBlocking {
        prefs.saveEQPresetName("Custom EQ")
        prefs.saveAcCustomPresetName("Custom AC")
        prefs.saveAcPresetGains("1,2,3")
        prefs.storeLorvevelEQSaveClicked("yes")

        assertEquals("Custom EQ", prefs.customPresetNameFlow.first())
        assertEquals("Custom AC", prefs.acCustomPresetNameFlow.first())
        assertEquals("1,2,3", prefs.acPresetGainsFlow.first())
        assertEquals("yes", prefs.saveClickedFlow.first())

        // Overwriting yes with no shows that the flow follows a later write and not only the first
        // one.
        prefs.storeLorvevelEQSaveClicked("no")
        assertEquals("no", prefs.saveClickedFlow.first())
    }
}
