/*
 * Handles two kinds of preset click, chosen by mode. On the equalizer screen it opens the
 * save-preset dialog with the gains of the preset at position. In ModeAdapter it passes the preset
 * at position and its index to the adapter's listener.
 */
package app.devicesettings.listeners;

import android.view.View;

import com.velnono.marley.device.ui.devicesettings.EqualizerActivity;

import adapters.ModeAdapter;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

// Listener for equalizer preset clicks
// This handles preset selection in the equalizer UI
public final class EqualizerPresetClickListener implements View.OnClickListener {
    
    public final int mode;
    /**
     * Holds an EqualizerActivity when mode is 0 and a ModeAdapter otherwise; a wrong type throws
     * ClassCastException on click.
     */
    public final Object holder;
    public final int position;
    
    /**
     * Arguments come in the order position, mode, holder, which differs from the field order.
     */
    public EqualizerPresetClickListener(int position, int mode, Object holder) {
        this.mode = mode;
        this.holder = holder;
        this.position = position;
    }
    
    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        if (mode == 0) {
            EqualizerActivity activity = (EqualizerActivity) this.holder;
            int position = this.position;
            Intrinsics.checkNotNullParameter(activity, "this$0");
            activity.showSavePresetDialog(activity.getPresetGains(position));
            return;
        }

        ModeAdapter modeAdapter = (ModeAdapter) this.holder;
        int position = this.position;
        Intrinsics.checkNotNullParameter(modeAdapter, "this$0");
        Function2 presetSelectListener = modeAdapter.listener;
        // Read at click time, so the listener gets whatever preset sits at that position then,
        // together with the position boxed as an Integer.
        Object preset = modeAdapter.eqPresetList.get(position);
        Intrinsics.checkNotNullExpressionValue(preset, "eqPresetList[position]");
        presetSelectListener.invoke(preset, Integer.valueOf(position));
    }
}
