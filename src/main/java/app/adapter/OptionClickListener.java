package app.adapter;

import android.view.View;

import com.velnono.marley.device.ui.devicesettings.EqualizerActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Dispatches by kind. Kind 0 reports the language at position, kind 1 passes position to the
 * show-all callback, and anything else applies the default gains for position on an
 * EqualizerActivity. target must match kind or the cast throws.
 */
public final class OptionClickListener implements View.OnClickListener {
    public final Object target;
    public final int position;
    public final int kind;

    /**
     * Arguments come as (position, kind, target), unlike AdapterClickListener's (adapter,
     * position, kind).
     */
    public OptionClickListener(int i, int i3, Object obj) {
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
                languageAdapter.onSelected.invoke(languageAdapter.languages.get(i));
                return;
            }
            case 1: {
                ShowAllDeviceAdapter showAllDeviceAdapter = (ShowAllDeviceAdapter) target;
                int p1 = position;
                Intrinsics.checkNotNullParameter(showAllDeviceAdapter, "this$0");
                showAllDeviceAdapter.onShowAllClick.invoke(p1);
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
