/*
 * Callbacks for a tap and a long-press on a device row, each given the row's view and position.
 */
package app.adapter;

import android.view.View;
import android.widget.AdapterView;

public interface DeviceItemListener extends AdapterView.OnItemClickListener {
    void onDeviceClick(View view, int position);

    void onDeviceLongClick(View view, int position);
}
