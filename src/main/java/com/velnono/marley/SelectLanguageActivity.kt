/*
 * Shows eight languages in a list and relabels the screen in whichever language code
 * AppPreferences emits. On each emitted code, onCreate's observer applies that locale to three
 * texts, builds a fresh list, marks the entry for the code, attaches a new adapter and scrolls to
 * that entry. The adapter gets a LanguageSelectedHandler and the Continue button a
 * ClickDispatcher, each given this activity. ContinueClickSaver is a suspend function object that
 * writes the completion flag through the same AppPreferences. onCreate must run first, because
 * both the observer and the saver read appPreferences.
 */
package com.velnono.marley

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.adapter.LanguageAdapter
import app.datastore.AppPreferences
import app.ui.handlers.LanguageSelectedHandler
import com.velnono.marley.base.BaseActivity
import app.ui.handlers.ClickDispatcher
import com.velnono.marley.databinding.ActivitySelectLanguageBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import model.Language
import java.util.Locale

class SelectLanguageActivity : BaseActivity<ActivitySelectLanguageBinding>() {
    /**
     * Replaced by a new adapter on every emitted code, so it always wraps the latest list.
     */
    lateinit var selectLanguageAdapter: LanguageAdapter
    /**
     * Swapped for a fresh list on each emission, so isSelected flags from an earlier code do not
     * carry over.
     */
    var languages: MutableList<Language>? = null
    lateinit var appPreferences: AppPreferences
    var selectedLanguage: String? = null
    /**
     * Position of the stored code in the list, used for the scroll, so it must follow the order
     * getLanguages returns.
     */
    var selectedIndex: Int? = null
    companion object{
        /**
         * English is the first entry in getLanguages.
         */
        const val DEFAULT_INDEX = 0
        // The AppPreferences key of the flag that the language step is done.
        const val LANG_CONTINUE_KEY = "langContinueClicked"
    }

    /**
     * Searches only inside selectLangCL and asserts a result, so an id outside that layout throws
     * a NullPointerException.
     */
    override fun getViewById(id: Int): View {
        return binding.selectLangCL.findViewById<View>(id)!!
    }

    override fun createBinding() = ActivitySelectLanguageBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyStatusBarStyle()

        setBackClickListener()
        languages = getLanguages()

        appPreferences = AppPreferences(this)

        // As LiveData bound to this activity, the block runs for each emitted value while the
        // activity is at least started.
        appPreferences.langCodeFlow
            .asLiveData()
            .observe(this) { langCode ->
                selectedLanguage = langCode
                // A null code throws here, before the list is touched.
                applyLanguage(langCode!!)

                // getLanguages always returns eight items, so this check passes whenever onCreate
                // has set the list.
                languages?.let { list ->
                    if (list.isNotEmpty()) {
                        list.clear()
                        languages = getLanguages()
                        languages?.let {
                            // These indices mirror the order in getLanguages; for example "it" is
                            // fourth there, so it gets index 3. Adding or reordering languages
                            // means changing both places.
                            when (selectedLanguage) {
                                "en" -> {
                                    selectedIndex = DEFAULT_INDEX
                                    languages!![DEFAULT_INDEX].isSelected = true
                                }

                                "es" -> {
                                    selectedIndex = 1
                                    languages!![1].isSelected = true
                                }

                                "fr" -> {
                                    selectedIndex = 2
                                    languages!![2].isSelected = true
                                }

                                "it" -> {
                                    selectedIndex = 3
                                    languages!![3].isSelected = true
                                }

                                "de" -> {
                                    selectedIndex = 4
                                    languages!![4].isSelected = true
                                }

                                "nl" -> {
                                    selectedIndex = 5
                                    languages!![5].isSelected = true
                                }

                                "hi" -> {
                                    selectedIndex = 6
                                    languages!![6].isSelected = true
                                }

                                "zh" -> {
                                    selectedIndex = 7
                                    languages!![7].isSelected = true
                                }
                            }

                            // If no emitted code has matched a branch yet, selectedIndex is still
                            // null and this throws.
                            val localIndex = selectedIndex!!

                            val layoutManager = LinearLayoutManager(
                                this, RecyclerView.VERTICAL, false
                            )
                            binding.selectRecycler.layoutManager = layoutManager
                            // Building the adapter afresh with the new list shows the new
                            // selection without any notify call.
                            selectLanguageAdapter = LanguageAdapter(
                                it, LanguageSelectedHandler(this)
                            )
                            binding.selectRecycler.apply {
                                adapter = selectLanguageAdapter
                            }
                            // Brings the marked row into view; for example "zh" scrolls to
                            // position 7, the last row.
                            binding.selectRecycler.layoutManager
                                ?.scrollToPosition(localIndex)
                        }
                    }
                }
            }

        binding.continueBtn.setOnClickListener(ClickDispatcher(ClickDispatcher.KIND_LANG_CONTINUE, this))

        binding.apply {
            val deviceFontScale = resources.configuration.fontScale
            // Only scales strictly above 1.2 change the layout: 1.3 does, 1.2 does not.
            if (deviceFontScale > 1.2f) {

                val screenTitle =
                    selectLangHeader.findViewById<View>(R.id.headerScreenTitleTv) as TextView
                screenTitle.isSingleLine = true
                screenTitle.ellipsize = TextUtils.TruncateAt.END

                // At these scales the label may wrap to two lines, with an ellipsis beyond them,
                // while the header title stays on one line.
                yourLang.isSingleLine = false
                yourLang.ellipsize = TextUtils.TruncateAt.END
                yourLang.setLines(2)
            }
        }
    }

    /**
     * Each call returns a new list with no selection set, so the observer can mark one row without
     * clearing others.
     */
    fun getLanguages(): ArrayList<Language> {
        return arrayListOf(
            Language("English", "English", "en"),
            Language("Spanish", "Española", "es"),
            Language("French", "Français", "fr"),
            Language("Italian", "Italiano", "it"),
            Language("German", "Deutsch", "de"),
            Language("Dutch", "Nederlands", "nl"),
            Language("Hindi", "हिंदी", "hi"),
            Language("Chinese", "中国人", "zh")
        )
    }

    @Suppress("DEPRECATION")
    fun applyLanguage(language: String) {
        val locale = Locale(language)
        // Changes the default locale for the whole process, not just this screen.
        Locale.setDefault(locale)

        // This is the activity's own Configuration, changed in place. The context built from it
        // resolves strings in the chosen language.
        val config = resources.configuration
        config.setLocale(locale)
        config.setLayoutDirection(locale)

        val localizedContext = this.createConfigurationContext(config)
        val res = localizedContext.resources

        // Only these three texts are refreshed; other strings on the screen keep the language they
        // were inflated with.
        binding.yourLang.text =
            res.getString(R.string.your_lang)
        setScreenTitle(res.getString(R.string.choose_lang))
        binding.continueBtn.text =
            res.getString(R.string.continue_text)
    }

    /** Remembers that the user confirmed a language (ClickDispatcher's language Continue). */
    class ContinueClickSaver(private val activity: SelectLanguageActivity) : suspend (CoroutineScope) -> Unit {
        /**
         * Reads the lateinit appPreferences, so it throws if onCreate has not run.
         */
        override suspend fun invoke(scope: CoroutineScope) {
            // Stores "yes" under LANG_CONTINUE_KEY to record that the language step is done.
            activity.appPreferences.langContinueSave(LANG_CONTINUE_KEY, "yes")
        }
    }
}
