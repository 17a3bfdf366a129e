package checkboxes

import android.widget.CompoundButton
import androidx.lifecycle.lifecycleScope
import com.velnono.marley.onboarding.WelcomeActivity
import com.velnono.marley.onboarding.saveTermsAccepted
import com.velnono.marley.onboarding.saveTermsDeclined
import kotlinx.coroutines.launch

/**
 * Stores whether the welcome screen's terms box is ticked.
 */
class TermsCheckListener(private val activity: WelcomeActivity, private val kind: Int) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, checked: Boolean) {
        activity.lifecycleScope.launch {
            if (checked) activity.saveTermsAccepted() else activity.saveTermsDeclined()
        }
    }
}
