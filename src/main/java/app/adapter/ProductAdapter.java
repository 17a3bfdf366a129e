/*
 * Lists products in a RecyclerView, each row showing a name, an image and a connected or
 * disconnected style. Clicks go through AdapterClickListener with kind 0 and long-presses through
 * DeviceLongClickListener. Both end at the same DeviceItemListener, which gets the view and the
 * bound position.
 */
package app.adapter;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.coroutines.informuser.DeviceListItemListener;

import com.velnono.marley.R;

import com.velnono.marley.databinding.ItemAvailableDevicesBinding;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import product.ProductData;

public final class ProductAdapter extends RecyclerView.Adapter {
    /**
     * Filled from the constructor's DeviceListItemListener, so that type is assignable to
     * DeviceItemListener.
     */
    public final DeviceItemListener listener;
    public List<ProductData> products;
    /**
     * Read on each bind to check the font scale.
     */
    public Resources resources;

    public final class ProductViewHolder extends RecyclerView.ViewHolder {
        public final ItemAvailableDevicesBinding binding;

        public ProductViewHolder(ItemAvailableDevicesBinding itemAvailableDevicesBinding) {
            super(itemAvailableDevicesBinding.getRoot());
            this.binding = itemAvailableDevicesBinding;
        }
    }

    public ProductAdapter(Resources resources, List productList, DeviceListItemListener deviceListItemListener) {
        super();
        Intrinsics.checkNotNullParameter(resources, "resources");
        Intrinsics.checkNotNullParameter(productList, "productList");
        this.resources = resources;
        this.products = productList;
        this.listener = deviceListItemListener;
    }

    @Override
    public final int getItemCount() {
        return this.products.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ProductViewHolder productViewHolder = (ProductViewHolder) viewHolder;
        ProductData productData = this.products.get(position);
        productViewHolder.binding.deviceName.setText(productData.name);
        // A font scale of 1.3 takes this branch and keeps the name on one line ending in an
        // ellipsis; 1.2 itself does not, because the test is strict.
        if (this.resources.getConfiguration().fontScale > 1.2) {
            productViewHolder.binding.deviceName.setSingleLine(true);
            productViewHolder.binding.deviceName.setEllipsize(TextUtils.TruncateAt.END);
        }
        productViewHolder.binding.deviceImage.setImageResource(productData.imageId);
        // Both branches set the status dot and the row background, so a reused holder never keeps
        // another product's connection style.
        if (productData.connected) {
            productViewHolder.binding.deviceActive.setBackgroundResource(R.drawable.green_circle);
            productViewHolder.binding.itemLayout.setBackgroundResource(R.drawable.bg_selected_device);
        } else {
            productViewHolder.binding.deviceActive.setBackgroundResource(R.drawable.red_disconnected_circle);
            productViewHolder.binding.itemLayout.setBackgroundResource(R.drawable.bg_item_device);
        }
        // The listeners capture position at bind time and are replaced on each rebind.
        productViewHolder.itemView.setOnClickListener(new AdapterClickListener(this, position, 0));
        productViewHolder.itemView.setOnLongClickListener(new DeviceLongClickListener(this, position));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        return new ProductViewHolder(ItemAvailableDevicesBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }
}
