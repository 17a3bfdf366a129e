/*
 * Dispatches a click on the kind number given at construction, casting target to the screen type
 * that kind expects. The class is open, so NavigationClickListener reuses the same dispatch under
 * its own name.
 */
package ui

import android.content.Intent
import android.provider.Settings
import android.view.View
import com.realsil.sdk.support.permission.PermissionActivity
import com.realsil.sdk.support.scanner.ScannerSettingsActivity
import com.velnono.marley.onboarding.ChooseThemeActivity
import com.velnono.marley.onboarding.EULAActivity
import com.velnono.marley.onboarding.WelcomeActivity

/**
 * Shared click listener: kind selects the action and the type that target is cast to.
 * 4: the theme screen's toggle flips its look; 5: the welcome screen's terms link opens the terms;
 * 6: the permission page opens the location settings; 7: the scanner settings page's toolbar goes
 * back.
 */
open class SharedClickListener(val kind: Int, val target: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            4 -> ChooseThemeActivity.toggleTheme(target as ChooseThemeActivity)
            5 -> {
                val activity = target as WelcomeActivity
                activity.startActivity(Intent(activity, EULAActivity::class.java))
            }
            // The back press goes through the dispatcher, so an enabled back callback gets it
            // first, and otherwise the activity's default back handling runs.
            7 -> (target as ScannerSettingsActivity).onBackPressedDispatcher.onBackPressed()
            else -> {
                // Every kind other than 4, 5 and 7 lands here, not only 6, so a target that isn't
                // a PermissionActivity, such as a WelcomeActivity passed with kind 9, throws
                // ClassCastException.
                val activity = target as PermissionActivity
                activity.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            }
        }
    }
}
