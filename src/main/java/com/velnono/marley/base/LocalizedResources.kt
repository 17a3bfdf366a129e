package com.velnono.marley.base

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import java.util.Locale

/** The app's resources in the language with this code. */
fun Context.localizedResources(langCode: String): Resources {
    val config = Configuration(resources.configuration)
    config.setLocale(Locale(langCode))
    return createConfigurationContext(config).resources
}
