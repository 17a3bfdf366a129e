/*
 * Applies observed product data to the device settings screen for the BeePro (ac) product. When
 * the product is reported connected and DeviceFinder yields a Bluetooth device, a GATT connection
 * is opened unless the BeePro manager is already connected. With no device found, the manager is
 * disconnected instead. The connect button, status view, toggle, border and five rows are then set
 * from acConnected, and the toggle handling is split by Android version. Each screen access
 * rereads activity.binding and checks it, so a null binding ends the update with an exception.
 */
package app.devicesettings.listeners;

import android.bluetooth.BluetoothDevice;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBinding;

import com.velnono.marley.R;
import com.velnono.marley.dashboard.ui.device_settings.DeviceSettingsActivity;
import com.velnono.marley.databinding.DeviceSettingsBinding;
import logging.Logger;
import connection.GattRequest;
import app.ui.handlers.ClickListener;
import app.ui.handlers.DialogClickListener;
import app.ui.handlers.ButtonClickListener;
import product.ProductData;
import app.sync.DeviceFinder;

import java.util.UUID;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Takes observed product data. Null closes the screen. Otherwise it fills the header, reconciles
 * the manager's connection with acConnected, and enables the controls to match.
 */
public final class ProductInfoHandler
extends Lambda
implements Function1 {
    public final DeviceSettingsActivity activity;

    public ProductInfoHandler(DeviceSettingsActivity deviceSettingsActivity) {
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
            // acDevice keeps the whole product and acName keeps its name, which the title below
            // reads back.
            deviceSettingsActivity.acDevice = productData;
            deviceSettingsActivity.acName = productData.name;
            // acConnected may be null. Every check below compares it with TRUE, so null behaves as
            // disconnected.
            this.activity.acConnected = productData.connected;
            ViewBinding holder = this.activity.binding;
            Intrinsics.checkNotNull(holder);
            ((DeviceSettingsBinding) holder).titleText.setText(this.activity.acName);
            holder = this.activity.binding;
            Intrinsics.checkNotNull(holder);
            ((DeviceSettingsBinding) holder).iconImage.setImageResource(R.drawable.redemption_anc2_medium);
            Boolean connected = this.activity.acConnected;
            Boolean trueValue = Boolean.TRUE;
            if (Intrinsics.areEqual(connected, trueValue)) {
                // A missing DeviceFinder is only logged. The update goes on, and the null finder
                // yields no device, which takes the disconnect branch below.
                if (DeviceFinder.instance == null) {
                    Logger.log("please call #initialize(context) first");
                }
                DeviceFinder deviceFinder = DeviceFinder.instance;
                BluetoothDevice bluetoothDevice;
                if (deviceFinder != null) {
                    bluetoothDevice = deviceFinder.getConnectedDevice();
                } else {
                    bluetoothDevice = null;
                }
                if (bluetoothDevice != null) {
                    // Skipped when the manager already reports a connection, so repeated emissions
                    // of the same connected state do not reconnect.
                    if (!this.activity.getBeeProManager().isConnected()) {
                        DeviceSettingsActivity target = this.activity;
                        try {
                            UUID uuid = GattRequest.DEFAULT_UUID;
                            // The request targets the found device with GattRequest.DEFAULT_UUID.
                            // Any exception from building or connecting is printed, and the update
                            // continues.
                            GattRequest gattRequest = new GattRequest(bluetoothDevice, null, uuid, 0);
                            target.getBeeProManager().connect(gattRequest);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                } else {
                    DeviceSettingsActivity target = this.activity;
                    try {
                        // This is the case where the product is reported connected but no device
                        // is found. The manager is disconnected, yet the button below still shows
                        // the disconnect label.
                        target.getBeeProManager().disconnect();
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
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
                // A null customResources throws here. The disconnected look also hides statusView.
                textView.setText(this.activity.customResources.getString(R.string.connect_device));
                holder = this.activity.binding;
                Intrinsics.checkNotNull(holder);
                ((DeviceSettingsBinding) holder).statusView.setVisibility(View.GONE);
            }
            DeviceSettingsActivity target = this.activity;
            Resources resources = target.customResources;
            // Throws NullPointerException if customResources is null, before any toggle or row is
            // touched.
            Intrinsics.checkNotNull(resources);
            // True above API 31 (S) unless the build's codename is "S". Example: on API 33 the
            // toggle is enabled when acConnected is TRUE. On API 31 the else branch runs, disables
            // the toggle, tints the border and sets listeners on the border view and secondary
            // button.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S && !Intrinsics.areEqual("S", Build.VERSION.CODENAME)) {
                holder = target.binding;
                Intrinsics.checkNotNull(holder);
                ((DeviceSettingsBinding) holder).toggleButton.setEnabled(Intrinsics.areEqual(target.acConnected, trueValue));
            } else {
                holder = target.binding;
                Intrinsics.checkNotNull(holder);
                View borderView = ((DeviceSettingsBinding) holder).borderView;
                borderView.setBackgroundColor(ContextCompat.getColor(target, R.color.settings_border_set_night));
                holder = target.binding;
                Intrinsics.checkNotNull(holder);
                ((DeviceSettingsBinding) holder).toggleButton.setEnabled(false);
                holder = target.binding;
                Intrinsics.checkNotNull(holder);
                ((DeviceSettingsBinding) holder).borderView.setOnClickListener(new ClickListener(target, resources, 4));
                holder = target.binding;
                Intrinsics.checkNotNull(holder);
                ((DeviceSettingsBinding) holder).secondaryButton.setOnClickListener(new DialogClickListener(2, target, resources));
            }
            // All five rows are enabled only when acConnected is exactly TRUE.
            holder = this.activity.binding;
            Intrinsics.checkNotNull(holder);
            ((DeviceSettingsBinding) holder).rowOne.setEnabled(Intrinsics.areEqual(this.activity.acConnected, trueValue));
            holder = this.activity.binding;
            Intrinsics.checkNotNull(holder);
            ((DeviceSettingsBinding) holder).rowTwo.setEnabled(Intrinsics.areEqual(this.activity.acConnected, trueValue));
            holder = this.activity.binding;
            Intrinsics.checkNotNull(holder);
            ((DeviceSettingsBinding) holder).rowThree.setEnabled(Intrinsics.areEqual(this.activity.acConnected, trueValue));
            holder = this.activity.binding;
            Intrinsics.checkNotNull(holder);
            ((DeviceSettingsBinding) holder).rowFour.setEnabled(Intrinsics.areEqual(this.activity.acConnected, trueValue));
            holder = this.activity.binding;
            Intrinsics.checkNotNull(holder);
            ((DeviceSettingsBinding) holder).rowFive.setEnabled(Intrinsics.areEqual(this.activity.acConnected, trueValue));
            holder = this.activity.binding;
            Intrinsics.checkNotNull(holder);
            View infoButton = ((DeviceSettingsBinding) holder).infoButton;
            DeviceSettingsActivity owner = this.activity;
            // Rebuilt on each emission, so the info button acts on the newest productData.
            infoButton.setOnClickListener(new ButtonClickListener(2, owner, productData));
        }
        return Unit.INSTANCE;
    }
}
