/*
 * Handles clicks on the app settings screen's rows by starting the language settings screen from
 * that screen.
 */
package ui

import android.content.Intent
import android.view.View
import com.velnono.marley.dashboard.ui.app_settings.AppSettingsActivity
import com.velnono.marley.dashboard.ui.app_settings.language.LanguageSettingsActivity

/**
 * Click listener of the app settings' rows (kind 3: the language row opens the language settings).
 */
class OptionClickListener(val kind: Int, val target: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The click always opens the language settings, whatever view was clicked; target must be
        // an AppSettingsActivity, or the cast throws ClassCastException.
        val activity = target as AppSettingsActivity
        activity.startActivity(Intent(activity, LanguageSettingsActivity::class.java))
    }
}
