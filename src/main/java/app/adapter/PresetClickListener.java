/*
 * Does the same dispatch as OptionClickListener without the ShowAllDeviceAdapter case. Kind 0
 * hands the LanguageAdapter's Language at position to onSelected, and every other kind makes
 * EqualizerActivity apply the default gains for that position. LanguageAdapter uses it with kind 0
 * for the tick button.
 */
package app.adapter;

import android.view.View;

import com.velnono.marley.device.ui.devicesettings.EqualizerActivity;

import kotlin.jvm.internal.Intrinsics;

public final class PresetClickListener implements View.OnClickListener {
    public final Object target;
    public final int position;
    public final int kind;

    public PresetClickListener(int position, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                LanguageAdapter languageAdapter = (LanguageAdapter) target;
                int languagePosition = position;
                Intrinsics.checkNotNullParameter(languageAdapter, "this$0");
                languageAdapter.onSelected.invoke(languageAdapter.languages.get(languagePosition));
                return;
            }
            // Kind 1 also lands here, so its target is cast to EqualizerActivity.
            default: {
                EqualizerActivity equalizerActivity = (EqualizerActivity) target;
                int presetPosition = position;
                Intrinsics.checkNotNullParameter(equalizerActivity, "this$0");
                equalizerActivity.applyGains(equalizerActivity.getDefaultGains(presetPosition));
                return;
            }
        }
    }
}
