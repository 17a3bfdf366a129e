/*
 * Each class captures the activity, plus the EditText or position where it needs one, when a
 * listener builds it. Invoking it makes one suspend call on the activity's appPreferences or on
 * readSettingsDelayedRefresh, and the coroutine ends when that call returns.
 */
package app.devicesettings.listeners

import android.widget.EditText
import com.velnono.marley.device.ui.devicesettings.EqualizerActivity
import com.velnono.marley.device.ui.devicesettings.readSettingsDelayedRefresh
import kotlinx.coroutines.CoroutineScope

// The equaliser screen's stored-settings writes, as coroutine blocks its Java listeners launch
// (BuildersKt.launch(lifecycleScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, block)).

/** Stores the AC preset just picked (PresetSelectedLambda) as the selected one. */
class SavePresetCoroutine(private val activity: EqualizerActivity, private val position: Int) :
    suspend (CoroutineScope) -> Unit {
    /**
     * position is fixed at construction, so each pick launches its own block with its own index.
     */
    override suspend fun invoke(scope: CoroutineScope) = activity.appPreferences.saveAcPresetIndex(position)
}

/** Stores the name typed for the Lorvevel custom preset. */
class SaveCustomPresetNameCoroutine(private val activity: EqualizerActivity, private val nameInput: EditText) :
    suspend (CoroutineScope) -> Unit {
    /**
     * The EditText is read when the block runs, not when it is built, so the stored name is
     * whatever the field holds at that moment.
     */
    override suspend fun invoke(scope: CoroutineScope) =
        activity.appPreferences.saveEQPresetName(nameInput.text.toString())
}

/** Records that the Lorvevel custom preset has been saved ("yes"; the store reads "no" until then). */
class SaveCustomPresetFlagCoroutine(private val activity: EqualizerActivity) : suspend (CoroutineScope) -> Unit {
    /**
     * Writing "yes" again on a later save leaves the stored value the same.
     */
    override suspend fun invoke(scope: CoroutineScope) = activity.appPreferences.storeLorvevelEQSaveClicked("yes")
}

/** Stores the name typed for the AC custom preset. */
class SaveAcPresetNameCoroutine(private val activity: EqualizerActivity, private val nameInput: EditText) :
    suspend (CoroutineScope) -> Unit {
    /**
     * The text is read at run time, as with the Lorvevel name, but stored under the AC name.
     */
    override suspend fun invoke(scope: CoroutineScope) =
        activity.appPreferences.saveAcCustomPresetName(nameInput.text.toString())
}

/**
 * After the AC custom preset is saved, stores it as the selected preset, as the Lorvevel path
 * selects its custom mode (presetMode 104) after a save. With its gains saved it stands first (0).
 */
class SaveAcPresetFlagCoroutine(private val activity: EqualizerActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = activity.appPreferences.saveAcPresetIndex(0)
}

/** After a Lorvevel mode change: waits, then ends the loading state (readSettingsDelayedRefresh). */
class LorvevelPresetDelayCoroutine(private val activity: EqualizerActivity) : suspend (CoroutineScope) -> Unit {
    /**
     * readSettingsDelayedRefresh is an extension imported from the activity's package, so this
     * block only calls it on the held activity.
     */
    override suspend fun invoke(scope: CoroutineScope) = activity.readSettingsDelayedRefresh()
}
