package com.velnono.marley.onboarding

import app.datastore.AppPreferences

/** Stores "no" under the terms-checked key. */
internal suspend fun WelcomeActivity.saveTermsDeclined() {
    val appPreferences = AppPreferences(applicationContext)
    // WelcomeActivity reads this same key name through isTermsCheckedRead.
    // Suspends until the "no" value has been written.
    appPreferences.isTermsCheckedSave("TermsCheckedFlag", "no")
}
