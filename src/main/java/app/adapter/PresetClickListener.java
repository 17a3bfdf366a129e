package app.adapter;

import android.view.View;

import com.velnono.marley.device.ui.devicesettings.EqualizerActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Same dispatch as OptionClickListener but without the show-all case. Kind 0 expects a
 * LanguageAdapter, and every other kind, including 1, casts target to EqualizerActivity.
 */
public final class PresetClickListener implements View.OnClickListener {
    public final Object target;
    public final int position;
    public final int kind;

    public PresetClickListener(int i, int i3, Object obj) {
        this.kind = i3;
        this.target = obj;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                LanguageAdapter languageAdapter = (LanguageAdapter) target;
                int i = position;
                Intrinsics.checkNotNullParameter(languageAdapter, "this$0");
                // The callback receives the Language object itself, not its index.
                languageAdapter.onSelected.invoke(languageAdapter.languages.get(i));
                return;
            }
            default: {
                EqualizerActivity equalizerActivity = (EqualizerActivity) target;
                int p1 = position;
                int i3 = EqualizerActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(equalizerActivity, "this$0");
                equalizerActivity.applyGains(equalizerActivity.getDefaultGains(p1));
                return;
            }
        }
    }
}
