/*
 * Lists scanned devices in a RecyclerView with at most one selected row, tracked by
 * selectedPosition, which is -1 when none is selected. Tapping a row or its tick button updates
 * previousPosition and selectedPosition, notifies both rows and reports the position through
 * onDeviceSelected. The rebind that follows draws the selected row highlighted and every other row
 * plain.
 */
package app.adapter;

import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.preset.ScannedDevice;

import com.velnono.marley.R;

import com.velnono.marley.databinding.ItemScannedDevicesBinding;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ScannedDeviceAdapter extends RecyclerView.Adapter {
    public List<ScannedDevice> devices;
    /**
     * Filled from the constructor's DeviceSelectedCallback, so that type is a Function1 from
     * Integer to Unit.
     */
    public final Function1<Integer, Unit> onDeviceSelected;
    public Resources resources;
    /**
     * The selection before the latest tap, kept so the click listeners can notify that row to
     * redraw as unselected.
     */
    public int previousPosition;
    /**
     * The row that is currently selected; it also drives itemView's selected state.
     */
    public int selectedPosition;

    public final class ScannedDeviceViewHolder extends RecyclerView.ViewHolder {
        public final ItemScannedDevicesBinding binding;

        public ScannedDeviceViewHolder(ItemScannedDevicesBinding itemScannedDevicesBinding) {
            super(itemScannedDevicesBinding.getRoot());
            this.binding = itemScannedDevicesBinding;
        }
    }

    public ScannedDeviceAdapter(Resources resources, ArrayList deviceList, DeviceSelectedCallback deviceSelectedCallback) {
        super();
        Intrinsics.checkNotNullParameter(deviceList, "deviceList");
        this.resources = resources;
        this.devices = deviceList;
        this.onDeviceSelected = deviceSelectedCallback;
        // Both start at -1, which matches no position, so every row first draws unselected.
        this.selectedPosition = -1;
        this.previousPosition = -1;
    }

    @Override
    public final int getItemCount() {
        return this.devices.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        int textColor;
        TextView textView;
        ScannedDeviceViewHolder scannedDeviceViewHolder = (ScannedDeviceViewHolder) viewHolder;
        ScannedDevice scannedDevice = this.devices.get(position);
        // Uses the same test as the styling below; for example, with selectedPosition 2 only the
        // row at position 2 is marked selected.
        scannedDeviceViewHolder.itemView.setSelected(this.selectedPosition == position);
        scannedDeviceViewHolder.binding.deviceFoundName.setText(scannedDevice.deviceName);
        if (this.resources.getConfiguration().fontScale > 1.2) {
            scannedDeviceViewHolder.binding.deviceFoundName.setSingleLine(true);
            scannedDeviceViewHolder.binding.deviceFoundName.setEllipsize(TextUtils.TruncateAt.END);
        }
        // The row uses DeviceSelectClickListener and the tick uses SelectDeviceClickListener with
        // kind 0; both run the same selection steps, so either tap gives the same result.
        scannedDeviceViewHolder.itemView.setOnClickListener(new DeviceSelectClickListener(this, scannedDeviceViewHolder, position));
        ((ImageButton) scannedDeviceViewHolder.binding.selectDeviceTick).setOnClickListener(new SelectDeviceClickListener(position, 0, this, scannedDeviceViewHolder));
        // Each branch sets the layout background, tick background, tick image and text colour, so
        // a recycled holder always drops the previous row's style.
        if (this.selectedPosition == position) {
            scannedDeviceViewHolder.binding.selectLayout.setBackgroundResource(R.drawable.select_device);
            ((ImageButton) scannedDeviceViewHolder.binding.selectDeviceTick).setBackgroundResource(R.drawable.grey_circle);
            ((ImageButton) scannedDeviceViewHolder.binding.selectDeviceTick).setImageResource(R.drawable.black_tick);
            textView = scannedDeviceViewHolder.binding.deviceFoundName;
            textColor = Color.WHITE;
        } else {
            scannedDeviceViewHolder.binding.selectLayout.setBackgroundResource(R.drawable.default_selectdevice_bg);
            ((ImageButton) scannedDeviceViewHolder.binding.selectDeviceTick).setBackgroundResource(R.drawable.default_select_device);
            ((ImageButton) scannedDeviceViewHolder.binding.selectDeviceTick).setImageDrawable(null);
            textView = scannedDeviceViewHolder.binding.deviceFoundName;
            textColor = Color.parseColor("#AAAAAA");
        }
        textView.setTextColor(textColor);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        return new ScannedDeviceViewHolder(ItemScannedDevicesBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }
}
