/*
 * Applies a newly chosen category-based preset on EqualizerActivity. It records the category as
 * the activity's preset mode, marks the preset current, shows the preset-options button only for
 * category 104, and either resets or enables the band sliders depending on whether the category is
 * 1. A category the activity has no setting for is written to the device with "set"; a known one
 * resets the device preset, refreshes the UI and starts a delay coroutine. The action button is
 * rebound to an EQ reset handler on every call.
 */
package app.devicesettings.listeners;

import android.view.View;

import com.velnono.marley.device.ui.devicesettings.EqualizerActivity;

import app.message.EqCategory;
import app.message.EqPayload;
import app.preset.LorvevelEqPresetData;
import app.ui.handlers.ButtonClickListener;
import app.ui.handlers.ClickDispatcher;
import com.velnono.marley.databinding.ActivityEqualizerBinding;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.viewbinding.ViewBinding;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.jvm.internal.Intrinsics;

public final class PresetChangedLambda extends Lambda implements Function2 {



    public final EqualizerActivity activity;

    public PresetChangedLambda(EqualizerActivity equalizerActivity) {
        super(2);
        this.activity = equalizerActivity;
    }

    @Override
    public final Object invoke(Object preset, Object position) {
        LorvevelEqPresetData lorvevelEqPresetData = (LorvevelEqPresetData) preset;
        ((Number) position).intValue();
        Intrinsics.checkNotNullParameter(lorvevelEqPresetData, "eqPreset");
        EqualizerActivity equalizerActivity = this.activity;
        int categoryId = lorvevelEqPresetData.categoryId;
        equalizerActivity.presetMode = categoryId;
        lorvevelEqPresetData.isCurrentPresetId = true;
        // Only category 104 gets the options button, and its click handler receives this preset
        // object.
        if (categoryId == 104) {
            ActivityEqualizerBinding binding = (ActivityEqualizerBinding) equalizerActivity.binding;
            Intrinsics.checkNotNull(binding);
            binding.presetOptionsView.setVisibility(View.VISIBLE);
            binding.presetOptionsView.setOnClickListener(new ButtonClickListener(3, equalizerActivity, lorvevelEqPresetData));
        } else {
            ViewBinding bindingHolder = equalizerActivity.binding;
            Intrinsics.checkNotNull(bindingHolder);
            ((ActivityEqualizerBinding) bindingHolder).presetOptionsView.setVisibility(View.GONE);
        }
        // Category 1 resets the band gains and hides the frequency labels; every other category
        // turns the seek bars back on.
        if (categoryId == 1) {
            equalizerActivity.resetBandGains();
            equalizerActivity.hideFreqLabels();
        } else {
            equalizerActivity.enableSeekBars();
        }
        // -1 means no stored setting for the category; for example, a new category takes only the
        // write path and launches no coroutine.
        if (equalizerActivity.indexOfSetting(categoryId) == -1) {
            equalizerActivity.writeEqSettings("set");
        } else {
            // Known categories other than 1 show their gains before the device preset is reset;
            // the earbuds' own presets (up to 100) are read without bands, and keep the bars.
            if (categoryId != 1 && categoryId > 100) {
                EqPayload payload;
                EqCategory category = equalizerActivity.findSetting(categoryId);
                if (category != null) {
                    payload = category.eqPayload;
                } else {
                    payload = null;
                }
                // A known category above 100 must resolve to a setting with a payload; a null
                // payload throws before any gains are shown.
                Intrinsics.checkNotNull(payload);
                equalizerActivity.displayPresetGains(payload);
            }
            equalizerActivity.resetDevicePreset(categoryId);
            equalizerActivity.refreshUi();
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(equalizerActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LorvevelPresetDelayCoroutine(equalizerActivity));
        }
        ViewBinding bindingHolder = equalizerActivity.binding;
        Intrinsics.checkNotNull(bindingHolder);
        ((ActivityEqualizerBinding) bindingHolder).actionButton.setOnClickListener(new ClickDispatcher(ClickDispatcher.KIND_EQ_RESET, equalizerActivity));
        return Unit.INSTANCE;
    }
}
