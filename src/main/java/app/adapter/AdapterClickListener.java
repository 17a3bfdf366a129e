/*
 * Forwards a click on a RecyclerView row to the adapter that created the listener, with the kind
 * code choosing how the owner is read. Kind 0 casts the owner to ProductAdapter and passes the
 * clicked view and the bound position to its DeviceItemListener. Any other kind casts it to
 * PresetAdapter, reads the preset at the position from its presets list, and passes that preset
 * and the position to its two-argument listener.
 */
package app.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import equalizer.PresetAdapter;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class AdapterClickListener implements View.OnClickListener {
    public final int kind;
    public final RecyclerView.Adapter owner;
    public final int position;

    public AdapterClickListener(RecyclerView.Adapter adapter, int position, int kind) {
        this.kind = kind;
        this.owner = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ProductAdapter productAdapter = (ProductAdapter) this.owner;
                int position = this.position;
                Intrinsics.checkNotNullParameter(productAdapter, "this$0");
                DeviceItemListener deviceItemListener = productAdapter.listener;
                Intrinsics.checkNotNullExpressionValue(view, "it");
                deviceItemListener.onDeviceClick(view, position);
                return;
            default:
                // Every kind other than 0 lands here, so a ProductAdapter passed with any other
                // kind fails this cast with ClassCastException.
                PresetAdapter presetAdapter = (PresetAdapter) this.owner;
                int presetPosition = this.position;
                Intrinsics.checkNotNullParameter(presetAdapter, "this$0");
                Function2 presetListener = presetAdapter.listener;
                Object preset = presetAdapter.presets.get(presetPosition);
                Intrinsics.checkNotNullExpressionValue(preset, "eqPresetList[position]");
                presetListener.invoke(preset, presetPosition);
                return;
        }
    }
}
