/*
 * Save-button handler for the dialog that names a custom equalizer preset. When the entered name
 * is not blank, it takes one of two paths depending on whether the activity's product UUID matches
 * lorvevelUuid. Each path stores the name on the activity, launches coroutines on the activity's
 * lifecycle scope to persist the name and a flag, renames the in-memory preset entry, and
 * refreshes its adapter row. It then re-runs the activity's preset observer. The dialog is
 * dismissed in every case.
 */
package app.devicesettings.listeners;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.preset.AcEqPresetData;
import app.preset.LorvevelEqPresetData;

import com.velnono.marley.device.ui.devicesettings.EqualizerActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import java.util.ArrayList;

public final class EqualizerSaveClickListener implements View.OnClickListener {
    public final EditText editText;
    public final Dialog dialog;
    public final double[] values;
    public final EqualizerActivity activity;

    public EqualizerSaveClickListener(EditText editText, EqualizerActivity activity, double[] values, Dialog dialog) {
        this.editText = editText;
        this.activity = activity;
        this.values = values;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        EditText editText = this.editText;
        EqualizerActivity equalizerActivity = this.activity;
        double[] values = this.values;
        Dialog dialog = this.dialog;

        Intrinsics.checkNotNullParameter(equalizerActivity, "this$0");
        Intrinsics.checkNotNullParameter(dialog, "$dialog");
        // A blank or whitespace-only name skips all saving, and the click only closes the dialog.
        if (!StringsKt.isBlank(editText.getText().toString())) {
            // Kotlin's String?.equals with ignoreCase false is null-safe, so two null UUIDs count
            // as equal and select the first branch.
            if (StringsKt.equals(equalizerActivity.productUuid, equalizerActivity.lorvevelUuid, false)) {
                equalizerActivity.customPresetName = editText.getText().toString();
                // launch returns without waiting, so the in-memory rename and adapter refresh
                // below do not depend on the persisted save having finished.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(equalizerActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SaveCustomPresetNameCoroutine(equalizerActivity, editText));
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(equalizerActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SaveCustomPresetFlagCoroutine(equalizerActivity));
                ArrayList<LorvevelEqPresetData> modeItems = equalizerActivity.modeItems;
                // customModeIndex must lie within modeItems, or get throws. A null list just skips
                // the in-memory rename.
                LorvevelEqPresetData lorvevelEqPresetData = modeItems == null ? null : modeItems.get(equalizerActivity.customModeIndex);
                if (lorvevelEqPresetData != null) {
                    String name = editText.getText().toString();
                    Intrinsics.checkNotNullParameter(name, "<set-?>");
                    lorvevelEqPresetData.presetName = name;
                }
                RecyclerView.Adapter<?> modeAdapter = equalizerActivity.modeAdapter;
                if (modeAdapter != null) {
                    // Refreshing only the renamed row updates its label without rebinding the
                    // whole list.
                    modeAdapter.notifyItemChanged(equalizerActivity.customModeIndex);
                }
                equalizerActivity.observeCustomPresets();
                // The activity is left with presetMode 104 and its setting index reset to 0 after
                // a custom preset is named.
                equalizerActivity.presetMode = 104;
                equalizerActivity.currentSettingIndex = 0;
            } else {
                equalizerActivity.acPresetName = editText.getText().toString();
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(equalizerActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SaveAcPresetNameCoroutine(equalizerActivity, editText));
                // Gains are written only when the dialog was opened with a values array. With
                // null, only the name is saved.
                if (values != null) {
                    equalizerActivity.saveGainsToPrefs(values);
                }
                ArrayList<AcEqPresetData> presetItems = equalizerActivity.presetItems;
                // customPresetIndex must be within presetItems, or get throws. A null list skips
                // the rename.
                AcEqPresetData acEqPresetData = presetItems == null ? null : presetItems.get(equalizerActivity.customPresetIndex);
                if (acEqPresetData != null) {
                    String name = editText.getText().toString();
                    Intrinsics.checkNotNullParameter(name, "<set-?>");
                    acEqPresetData.presetName = name;
                }
                RecyclerView.Adapter<?> presetAdapter = equalizerActivity.presetAdapter;
                if (presetAdapter != null) {
                    presetAdapter.notifyItemChanged(equalizerActivity.customPresetIndex);
                }
                equalizerActivity.observeAcPresets();
                // In this branch the flag-saving coroutine starts after the observer is
                // re-registered, whereas the other branch launches both coroutines first.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(equalizerActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SaveAcPresetFlagCoroutine(equalizerActivity));
            }
        }
        // Dismissal sits outside the blank check so that the dialog closes whether or not anything
        // was saved.
        dialog.dismiss();
    }
}
