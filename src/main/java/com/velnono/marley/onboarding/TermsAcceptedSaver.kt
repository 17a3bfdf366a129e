package com.velnono.marley.onboarding

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import app.datastore.AppPreferences

/** Stores "yes" under the terms-checked key. */
internal suspend fun WelcomeActivity.saveTermsAccepted() {
    val appPreferences = AppPreferences(applicationContext)
    // WelcomeActivity reads this same key name through isTermsCheckedRead.
    val termsCheckedKey = stringPreferencesKey("TermsCheckedFlag")
    // edit suspends until the "yes" value has been written.
    appPreferences.termsCheckedStore.edit { preferences ->
        preferences[termsCheckedKey] = "yes"
    }
}
