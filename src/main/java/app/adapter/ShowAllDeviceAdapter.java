/*
 * Lists products in a RecyclerView, each row with a name, a remove button, a smaller image for two
 * known large images, and a connected or not-connected status pill. The only click handled is the
 * remove button, which goes through OptionClickListener with kind 1 and passes the row's position
 * to onShowAllClick. Texts come from the held Resources, while colours are resolved through the
 * status view's context.
 */
package app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.coroutines.informuser.DeviceClickHandler;

import com.velnono.marley.R;

import com.velnono.marley.databinding.ItemShowAllDevicesBinding;

import java.util.List;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import product.ProductData;

public final class ShowAllDeviceAdapter extends RecyclerView.Adapter {
    public List<ProductData> items;
    public Resources resources;
    public final Function1<Integer, Unit> onShowAllClick;

    public final class ShowAllViewHolder extends RecyclerView.ViewHolder {
        public final ItemShowAllDevicesBinding binding;

        public ShowAllViewHolder(ItemShowAllDevicesBinding itemShowAllDevicesBinding) {
            super(itemShowAllDevicesBinding.getRoot());
            this.binding = itemShowAllDevicesBinding;
        }
    }

    public ShowAllDeviceAdapter(Resources resources, List items, DeviceClickHandler deviceClickHandler) {
        super();
        // The name given to the null check differs from the parameter's own name; it appears only
        // in the exception message if resources is null.
        Intrinsics.checkNotNullParameter(resources, "customResources");
        this.items = items;
        this.resources = resources;
        // DeviceClickHandler is assignable to this field, so it is a Function1 that takes the row
        // position.
        this.onShowAllClick = deviceClickHandler;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ShowAllViewHolder showAllViewHolder = (ShowAllViewHolder) viewHolder;
        ProductData productData = this.items.get(position);
        showAllViewHolder.binding.showAlldeviceName.setText(productData.name);
        showAllViewHolder.binding.removeDeviceBtn.setText(this.resources.getString(R.string.remove_device_show_all));
        // Above a 1.2 font scale, for example 1.3, the name, the remove button and the status text
        // are each cut to one line with a trailing ellipsis.
        if (this.resources.getConfiguration().fontScale > 1.2) {
            showAllViewHolder.binding.showAlldeviceName.setSingleLine(true);
            showAllViewHolder.binding.showAlldeviceName.setEllipsize(TextUtils.TruncateAt.END);
            showAllViewHolder.binding.removeDeviceBtn.setSingleLine(true);
            showAllViewHolder.binding.removeDeviceBtn.setEllipsize(TextUtils.TruncateAt.END);
            showAllViewHolder.binding.showAllconnected.setSingleLine(true);
            showAllViewHolder.binding.showAllconnected.setEllipsize(TextUtils.TruncateAt.END);
        }
        int imageId = productData.imageId;
        // Only these two large images are swapped for small ones; any other imageId leaves the
        // image view as it was.
        if (imageId == R.drawable.champion_2_large) {
            showAllViewHolder.binding.showAllimage.setImageResource(R.drawable.champion_2_small);
        } else if (imageId == R.drawable.redemption_anc2_large) {
            showAllViewHolder.binding.showAllimage.setImageResource(R.drawable.redemption_anc2_small);
        }
        // Background, status pill, status text and its colour are set in both branches.
        if (productData.connected) {
            showAllViewHolder.binding.showCL.setBackgroundResource(R.drawable.bg_item_show_all_devices);
            showAllViewHolder.binding.showAllconnected.setBackgroundResource(R.drawable.button_bg);
            showAllViewHolder.binding.showAllconnected.setText(this.resources.getString(R.string.connected_text));
            TextView connectedView = showAllViewHolder.binding.showAllconnected;
            // The colour is resolved from the view's own context because ContextCompat needs a
            // Context, and this adapter holds only Resources.
            connectedView.setTextColor(ContextCompat.getColor(connectedView.getContext(), R.color.white));
        } else {
            showAllViewHolder.binding.showCL.setBackgroundResource(R.drawable.bg_item_not_connected);
            showAllViewHolder.binding.showAllconnected.setBackgroundResource(R.drawable.button_grey);
            showAllViewHolder.binding.showAllconnected.setText(this.resources.getString(R.string.not_connected_text));
            TextView connectedView = showAllViewHolder.binding.showAllconnected;
            Context context = connectedView.getContext();
            connectedView.setTextColor(ContextCompat.getColor(context, R.color.show_all_item_text_color));
        }
        // The remove listener is rebuilt on each bind with this row's position; with kind 1,
        // OptionClickListener casts its target to ShowAllDeviceAdapter.
        showAllViewHolder.binding.removeDeviceBtn.setOnClickListener(new OptionClickListener(position, 1, this));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        return new ShowAllViewHolder(ItemShowAllDevicesBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }
}
