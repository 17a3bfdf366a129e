package app.devicesettings.listeners;

import android.view.View;

import com.velnono.marley.device.ui.devicesettings.EqualizerActivity;

import app.message.EqCategory;
import app.message.EqPayload;
import app.preset.LorvevelEqPresetData;
import app.ui.handlers.ButtonClickListener;
import binding.EqualizerBinding;
import ui.UiClickListener;

/**
 * Runs when a preset category is chosen on EqualizerActivity. The second argument, the position,
 * is ignored.
 */
public final class PresetChangedLambda extends xa.j_2 implements wa.p_2 {



    public final EqualizerActivity activity;

    public PresetChangedLambda(EqualizerActivity equalizerActivity) {
        super(2);
        this.activity = equalizerActivity;
    }

    @Override
    public final Object j(Object obj, Object obj2) {
        LorvevelEqPresetData lorvevelEqPresetData = (LorvevelEqPresetData) obj;
        ((Number) obj2).intValue();
        xa.i_2.e(lorvevelEqPresetData, "eqPreset");
        EqualizerActivity equalizerActivity = this.activity;
        int defaultValue = EqualizerActivity.DEFAULT_VALUE;
        int categoryId = lorvevelEqPresetData.categoryId;
        equalizerActivity.presetMode = categoryId;
        lorvevelEqPresetData.isCurrentPresetId = true;
        // Only category 104 shows the preset options view, with a click handler bound to this
        // preset. Every other category hides it.
        if (categoryId == 104) {
            a2.a_2 bindingHolder = equalizerActivity.binding;
            xa.i_2.b(bindingHolder);
            ((EqualizerBinding) bindingHolder).presetOptionsView.setVisibility(View.VISIBLE);
            a2.a_2 bindingHolder2 = equalizerActivity.binding;
            xa.i_2.b(bindingHolder2);
            ((EqualizerBinding) bindingHolder2).presetOptionsView.setOnClickListener(new ButtonClickListener(3, equalizerActivity, lorvevelEqPresetData));
        } else {
            a2.a_2 bindingHolder3 = equalizerActivity.binding;
            xa.i_2.b(bindingHolder3);
            ((EqualizerBinding) bindingHolder3).presetOptionsView.setVisibility(View.GONE);
        }
        // Category 1 resets and hides the frequency labels; any other category enables the seek
        // bars instead.
        if (categoryId == 1) {
            equalizerActivity.resetFreqLabels();
            equalizerActivity.hideFreqLabels();
        } else {
            equalizerActivity.enableSeekBars();
        }
        // When indexOfSetting returns -1 for the category, the settings are written with "set" and
        // the reset, refresh and delay steps are skipped.
        if (equalizerActivity.indexOfSetting(categoryId) == -1) {
            equalizerActivity.writeEqSettings("set");
        } else {
            // Known categories other than 1 must have a matching temporary setting with a payload,
            // whose gains are displayed before the device preset is reset.
            if (categoryId != 1) {
                EqPayload payload;
                EqCategory category = equalizerActivity.findTmpSetting(categoryId);
                if (category != null) {
                    payload = category.eqPayload;
                } else {
                    payload = null;
                }
                xa.i_2.b(payload);
                equalizerActivity.displayPresetGains(payload);
            }
            equalizerActivity.resetDevicePreset(categoryId);
            equalizerActivity.refreshUi();
            d.a_2.C(a5.c_2.o(equalizerActivity), null, new LorvevelPresetDelayCoroutine(equalizerActivity, null), 3);
        }
        a2.a_2 bindingHolder4 = equalizerActivity.binding;
        xa.i_2.b(bindingHolder4);
        ((EqualizerBinding) bindingHolder4).actionButton.setOnClickListener(new UiClickListener(4, equalizerActivity));
        return ma.h_2.a;
    }
}
