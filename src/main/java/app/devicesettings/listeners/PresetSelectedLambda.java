/*
 * Applies a position-based preset picked from the EqualizerActivity list. It marks the preset
 * current, stores its position as the preset index and loads gains: the custom position shows the
 * options button and uses either stored gains or the bands captured at construction, while any
 * other position hides the button and uses its stored gains. It then saves the choice in a
 * coroutine, rebinds the action button to this position and redraws the preset list.
 */
package app.devicesettings.listeners;

import android.view.View;

import com.velnono.marley.device.ui.devicesettings.EqualizerActivity;

import java.util.ArrayList;

import app.preset.AcEqPresetData;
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

public final class PresetSelectedLambda extends Lambda implements Function2 {



    public final EqualizerActivity activity;


    /**
     * Gains applied when the custom preset is chosen and customPresetGains is not "0".
     */
    public final double[] bands;

    public PresetSelectedLambda(EqualizerActivity equalizerActivity, double[] bands) {
        super(2);
        this.activity = equalizerActivity;
        this.bands = bands;
    }

    @Override
    public final Object invoke(Object preset, Object position) {
        AcEqPresetData acEqPresetData = (AcEqPresetData) preset;
        ((Number) position).intValue();
        Intrinsics.checkNotNullParameter(acEqPresetData, "eqPreset");
        EqualizerActivity equalizerActivity = this.activity;
        double[] bands = this.bands;
        int presetPos = acEqPresetData.presetPos;
        acEqPresetData.isCurrentPresetId = true;
        equalizerActivity.presetIndex = presetPos;
        if (presetPos == equalizerActivity.customPresetIndex) {
            ViewBinding bindingHolder = equalizerActivity.binding;
            Intrinsics.checkNotNull(bindingHolder);
            ((ActivityEqualizerBinding) bindingHolder).presetOptionsView.setVisibility(View.VISIBLE);
            // areEqual is null-safe: a null customPresetGains is not "0", so it also falls through
            // to the captured bands.
            if (Intrinsics.areEqual(equalizerActivity.customPresetGains, "0")) {
                equalizerActivity.setAcPreset(equalizerActivity.getPresetGains(presetPos));
            } else {
                equalizerActivity.setAcPreset(bands);
            }
        } else {
            ViewBinding bindingHolder = equalizerActivity.binding;
            Intrinsics.checkNotNull(bindingHolder);
            ((ActivityEqualizerBinding) bindingHolder).presetOptionsView.setVisibility(View.GONE);
            equalizerActivity.setAcPreset(equalizerActivity.getPresetGains(presetPos));
        }
        // The save runs in the lifecycle scope and stops if the activity is destroyed; the button
        // and list updates below do not wait for it.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(equalizerActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SavePresetCoroutine(equalizerActivity, presetPos));
        ViewBinding bindingHolder = equalizerActivity.binding;
        Intrinsics.checkNotNull(bindingHolder);
        ((ActivityEqualizerBinding) bindingHolder).actionButton.setOnClickListener(new app.adapter.PresetClickListener(presetPos, 2, equalizerActivity));
        ArrayList<AcEqPresetData> arrayList = equalizerActivity.presetItems;
        // presetItems must be populated; a null list throws here, after the save has already been
        // launched.
        Intrinsics.checkNotNull(arrayList);
        equalizerActivity.bindPresetList(arrayList);
        return Unit.INSTANCE;
    }
}
