/*
 * Declares one DataStore per setting as delegated Context extension properties inside a singleton
 * object, so AppPreferenceKeys must be in scope to use them. preferencesDataStore creates each
 * store lazily on first access and keeps a single instance per process. A second delegate for the
 * same file name elsewhere in the process would give two active DataStores on one file, which
 * DataStore does not allow. Each name becomes a separate file, so settings never share keys across
 * stores.
 */
package app.datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * The fifteen DataStore files, one per setting, each reached as an extension property of Context.
 * A file's name must not change, or what was stored under it is lost.
 */
object AppPreferenceKeys {
    /**
     * Any Context reaches the same store, since the delegate keeps one instance for the process
     * rather than one per Context.
     */
    val Context.isFirstTimeKey: DataStore<Preferences> by preferencesDataStore("is_first_time")
    val Context.isTermsCheckedKey: DataStore<Preferences> by preferencesDataStore("is_terms_checked")
    val Context.splashImageKey: DataStore<Preferences> by preferencesDataStore("splash_image")
    val Context.settingsPrefKey: DataStore<Preferences> by preferencesDataStore("settings_pref")
    val Context.ancPrefKey: DataStore<Preferences> by preferencesDataStore("anc_pref")
    /**
     * The selected language, the language code and the language-continue flag sit in three
     * separate files, so writing one does not change the others.
     */
    val Context.selectedLangKey: DataStore<Preferences> by preferencesDataStore("selected_language")
    val Context.customSpeakerNameKey: DataStore<Preferences> by preferencesDataStore("custom_speaker_name")
    val Context.locationKey: DataStore<Preferences> by preferencesDataStore("location_selected")
    val Context.presetNameKey: DataStore<Preferences> by preferencesDataStore("preset_name_pref")
    /**
     * The index, gains and name of the ac preset are stored apart, so saving them is three writes
     * that are not combined into one.
     */
    val Context.acPresetIndexKey: DataStore<Preferences> by preferencesDataStore("ac_preset_index_pref")
    val Context.acPresetGainsKey: DataStore<Preferences> by preferencesDataStore("ac_preset_gains_pref")
    val Context.acPresetNameKey: DataStore<Preferences> by preferencesDataStore("ac_preset_name_pref")
    val Context.langCodeKey: DataStore<Preferences> by preferencesDataStore("lang_code_pref")
    val Context.langContinueKey: DataStore<Preferences> by preferencesDataStore("lang_continue")
    val Context.isSaveClickedKey: DataStore<Preferences> by preferencesDataStore("is_save_clicked")
}
