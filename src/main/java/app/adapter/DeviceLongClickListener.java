/*
 * Routes a long-press on a ProductAdapter row to that adapter's DeviceItemListener, passing the
 * pressed view and the position captured when the row was bound.
 */
package app.adapter;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class DeviceLongClickListener implements View.OnLongClickListener {
    public final ProductAdapter adapter;
    public final int position;

    public DeviceLongClickListener(ProductAdapter productAdapter, int position) {
        this.adapter = productAdapter;
        this.position = position;
    }

    @Override
    public final boolean onLongClick(View view) {
        ProductAdapter productAdapter = this.adapter;
        int position = this.position;
        Intrinsics.checkNotNullParameter(productAdapter, "this$0");
        DeviceItemListener deviceItemListener = productAdapter.listener;
        Intrinsics.checkNotNullExpressionValue(view, "it");
        deviceItemListener.onDeviceLongClick(view, position);
        // Returning false reports the long-press as not consumed, so Android treats the event as
        // unhandled by this listener.
        return false;
    }
}
