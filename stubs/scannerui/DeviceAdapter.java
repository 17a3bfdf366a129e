// Stand-in for the Realtek support library's scanned-device list adapter, which no registry serves; lists the found devices (name, address, signal).
package scannerui;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import bluetooth.ScanResult;

import java.util.ArrayList;
import java.util.List;

/** One row per device, found devices replacing earlier entries of the same address. */
@SuppressLint("MissingPermission")
public class DeviceAdapter extends RecyclerView.Adapter<DeviceAdapter.Holder> {
    /** Told which device the user tapped. */
    public interface OnDeviceClickListener {
        void onDeviceClick(ScanResult result);
    }

    private final LayoutInflater inflater;
    private final OnDeviceClickListener listener;
    private final List<ScanResult> devices = new ArrayList<>();

    public DeviceAdapter(Context context, OnDeviceClickListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setDevices(List<ScanResult> list) {
        devices.clear();
        if (list != null) devices.addAll(list);
        notifyDataSetChanged();
    }

    public void addDevice(ScanResult result) {
        if (result == null || result.getDevice() == null) return;
        String address = result.getDevice().getAddress();
        for (int i = 0; i < devices.size(); i++) {
            if (devices.get(i).getDevice().getAddress().equals(address)) {
                devices.set(i, result);
                notifyItemChanged(i);
                return;
            }
        }
        devices.add(result);
        notifyItemInserted(devices.size() - 1);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ScanResult result = devices.get(position);
        BluetoothDevice device = result.getDevice();
        String name = device.getName();
        holder.title.setText(name != null ? name : device.getAddress());
        holder.subtitle.setText(device.getAddress() + "  " + result.getRssi() + " dBm");
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) listener.onDeviceClick(result);
        });
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    static final class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView subtitle;

        Holder(View view) {
            super(view);
            title = view.findViewById(android.R.id.text1);
            subtitle = view.findViewById(android.R.id.text2);
        }
    }
}
