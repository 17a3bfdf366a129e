package app.datastore;

import db.f_2;
import u0.c_2;
import v6.b_2;
import xa.q_2;
import xa.w;

/**
 * Holds fifteen descriptors for the DataStore accessors, followed by the preference keys.
 */
public final class AppPreferenceKeys {

    /**
     * The capacity of 15 matches the fifteen assignments below. A sixteenth would push index to 15
     * and throw ArrayIndexOutOfBoundsException during class initialization, after which every use
     * of this class fails.
     */
    public static final f_2<Object>[] dataStores = new f_2[15];

    static {
        // Post-incremented once per entry, so slots fill 0 through 14 in listing order.
        int index = 0;

        // The second string is a JVM method descriptor that takes a Context and returns a
        // DataStore. Its method name must agree with the first string: names starting with "is"
        // keep it, while the others gain a "get" prefix.
        dataStores[index++] = new q_2("isFirstTimeDataStore", "isFirstTimeDataStore(Landroid/content/Context;)Landroidx/datastore/core/DataStore;");
        // Throws if the shared instance is unset
        w.a.getClass();
        dataStores[index++] = new q_2("isTermsCheckedDataStore", "isTermsCheckedDataStore(Landroid/content/Context;)Landroidx/datastore/core/DataStore;");
        dataStores[index++] = new q_2("splashImageDatastore", "getSplashImageDatastore(Landroid/content/Context;)Landroidx/datastore/core/DataStore;");
        dataStores[index++] = new q_2("chooseStyleDataStore", "getChooseStyleDataStore(Landroid/content/Context;)Landroidx/datastore/core/DataStore;");
        dataStores[index++] = new q_2("chooseANCDataStore", "getChooseANCDataStore(Landroid/content/Context;)Landroidx/datastore/core/DataStore;");
        dataStores[index++] = new q_2("selectedLangDataStore", "getSelectedLangDataStore(Landroid/content/Context;)Landroidx/datastore/core/DataStore;");
        dataStores[index++] = new q_2("customSpeakerNameDataStore", "getCustomSpeakerNameDataStore(Landroid/content/Context;)Landroidx/datastore/core/DataStore;");
        dataStores[index++] = new q_2("locationDataStore", "getLocationDataStore(Landroid/content/Context;)Landroidx/datastore/core/DataStore;");
        dataStores[index++] = new q_2("lorvevelCustomPresetNameDataStore", "getLorvevelCustomPresetNameDataStore(Landroid/content/Context;)Landroidx/datastore/core/DataStore;");
        dataStores[index++] = new q_2("acPresetIndexDataStore", "getAcPresetIndexDataStore(Landroid/content/Context;)Landroidx/datastore/core/DataStore;");
        dataStores[index++] = new q_2("acCustomPresetGainsDataStore", "getAcCustomPresetGainsDataStore(Landroid/content/Context;)Landroidx/datastore/core/DataStore;");
        dataStores[index++] = new q_2("acCustomPresetNameDataStore", "getAcCustomPresetNameDataStore(Landroid/content/Context;)Landroidx/datastore/core/DataStore;");
        dataStores[index++] = new q_2("langCodeDataStore", "getLangCodeDataStore(Landroid/content/Context;)Landroidx/datastore/core/DataStore;");
        dataStores[index++] = new q_2("langContinueDataStore", "getLangContinueDataStore(Landroid/content/Context;)Landroidx/datastore/core/DataStore;");
        dataStores[index++] = new q_2("isLorvevelEQSaveClickedDataStore", "isLorvevelEQSaveClickedDataStore(Landroid/content/Context;)Landroidx/datastore/core/DataStore;");

    }

    /**
     * Static initializers run in textual order, so the array above is filled before any key is
     * created.
     */
    public static final c_2 isFirstTimeKey = b_2.q("is_first_time");
    public static final c_2 isTermsCheckedKey = b_2.q("is_terms_checked");
    public static final c_2 splashImageKey = b_2.q("splash_image");
    public static final c_2 settingsPrefKey = b_2.q("settings_pref");
    public static final c_2 ancPrefKey = b_2.q("anc_pref");
    public static final c_2 selectedLangKey = b_2.q("selected_language");
    public static final c_2 customSpeakerNameKey = b_2.q("custom_speaker_name");
    public static final c_2 locationKey = b_2.q("location_selected");
    public static final c_2 presetNameKey = b_2.q("preset_name_pref");
    public static final c_2 acPresetIndexKey = b_2.q("ac_preset_index_pref");
    public static final c_2 acPresetGainsKey = b_2.q("ac_preset_gains_pref");
    public static final c_2 acPresetNameKey = b_2.q("ac_preset_name_pref");
    public static final c_2 langCodeKey = b_2.q("lang_code_pref");
    public static final c_2 langContinueKey = b_2.q("lang_continue");
    public static final c_2 isSaveClickedKey = b_2.q("is_save_clicked");

}
