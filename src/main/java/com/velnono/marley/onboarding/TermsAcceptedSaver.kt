package com.velnono.marley.onboarding

import app.datastore.AppPreferences

/** Stores "yes" under the terms-checked key. */
internal suspend fun WelcomeActivity.saveTermsAccepted() {
    val appPreferences = AppPreferences(applicationContext)
    // WelcomeActivity reads this same key name through isTermsCheckedRead.
    // Suspends until the "yes" value has been written.
    appPreferences.isTermsCheckedSave("TermsCheckedFlag", "yes")
}
