package app.adapter;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.coroutines.informuser.DeviceListItemListener;

import com.velnono.marley.R;

import databinding.ItemAvailableDevicesBinding;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import product.ProductData;

import logging.Logger;

/**
 * Shows products as rows. Clicks and long presses go to the DeviceItemListener given at
 * construction.
 */
public final class ProductAdapter extends RecyclerView.Adapter {
    public final DeviceItemListener listener;
    public List<ProductData> products;
    public Resources resources;

    public final class ProductViewHolder extends RecyclerView.ViewHolder {
        public final ItemAvailableDevicesBinding binding;

        public ProductViewHolder(ItemAvailableDevicesBinding itemAvailableDevicesBinding) {
            super(itemAvailableDevicesBinding.root);
            this.binding = itemAvailableDevicesBinding;
        }
    }

    /**
     * resources and productList must not be null. The listener is stored as given and is not
     * checked.
     */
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
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ProductViewHolder productViewHolder = (ProductViewHolder) viewHolder;
        ProductData productData = this.products.get(i);
        productViewHolder.binding.deviceName.setText(productData.name);
        // Above 1.2x font scale the name is forced onto one line with an end ellipsis, so large
        // text stays on a single line.
        if (this.resources.getConfiguration().fontScale > 1.2) {
            productViewHolder.binding.deviceName.setSingleLine(true);
            productViewHolder.binding.deviceName.setEllipsize(TextUtils.TruncateAt.END);
        }
        productViewHolder.binding.deviceImage.setImageResource(productData.imageId);
        // Both the status dot and the row background are set in each branch, so a recycled row
        // never keeps the other state.
        if (productData.connected) {
            productViewHolder.binding.deviceActive.setBackgroundResource(R.drawable.green_circle);
            productViewHolder.binding.itemLayout.setBackgroundResource(R.drawable.bg_selected_device);
        } else {
            productViewHolder.binding.deviceActive.setBackgroundResource(R.drawable.red_disconnected_circle);
            productViewHolder.binding.itemLayout.setBackgroundResource(R.drawable.bg_item_device);
        }
        // Listeners are rebuilt on every bind so that they carry this row's current position.
        productViewHolder.itemView.setOnClickListener(new AdapterClickListener(this, i, 0));
        productViewHolder.itemView.setOnLongClickListener(new DeviceLongClickListener(this, i));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(RecyclerView parent, int i) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_available_devices, parent, false);
        // i3 always holds the ID being looked up, so the exception below names the first view that
        // is missing.
        int i3 = R.id.device_active;
        ImageView findChildViewById = Logger.findChildViewById(inflate, R.id.device_active);
        if (findChildViewById != null) {
            i3 = R.id.device_image;
            ImageView findChildViewById2 = Logger.findChildViewById(inflate, R.id.device_image);
            if (findChildViewById2 != null) {
                i3 = R.id.device_name;
                TextView findChildViewById3 = Logger.findChildViewById(inflate, R.id.device_name);
                if (findChildViewById3 != null) {
                    i3 = R.id.device_no;
                    // device_no must exist in the layout even though the binding does not keep it.
                    TextView findChildViewById4 = Logger.findChildViewById(inflate, R.id.device_no);
                    if (findChildViewById4 != null) {
                        // The inflated root is passed twice, once as the root and once as the item
                        // layout.
                        return new ProductViewHolder(new ItemAvailableDevicesBinding((ConstraintLayout) inflate, findChildViewById, findChildViewById2, findChildViewById3, (ConstraintLayout) inflate));
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i3)));
    }
}
