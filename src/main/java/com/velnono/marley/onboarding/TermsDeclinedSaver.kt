package com.velnono.marley.onboarding

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import app.datastore.AppPreferences

/** Stores "no" under the terms-checked key. */
internal suspend fun WelcomeActivity.saveTermsDeclined() {
    val appPreferences = AppPreferences(applicationContext)
    // WelcomeActivity reads this same key name through isTermsCheckedRead.
    val termsCheckedKey = stringPreferencesKey("TermsCheckedFlag")
    // edit suspends until the "no" value has been written.
    appPreferences.termsCheckedStore.edit { preferences ->
        preferences[termsCheckedKey] = "no"
    }
}
