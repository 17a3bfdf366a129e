/*
 * Wraps fifteen preference store properties behind suspend read and save calls and Flow
 * properties. One-shot reads build a typed key from the caller's name, take the current snapshot
 * with first() and look the key up. Saves go through edit, either with an inline lambda or with a
 * separate saver object. The Flow properties use fixed keys from the companion object and map
 * every new snapshot to a value with a default, so collectors see each later change.
 */
package app.datastore

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.stringPreferencesKey
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

class AppPreferences(context: Context) {

    /**
     * run puts AppPreferenceKeys in scope as receiver, so the properties read from context here
     * resolve through it; all are resolved once, when this object is built.
     */
    val appFirstTimeStore = AppPreferenceKeys.run { context.isFirstTimeKey } // 1
    val termsCheckedStore = AppPreferenceKeys.run { context.isTermsCheckedKey } // 2
    val splashImageStore = AppPreferenceKeys.run { context.splashImageKey } // 3
    val uiModeStore = AppPreferenceKeys.run { context.settingsPrefKey} // 4
    val ancModeStore = AppPreferenceKeys.run { context.ancPrefKey} // 5
    val langStore = AppPreferenceKeys.run { context.selectedLangKey} // 6
    val customSpeakerNameStore = AppPreferenceKeys.run { context.customSpeakerNameKey} // 7
    val locationStore = AppPreferenceKeys.run { context.locationKey } // 8
    val customPresetNameStore = AppPreferenceKeys.run { context.presetNameKey }// 9
    val acPresetIndexStore = AppPreferenceKeys.run { context.acPresetIndexKey } // 10
    val acPresetGainsStore = AppPreferenceKeys.run { context.acPresetGainsKey } // 11
    val acCustomPresetNameStore = AppPreferenceKeys.run { context.acPresetNameKey } // 12
    val langCodeStore = AppPreferenceKeys.run { context.langCodeKey } // 13
    val langContinueStore = AppPreferenceKeys.run { context.langContinueKey } // 14
    val saveClickedStore = AppPreferenceKeys.run { context.isSaveClickedKey } // 15



    companion object {
        @JvmField val darkModeKey = booleanPreferencesKey("dark_mode")
        @JvmField val customPresetNameKey = stringPreferencesKey("custom_preset_name")
        private val acPresetIndexKey = intPreferencesKey("ac_preset_index")
        @JvmField val acPresetGainsKey = stringPreferencesKey("ac_preset_gains")
        @JvmField val acCustomPresetNameKey = stringPreferencesKey("ac_custom_preset_name")
        private val langCodeKey = stringPreferencesKey("lang_code")
        private val emptyKey = stringPreferencesKey("app_empty")
        @JvmField val saveClickedKey = stringPreferencesKey("save_clicked")
        @JvmField val langNameKey = stringPreferencesKey("lang_name")
    }

    /**
     * Returns null when nothing was saved under the key. The name must match the one given to
     * appFirstTimeSave, because the key is rebuilt from it on each call. first() takes one
     * snapshot and does not follow later changes.
     */
    suspend fun appFirstTimeRead(key: String): String? {
        val dataStoreKey = stringPreferencesKey(key)
        val preferences = appFirstTimeStore.data.first()
        val result = preferences[dataStoreKey]
        return result
    }

    /**
     * edit runs the saver as one atomic read-modify-write on the store and suspends until the
     * change is written.
     */
    suspend fun appFirstTimeSave(key: String, value: String) {
        val dataStoreKey = stringPreferencesKey(key)
        appFirstTimeStore.edit(FirstTimeSaver(dataStoreKey, value, null) as suspend (MutablePreferences) -> Unit)
    }

    /**
     * Same one-shot pattern as appFirstTimeRead, on the store that langContinueSave writes to.
     */
    suspend fun langContinueRead(key: String): String? {
        val dataStoreKey = stringPreferencesKey(key)
        val preferences = langContinueStore.data.first()
        val result = preferences[dataStoreKey]
        return result
    }

    suspend fun langContinueSave(key: String, value: String) {
        val dataStoreKey = stringPreferencesKey(key)
        langContinueStore.edit(LangContinueSaver(dataStoreKey, value, null) as suspend (MutablePreferences) -> Unit)
    }

    suspend fun isTermsCheckedRead(key: String): String? {
        val dataStoreKey = stringPreferencesKey(key)
        val preferences = termsCheckedStore.data.first()
        val result = preferences[dataStoreKey]
        return result
    }

    suspend fun isTermsCheckedSave(key: String, value: String) {
        val dataStoreKey = stringPreferencesKey(key)
        termsCheckedStore.edit(TermsCheckedSaver(dataStoreKey, value, null) as suspend (MutablePreferences) -> Unit)
    }


     /**
      * A missing entry reads as 0, so callers cannot tell an unsaved index from a saved 0. The key
      * is an int key, so it pairs with splashImageSave under the same name, not with a string key
      * of that name.
      */
     suspend fun splashImageRead(key: String): Int {
        val dataStoreKey = intPreferencesKey(key)
         val preferences = splashImageStore.data.first()
         val result =  preferences[dataStoreKey] ?: 0
        return result
    }




