/*
 * One listener class serves two checkboxes, told apart by kind. Each change launches a coroutine
 * in the activity's lifecycle scope, so storing the value does not hold up the click.
 */
package checkboxes

import android.widget.CompoundButton
import androidx.lifecycle.lifecycleScope
import androidx.appcompat.app.AppCompatActivity
import com.velnono.marley.dashboard.ui.app_settings.AppSettingsActivity
import com.velnono.marley.onboarding.WelcomeActivity
import com.velnono.marley.onboarding.saveTermsAccepted
import com.velnono.marley.onboarding.saveTermsDeclined
import kotlinx.coroutines.launch

/**
 * Shared checked-change listener: kind 0, the app settings' dark-mode switch stores the look;
 * kind 1, the welcome screen's terms box stores whether the terms are accepted.
 */
class SharedCheckListener(private val activity: AppCompatActivity, private val kind: Int) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, checked: Boolean) {
        activity.lifecycleScope.launch {
            // Any kind other than 0 is treated as the terms box, and either cast throws
            // ClassCastException if the activity is not the type its kind expects.
            if (kind == 0) {
                (activity as AppSettingsActivity).darkModeCoroutine(checked)
            } else {
                val welcome = activity as WelcomeActivity
                if (checked) welcome.saveTermsAccepted() else welcome.saveTermsDeclined()
            }
        }
    }
}
