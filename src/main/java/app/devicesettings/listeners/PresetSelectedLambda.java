package app.devicesettings.listeners;

import android.view.View;

import com.velnono.marley.device.ui.devicesettings.EqualizerActivity;

import java.util.ArrayList;

import app.preset.AcEqPresetData;
import binding.EqualizerBinding;

/**
 * Runs when a preset is picked from the list. The second argument, the position, is read but not
 * used.
 */
public final class PresetSelectedLambda extends xa.j_2 implements wa.p_2 {



    public final EqualizerActivity activity;


    public final double[] bands;

    public PresetSelectedLambda(EqualizerActivity equalizerActivity, double[] bands) {
        super(2);
        this.activity = equalizerActivity;
        this.bands = bands;
    }

    @Override
    public final Object j(Object obj, Object obj2) {
        AcEqPresetData acEqPresetData = (AcEqPresetData) obj;
        ((Number) obj2).intValue();
        xa.i_2.e(acEqPresetData, "eqPreset");
        EqualizerActivity equalizerActivity = this.activity;
        double[] bands = this.bands;
        int defaultValue = EqualizerActivity.DEFAULT_VALUE;
        int presetPos = acEqPresetData.presetPos;
        // The preset is marked current and its position recorded before any gains are applied.
        acEqPresetData.isCurrentPresetId = true;
        equalizerActivity.presetIndex = presetPos;
        // Only the custom preset shows the options view. If customPresetGains equals "0", the
        // stored gains for that position are used; otherwise the bands captured at construction
        // are applied.
        if (presetPos == equalizerActivity.customPresetIndex) {
            a2.a_2 bindingHolder = equalizerActivity.binding;
            xa.i_2.b(bindingHolder);
            ((EqualizerBinding) bindingHolder).presetOptionsView.setVisibility(View.VISIBLE);
            if (xa.i_2.a(equalizerActivity.customPresetGains, "0")) {
                equalizerActivity.setAcPreset(equalizerActivity.getPresetGains(presetPos));
            } else {
                equalizerActivity.setAcPreset(bands);
            }
        } else {
            a2.a_2 bindingHolder2 = equalizerActivity.binding;
            xa.i_2.b(bindingHolder2);
            ((EqualizerBinding) bindingHolder2).presetOptionsView.setVisibility(View.GONE);
            equalizerActivity.setAcPreset(equalizerActivity.getPresetGains(presetPos));
        }
        // Saving runs in the activity's scope after the gains are applied. The action button is
        // then rebound to this position, and the list is redrawn from presetItems.
        d.a_2.C(a5.c_2.o(equalizerActivity), null, new app.devicesettings.listeners.SavePresetCoroutine(equalizerActivity, presetPos, null), 3);
        a2.a_2 bindingHolder3 = equalizerActivity.binding;
        xa.i_2.b(bindingHolder3);
        ((EqualizerBinding) bindingHolder3).actionButton.setOnClickListener(new app.adapter.PresetOptionClickListener(presetPos, 2, equalizerActivity));
        ArrayList<AcEqPresetData> arrayList = equalizerActivity.presetItems;
        xa.i_2.b(arrayList);
        equalizerActivity.bindPresetList(arrayList);
        return ma.h_2.a;
    }
}
