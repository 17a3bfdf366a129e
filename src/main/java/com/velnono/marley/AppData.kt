/*
 * Shared mutable country code that stays null until set; nothing locks it.
 */
package com.velnono.marley

/**
 * App-wide values found at run time: the country of the phone's last known location.
 */
object AppData {
    @JvmField
    var countryCode: String? = null
}