    suspend fun ancModeRead(key: String): String? {
        val dataStoreKey = stringPreferencesKey(key)
        val preferences = ancModeStore.data.first()
        val result = preferences[dataStoreKey]
        return result
    }

    suspend fun readLang(key: String): String? {
        val dataStoreKey = stringPreferencesKey(key)
        val preferences = langStore.data.first()
        val result = preferences[dataStoreKey]
        return result
    }

    suspend fun setLangName(name: String) {
        langStore.edit(LangNameSaver(name, null) as suspend (MutablePreferences) -> Unit)
    }

    suspend fun readCustomSpeakerNameInSettings(key: String): String? {
        val dataStoreKey = stringPreferencesKey(key)
        val preferences = customSpeakerNameStore.data.first()
        val result = preferences[dataStoreKey]
        return result
    }

    /**
     * Falls back to "North America" when nothing is stored, so unlike the other string reads it
     * never returns null.
     */
    suspend fun readLocation(key: String): String {
        val dataStoreKey = stringPreferencesKey(key)
        val preferences = locationStore.data.first()
        val result = preferences[dataStoreKey] ?: "North America"
        return result
    }

    suspend fun saveLocation(key: String, location: String) {
        val dataStoreKey = stringPreferencesKey(key)
        locationStore.edit(LocationSaver(dataStoreKey, location, null) as suspend (MutablePreferences) -> Unit)
    }


    /**
     * Writes an int key, matching the type splashImageRead looks up.
     */
    suspend fun splashImageSave(key: String, index: Int) {
        val dataStoreKey = intPreferencesKey(key)
        splashImageStore.edit { settings ->
            settings[dataStoreKey] = index
        }
    }




    /**
     * Only this flow handles read errors. An IOException is logged and replaced with empty
     * preferences, so the map below falls back to its default and emits DARK. Any other exception
     * is rethrown to the collector.
     */
    @JvmField
    val uiModeFlow: Flow<ThemeMode> = uiModeStore.data
        .catch { exception ->
            if (exception is IOException) {
                exception.printStackTrace()
                emit(emptyPreferences())
            } else {
                throw exception
            }
        }
        .map { preferences ->
            val isDark = preferences[darkModeKey] ?: true
            if (isDark) ThemeMode.DARK else ThemeMode.LIGHT
        }

    /**
     * Stores true only for DARK; any other mode is saved as false and reads back as LIGHT.
     */
    suspend fun setUiMode(mode: ThemeMode) {
        uiModeStore.edit { preferences ->
            preferences[darkModeKey] = (mode == ThemeMode.DARK)
        }
    }

    /**
     * An empty string means no name has been saved. Store errors are not caught here, unlike in
     * uiModeFlow.
     */
    val customPresetNameFlow: Flow<String> = customPresetNameStore.data.map { preferences ->
        preferences[customPresetNameKey] ?: ""
    }

    suspend fun saveEQPresetName(name: String) {
        customPresetNameStore.edit(EqPresetNameSaver(name, null) as suspend (MutablePreferences) -> Unit)
    }

    /**
     * Emits -1 until saveAcPresetIndex has written a value, then each saved index.
     */
    val acPresetIndexFlow: Flow<Int> = acPresetIndexStore.data.map { it[acPresetIndexKey] ?: -1 }

    /**
     * Uses the same private key as acPresetIndexFlow, so collectors of that flow see the new index
     * after this edit completes.
     */
    suspend fun saveAcPresetIndex(index: Int) {
        acPresetIndexStore.edit { it[acPresetIndexKey] = index }
    }

    /**
     * Gains are kept as a single string, defaulting to "0" when unset.
     */
    val acPresetGainsFlow: Flow<String> = acPresetGainsStore.data.map { it[acPresetGainsKey] ?: "0" }

    suspend fun saveAcPresetGains(gains: String) {
        acPresetGainsStore.edit(AcPresetGainsSaver(gains, null) as suspend (MutablePreferences) -> Unit)
    }

    val acCustomPresetNameFlow: Flow<String> = acCustomPresetNameStore.data.map { it[acCustomPresetNameKey] ?: "" }

    suspend fun saveAcCustomPresetName(name: String) {
        acCustomPresetNameStore.edit(AcCustomPresetNameSaver(name, null) as suspend (MutablePreferences) -> Unit)
    }

    @JvmField
    val langCodeFlow: Flow<String> = langCodeStore.data.map { it[langCodeKey] ?: "en" }

    suspend fun saveLangCode(code: String) {
        langCodeStore.edit { it[langCodeKey] = code }
    }

    /**
     * Emits "no" until a value has been stored under saveClickedKey.
     */
    val saveClickedFlow: Flow<String> = saveClickedStore.data.map { it[saveClickedKey] ?: "no" }

    suspend fun storeLorvevelEQSaveClicked(clicked: String) {
        saveClickedStore.edit(LorvevelEqSaveClickedSaver(clicked, null) as suspend (MutablePreferences) -> Unit)
    }

}
