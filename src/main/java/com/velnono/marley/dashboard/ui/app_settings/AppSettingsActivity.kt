/*
 * Shows an Android settings screen with the current language and a dark-mode switch, both read
 * from AppPreferences. On creation it observes the language flow and relabels its views using
 * resources built for that locale. It hands the UI-mode flow to UiModeChangeHandler. The switch
 * uses SharedCheckListener, and tapping the dark-mode row clicks the switch. The language row uses
 * OptionClickListener. darkModeCoroutine stores the chosen theme, and recreate restarts the screen
 * with a fade.
 */
package com.velnono.marley.dashboard.ui.app_settings

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.lifecycle.asLiveData
import com.velnono.marley.R
import com.velnono.marley.base.BaseActivity
import com.velnono.marley.databinding.ActivityAppSettingsBinding
import app.datastore.AppPreferences
import app.datastore.ThemeMode
import java.util.Locale
import checkboxes.SharedCheckListener
import settings.UiModeChangeHandler
import ui.OptionClickListener

class AppSettingsActivity : BaseActivity<ActivityAppSettingsBinding>() {
    lateinit var appPreferences: AppPreferences
    /**
     * Holds the last language code the flow emitted; it stays null until the first emission.
     */
    var selectedLanguage: String? = null

    override fun createBinding(): ActivityAppSettingsBinding =
        ActivityAppSettingsBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyStatusBarStyle()

        appPreferences = AppPreferences(applicationContext)
        // Each emission sets the default Locale and this configuration's locale and layout
        // direction. It then builds a context so the labels take strings for that code; for
        // example, "de" picks the German strings without waiting for a restart. The langCode!!
        // throws if the flow emits null.
        appPreferences.langCodeFlow.asLiveData().observe(this) { langCode ->
                selectedLanguage = langCode
                val locale = Locale(langCode!!)
                Locale.setDefault(locale)
                val config = resources.configuration
                config.setLocale(locale)
                config.setLayoutDirection(locale)
                // Resources resolved for the chosen language
                val context = createConfigurationContext(config)
                val resources = context.resources

                binding.appSettingsHeader.findViewById<TextView>(R.id.headerScreenTitleTv)!!.text =
                    resources.getString(R.string.app_settings_title)
                binding.appSetDarkMode.text =
                    resources.getString(R.string.dark_mode_set)
                binding.appSetLang.text =
                    resources.getString(R.string.select_language_set)

                 // A code outside these eight cases leaves the selected-language label showing
                 // whatever it held before.
                 when (selectedLanguage!!) {
                    "en" -> {
                        binding.appSetSelectedLang.setText(R.string.app_set_en)
                    }
                     "hi" -> {
                        binding.appSetSelectedLang.setText(R.string.app_set_hi)
                    }
                    "de" -> {
                        binding.appSetSelectedLang.setText(R.string.app_set_de)
                    }
                     "nl" -> {
                        binding.appSetSelectedLang.setText(R.string.app_set_nl)
                    }
                    "fr" -> {
                        binding.appSetSelectedLang.setText(R.string.app_set_fr)
                    }
                     "it" -> {
                        binding.appSetSelectedLang.setText(R.string.app_set_it)
                    }

                    "zh" -> {
                        binding.appSetSelectedLang.setText(R.string.app_set_zh)
                    }
                     "es" -> {
                        binding.appSetSelectedLang.setText(R.string.app_set_es)
                    }
                 }
            }

        appPreferences.uiModeFlow.asLiveData().observe(
            this,
            UiModeChangeHandler(this)
        )

        // Clearing text, textOn and textOff leaves the switch with no label of its own.
        binding.chooseStyle.text = null
        binding.chooseStyle.textOn = null
        binding.chooseStyle.textOff = null

        binding.chooseStyle.setOnCheckedChangeListener(SharedCheckListener(this, 0))

        binding.appSettingsLangOption.setOnClickListener(OptionClickListener(3, this))

        setBackClickListener()

        // Keep labels on a single line with large font scales
        if (resources.configuration.fontScale > 1.2) {
            binding.appSettingsHeader.findViewById<TextView>(R.id.headerScreenTitleTv)!!.run {
                isSingleLine = true; ellipsize = TextUtils.TruncateAt.END
            }
            binding.appSetDarkMode.run {
                isSingleLine = true; ellipsize = TextUtils.TruncateAt.END
            }
            binding.appSetLang.run {
                isSingleLine = true; ellipsize = TextUtils.TruncateAt.END
            }
            binding.appSetSelectedLang.run {
                isSingleLine = true; ellipsize = TextUtils.TruncateAt.END
            }
        }

        // performClick makes a tap anywhere on the row toggle the switch, so its check listener
        // runs just as for a direct tap.
        binding.appSettingsDarkModeOption.setOnClickListener {
            binding.chooseStyle.performClick()
        }
    }

    /**
     * true stores ThemeMode.DARK and false stores ThemeMode.LIGHT; the call suspends until
     * setUiMode returns.
     */
    suspend fun darkModeCoroutine(state: Boolean) {
        when (state) {
            true -> appPreferences.setUiMode(ThemeMode.DARK)
            false -> appPreferences.setUiMode(ThemeMode.LIGHT)
        }
    }

    override fun getViewById(viewId: Int): View {
        // The lookup is limited to appSettingsCl, and the !! throws if no view with that id exists
        // there.
        return binding.appSettingsCl.findViewById<View>(viewId)!!
    }

    // Restart with a fade instead of the default recreate animation
    override fun recreate() {
        // The same intent is launched again, so the new instance reads the preferences afresh in
        // onCreate.
        finish()
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        startActivity(intent)
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }
}
