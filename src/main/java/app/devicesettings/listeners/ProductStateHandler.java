/*
 * Applies observed product data to the device settings screen for the product reached through
 * ControlManager. It copies the name, address and connection flag into the activity's lorvevel
 * fields and sets the header. When the flag is TRUE, it sets up the connector on first use, or
 * attaches the activity as a listener to an existing one. The connect button, status view and five
 * rows then follow lorvevelConnected. The border view is hidden, and the info button gets a
 * listener bound to this product. A FALSE or null flag starts no connection and stops none.
 */
package app.devicesettings.listeners;

import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.velnono.marley.R;
import com.velnono.marley.dashboard.ui.device_settings.DeviceSettingsActivity;
import com.velnono.marley.databinding.DeviceSettingsBinding;
import connection.ConnectionRequest;
import app.snackbar.ActionClickListener;
import device.Connector;
import device.ControlManager;
import product.ProductData;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Takes observed product data for the lorvevelConnected/ControlManager product. Null closes the
 * screen. Otherwise it fills the header, starts a connection once, and enables the controls to
 * match.
 */
public final class ProductStateHandler
extends Lambda
implements Function1 {
    public final DeviceSettingsActivity activity;

    public ProductStateHandler(DeviceSettingsActivity deviceSettingsActivity) {
        super(1);
        this.activity = deviceSettingsActivity;
    }

    @Override
    public final Object invoke(Object object) {
        ProductData productData = (ProductData) object;
        if (productData == null) {
            this.activity.finish();
        } else {
            DeviceSettingsActivity deviceSettingsActivity = this.activity;
            // Kept on the activity so the disconnect dialog can mark it disconnected and pass it
            // to the view model.
            deviceSettingsActivity.productData = productData;
            // lorvevelName holds the product name and lorvevelAddress its address. The connection
            // request below reads them back in those roles.
            deviceSettingsActivity.lorvevelName = productData.name;
            deviceSettingsActivity.lorvevelAddress = productData.address;
            // May be null. Every check below compares it with TRUE, so null counts as
            // disconnected.
            deviceSettingsActivity.lorvevelConnected = productData.connected;
            ViewBinding holder = this.activity.binding;
            Intrinsics.checkNotNull(holder);
            ((DeviceSettingsBinding) holder).titleText.setText(this.activity.lorvevelName);
            holder = this.activity.binding;
            Intrinsics.checkNotNull(holder);
            ((DeviceSettingsBinding) holder).iconImage.setImageResource(R.drawable.champion_2_medium);
            Boolean connected = this.activity.lorvevelConnected;
            Boolean trueValue = Boolean.TRUE;
            if (Intrinsics.areEqual(connected, trueValue)) {
                ControlManager controlManager = ControlManager.instance;
                // Set up the connector only once
                if (controlManager.connector == null) {
                    // The connector is read back from ControlManager.instance after initialize.
                    // The activity is added as its listener before connect is called, so the first
                    // reports reach the screen.
                    controlManager.initialize(this.activity);
                    Connector connector = ControlManager.instance.connector;
                    connector.addListener(this.activity);
                    ConnectionRequest connectionRequest = new ConnectionRequest();
                    DeviceSettingsActivity target = this.activity;
                    connectionRequest.name = target.lorvevelName;
                    connectionRequest.address = target.lorvevelAddress;
                    // Request type 3 is used as it stands. The name and address come from the
                    // lorvevel fields just filled from this product.
                    connectionRequest.type = 3;
                    connector.connect(connectionRequest);
                } else if (!controlManager.connector.listeners.contains(this.activity)) {
                    // A link made before this screen opened (the pair picked on the list): the
                    // screen hears its next reports, and reads the earbuds' settings if it is ready.
                    controlManager.connector.addListener(this.activity);
                    if (controlManager.ready) {
                        // Code 0 is passed to ConnectionStateUpdater on the UI thread. When the
                        // manager is not ready, no updater is posted.
                        this.activity.runOnUiThread(new ConnectionStateUpdater(this.activity, 0));
                    }
                }
                // Applied on every connected emission, including when the connector already
                // existed and this screen was already listening.
                holder = this.activity.binding;
                Intrinsics.checkNotNull(holder);
                ((DeviceSettingsBinding) holder).connectButton.setBackgroundResource(R.drawable.button_bg_red);
                holder = this.activity.binding;
                Intrinsics.checkNotNull(holder);
                TextView textView = ((DeviceSettingsBinding) holder).connectButton;
                textView.setText(this.activity.customResources.getString(R.string.disconnect_device));
            } else {
                holder = this.activity.binding;
                Intrinsics.checkNotNull(holder);
                ((DeviceSettingsBinding) holder).connectButton.setBackgroundResource(R.drawable.button_bg);
                holder = this.activity.binding;
                Intrinsics.checkNotNull(holder);
                TextView textView = ((DeviceSettingsBinding) holder).connectButton;
                textView.setText(this.activity.customResources.getString(R.string.connect_device));
                holder = this.activity.binding;
                Intrinsics.checkNotNull(holder);
                ((DeviceSettingsBinding) holder).statusView.setVisibility(View.GONE);
            }
            holder = this.activity.binding;
            Intrinsics.checkNotNull(holder);
            ((DeviceSettingsBinding) holder).rowOne.setEnabled(Intrinsics.areEqual(this.activity.lorvevelConnected, trueValue));
            holder = this.activity.binding;
            Intrinsics.checkNotNull(holder);
            ((DeviceSettingsBinding) holder).borderView.setVisibility(View.GONE);
            holder = this.activity.binding;
            Intrinsics.checkNotNull(holder);
            ((DeviceSettingsBinding) holder).rowTwo.setEnabled(Intrinsics.areEqual(this.activity.lorvevelConnected, trueValue));
            holder = this.activity.binding;
            Intrinsics.checkNotNull(holder);
            ((DeviceSettingsBinding) holder).rowThree.setEnabled(Intrinsics.areEqual(this.activity.lorvevelConnected, trueValue));
            holder = this.activity.binding;
            Intrinsics.checkNotNull(holder);
            ((DeviceSettingsBinding) holder).rowFour.setEnabled(Intrinsics.areEqual(this.activity.lorvevelConnected, trueValue));
            holder = this.activity.binding;
            Intrinsics.checkNotNull(holder);
            ((DeviceSettingsBinding) holder).rowFive.setEnabled(Intrinsics.areEqual(this.activity.lorvevelConnected, trueValue));
            holder = this.activity.binding;
            Intrinsics.checkNotNull(holder);
            View infoButton = ((DeviceSettingsBinding) holder).infoButton;
            DeviceSettingsActivity owner = this.activity;
            // Rebuilt on each emission so the listener holds the latest productData. Code 6 is
            // passed to ActionClickListener as it stands.
            infoButton.setOnClickListener(new ActionClickListener(6, owner, productData));
        }
        return Unit.INSTANCE;
    }
}
