package app.adapter;

import android.view.View;

import app.preset.LorvevelEqPresetData;

import com.velnono.marley.device.ui.devicesettings.EqualizerActivity;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

/**
 * Kind 0 repeats DeviceSelectClickListener's steps, with owner a ScannedDeviceAdapter and extra
 * its holder. Any other kind expects an EqualizerActivity and an ArrayList of LorvevelEqPresetData.
 */
public final class SelectDeviceClickListener implements View.OnClickListener {
    public final Object owner;
    public final Object extra;
    public final int position;
    public final int kind;

    /**
     * Arguments come as (position, kind, owner, extra).
     */
    public SelectDeviceClickListener(int itemPosition, int listenerKind, Object adapter, Object eqPresetList) {
        kind = listenerKind;
        owner = adapter;
        extra = eqPresetList;
        position = itemPosition;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                ScannedDeviceAdapter scannedDeviceAdapter = (ScannedDeviceAdapter) owner;
                ScannedDeviceAdapter.ScannedDeviceViewHolder scannedDeviceViewHolder = (ScannedDeviceAdapter.ScannedDeviceViewHolder) extra;
                int devicePosition = position;
                Intrinsics.checkNotNullParameter(scannedDeviceAdapter, "this$0");
                Intrinsics.checkNotNullParameter(scannedDeviceViewHolder, "$this_with");
                // The old selection is saved before it is replaced, then notifyItemChanged is called
                // for the old and the new position.
                scannedDeviceAdapter.previousPosition = scannedDeviceAdapter.selectedPosition;
                scannedDeviceAdapter.selectedPosition = scannedDeviceViewHolder.getAdapterPosition();
                scannedDeviceAdapter.notifyItemChanged(scannedDeviceAdapter.previousPosition);
                scannedDeviceAdapter.notifyItemChanged(scannedDeviceAdapter.selectedPosition);
                scannedDeviceAdapter.onDeviceSelected.invoke(devicePosition);
                return;
            }
            default: {
                EqualizerActivity equalizerActivity = (EqualizerActivity) owner;
                ArrayList lorvevelEqPresetList = (ArrayList) extra;
                // position must index the preset list; an out-of-range value throws before the
                // dialog opens.
                int presetPosition = position;
                Intrinsics.checkNotNullParameter(equalizerActivity, "this$0");
                Intrinsics.checkNotNullParameter(lorvevelEqPresetList, "$lorvevelEqPresetList");
                // the preset's name is looked up, but the dialog is opened without it
                String presetName = ((LorvevelEqPresetData) lorvevelEqPresetList.get(presetPosition)).presetName;
                equalizerActivity.showSavePresetDialog(null);
                return;
            }
        }
    }
}
