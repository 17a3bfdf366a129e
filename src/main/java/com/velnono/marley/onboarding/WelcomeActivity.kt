/*
 * Runs the welcome screen: it localizes the texts to the stored language, rotates the splash
 * background, reads the terms flag and records that the first start is done. onCreate must assign
 * appPreferences first, because the language observer, the splash coroutine and runStartupFlow all
 * read it. Each emitted language code rebuilds the texts from a context made for that locale and
 * rewires the continue button to pass those localized resources to onContinueClicked. The splash
 * update, the terms read and the startup save each run as a separate coroutine on lifecycleScope
 * and are cancelled with it.
 */
package com.velnono.marley.onboarding

import android.content.res.Resources
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import checkboxes.SharedCheckListener
import com.velnono.marley.R
import com.velnono.marley.base.BaseActivity
import com.velnono.marley.databinding.ActivityWelcomeBinding
import app.datastore.AppPreferences
import app.snackbar.ActionClickListener
import app.ui.handlers.ClickDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ui.ClickHandler
import ui.SharedClickListener
import java.util.Locale

class WelcomeActivity : BaseActivity<ActivityWelcomeBinding>() {

    /**
     * Assigned in onCreate; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var appPreferences: AppPreferences
    /**
     * Stays null until the terms-read coroutine in onCreate completes.
     */
    var termsChecked: String ?=null
    /**
     * Indexed 0 to 4 by the stored splash flag.
     */
    val splashBackgrounds = intArrayOf(
        R.drawable.splash_background_one,
        R.drawable.splash_background_two,
        R.drawable.splash_background_three,
        R.drawable.splash_background_four,
        R.drawable.splash_background_five
    )


    override fun getViewById(id: Int): View {
        // The !! throws if the id is not in this layout.
        return binding.root.findViewById<View>(id)!!
    }

    override fun createBinding() = ActivityWelcomeBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyStatusBarStyle()
        appPreferences = AppPreferences(applicationContext)
        // The observer is tied to this activity's lifecycle; a null language code throws at the
        // !!.
        appPreferences.langCodeFlow.asLiveData().observe(this) { langCode ->
            Locale(langCode!!).also { locale ->
                Locale.setDefault(locale)
                val config = resources.configuration
                config.setLocale(locale)
                config.setLayoutDirection(locale)
                // Strings below are read from this context's resources, so they follow the chosen
                // locale and not the activity's own.
                val localizedCtx = createConfigurationContext(config)
                with(localizedCtx.resources) {
                    binding.oursoundtext.text = getString(R.string.our_sound)
                    binding.selectLangBtn.text = getString(R.string.continue_text)
                    binding.termsAndConditionText.text = getString(R.string.terms_of_service_underlined)
                    // Each new language code sets this listener again, so the continue button
                    // always carries the latest localized resources.
                    binding.selectLangBtn.setOnClickListener { view ->
                        onContinueClicked(view, this)
                    }
                }
            }
        }
        // Shows the next splash background each launch, wrapping back to the first after the fifth.
        lifecycleScope.launch {
            // The stored value is used directly as an index into splashBackgrounds.
            val splashFlag = appPreferences.splashImageRead(getString(R.string.splashFlag))
            binding.welcomeBg.apply {
                setImageResource(splashBackgrounds[splashFlag])
                // With splashFlag 4 the next index would be 5, past the array's end, so 0 is
                // stored; with 2, 3 is stored.
                if (splashFlag + 1 > 4) {
                    appPreferences.splashImageSave(getString(R.string.splashFlag), 0)
                } else {
                    appPreferences.splashImageSave(
                        getString(R.string.splashFlag),
                        splashFlag + 1
                    )
                }
                }
            }

        binding.termsAndConditionText.setOnClickListener(ClickHandler(6, this))

        binding.termsAndConditionText.setOnClickListener(ClickDispatcher(6, this))

        lifecycleScope.launch {
            // Reads through a fresh AppPreferences rather than the appPreferences field.
            termsChecked = AppPreferences(applicationContext)
                .isTermsCheckedRead("TermsCheckedFlag").toString()
        }

        binding.acceptTermsAndConditions.setOnCheckedChangeListener(SharedCheckListener(this, 1))

       lifecycleScope.launch { runStartupFlow() }

        binding.termsAndConditionText.setOnClickListener(SharedClickListener(5, this))

        // At fontScale 1.3 these limits apply; at exactly 1.2 they do not.
        if (resources.configuration.fontScale > 1.2) {
            binding.oursoundtext.isSingleLine=false
            binding.oursoundtext.ellipsize=TextUtils.TruncateAt.END
            binding.oursoundtext.setLines(2)
            binding.selectLangBtn.isSingleLine=true
            binding.selectLangBtn.ellipsize=TextUtils.TruncateAt.END
            binding.termsAndConditionText.isSingleLine=true
            binding.termsAndConditionText.ellipsize=TextUtils.TruncateAt.END
        }
    }


    // Continue: on to the theme screen once the terms are accepted, else the terms prompt.
    fun onContinueClicked(view: View, resources: Resources) {
        // A new ActionClickListener is built for each click and handed the localized resources.
        ActionClickListener(ActionClickListener.KIND_WELCOME_CONTINUE, this, resources).onClick(view)
    }

    // Reaching the welcome screen means the language and permission steps are done.
    suspend fun saveFirstStartDone(activity: WelcomeActivity) {
        // Reads the activity's appPreferences, which onCreate sets before launching
        // runStartupFlow.
        activity.appPreferences.appFirstTimeSave(FIRST_TIME_KEY, "no")
    }

    suspend fun WelcomeActivity.runStartupFlow() {
        // If the activity is destroyed during this delay, lifecycleScope cancels the coroutine and
        // saveFirstStartDone never runs.
        kotlinx.coroutines.delay(100)
        // Keeps the save on the main thread regardless of the caller's dispatcher.
        withContext(Dispatchers.Main) {
            saveFirstStartDone(this@runStartupFlow)
        }
    }

    companion object {
        const val FIRST_INDEX=0
        // The AppPreferences key of the flag that the first start's steps are done.
        const val FIRST_TIME_KEY = "appFirstTime"
    }
}
