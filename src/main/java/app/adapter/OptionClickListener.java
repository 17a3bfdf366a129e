/*
 * Click listener shared by three callers, with the kind code choosing how target is cast. Kind 0
 * passes the LanguageAdapter's Language at position to onSelected. Kind 1 passes the position to
 * ShowAllDeviceAdapter's onShowAllClick. Any other kind asks EqualizerActivity for the default
 * gains of preset position and applies them.
 */
package app.adapter;

import android.view.View;

import com.velnono.marley.device.ui.devicesettings.EqualizerActivity;

import kotlin.jvm.internal.Intrinsics;

public final class OptionClickListener implements View.OnClickListener {
    public final Object target;
    public final int position;
    public final int kind;

    public OptionClickListener(int position, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // A target whose type does not match its kind fails the cast with ClassCastException.
        switch (kind) {
            case 0: {
                LanguageAdapter languageAdapter = (LanguageAdapter) target;
                int languagePosition = position;
                Intrinsics.checkNotNullParameter(languageAdapter, "this$0");
                // The Language is read when the click happens, so it reflects the list's contents
                // at that moment, not at bind time.
                languageAdapter.onSelected.invoke(languageAdapter.languages.get(languagePosition));
                return;
            }
            case 1: {
                ShowAllDeviceAdapter showAllDeviceAdapter = (ShowAllDeviceAdapter) target;
                int rowPosition = position;
                Intrinsics.checkNotNullParameter(showAllDeviceAdapter, "this$0");
                showAllDeviceAdapter.onShowAllClick.invoke(rowPosition);
                return;
            }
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
