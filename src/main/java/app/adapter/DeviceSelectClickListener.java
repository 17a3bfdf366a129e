/*
 * Handles a tap on a scanned-device row by moving the adapter's single selection to that row. It
 * then asks RecyclerView to rebind both the old and the new row, and finally reports the bound
 * position through the adapter's onDeviceSelected callback.
 */
package app.adapter;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class DeviceSelectClickListener implements View.OnClickListener {
    public final ScannedDeviceAdapter owner;
    public final ScannedDeviceAdapter.ScannedDeviceViewHolder holder;
    public final int position;

    public DeviceSelectClickListener(ScannedDeviceAdapter scannedDeviceAdapter, ScannedDeviceAdapter.ScannedDeviceViewHolder scannedDeviceViewHolder, int position) {
        this.owner = scannedDeviceAdapter;
        this.holder = scannedDeviceViewHolder;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        ScannedDeviceAdapter scannedDeviceAdapter = this.owner;
        ScannedDeviceAdapter.ScannedDeviceViewHolder scannedDeviceViewHolder = this.holder;
        int position = this.position;
        Intrinsics.checkNotNullParameter(scannedDeviceAdapter, "this$0");
        Intrinsics.checkNotNullParameter(scannedDeviceViewHolder, "$this_with");
        // previousPosition must be saved before selectedPosition is overwritten, or the old row
        // would never be redrawn as unselected; on the first tap it is still -1 from the
        // constructor.
        scannedDeviceAdapter.previousPosition = scannedDeviceAdapter.selectedPosition;
        // The selection uses the holder's current adapter position, while the callback below gets
        // the position captured at bind time.
        scannedDeviceAdapter.selectedPosition = scannedDeviceViewHolder.getAdapterPosition();
        scannedDeviceAdapter.notifyItemChanged(scannedDeviceAdapter.previousPosition);
        scannedDeviceAdapter.notifyItemChanged(scannedDeviceAdapter.selectedPosition);
        scannedDeviceAdapter.onDeviceSelected.invoke(position);
    }
}
