package app.snackbar;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import binding.WelcomeBinding;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.velnono.marley.LocationPermissionActivity;
import com.velnono.marley.R;
import com.velnono.marley.dashboard.ui.deviceList.AvailableDevicesFragment;
import com.velnono.marley.dashboard.ui.deviceList.InformUserFragment;
import com.velnono.marley.dashboard.ui.deviceList.ScannedDevicesNewFragment;
import com.velnono.marley.dashboard.ui.device_settings.DeviceSettingsActivity;
import com.velnono.marley.onboarding.ChooseThemeActivity;
import com.velnono.marley.onboarding.WelcomeActivity;

import a5.c_2;
import cb.a_2;
import device.ControlManager;
import h1.q_2;
import app.ui.handlers.ClickDispatcher;
import product.ProductData;
import viewmodel.DeviceViewModel;
import xa.Intrinsics;

import java.util.List;

/**
 * One click listener shared by several screens. kind picks the branch and fixes the types of
 * target and extra, so a mismatched pair fails with ClassCastException on click. Every kind above
 * 6 takes the welcome-screen branch.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object extra;

    public ActionClickListener(int kind, Object target, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        // Stays 1 only when the current destination is the available-device list.
        int onDeviceList = 1;
        switch (this.kind) {
            case 0:
                // The caller's listener runs first, then b(1) on the snackbar.
                Snackbar snackbar = (Snackbar) this.target;
                View.OnClickListener onClickListener = (View.OnClickListener) this.extra;
                // getClass() throws NullPointerException here if snackbar is null.
                snackbar.getClass();
                onClickListener.onClick(view);
                snackbar.b(1);
                return;
            case 1:
                BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) this.target;
                LocationPermissionActivity locationPermissionActivity = (LocationPermissionActivity) this.extra;
                int locationState = LocationPermissionActivity.DEFAULT_STATE;
                Intrinsics.e(bottomSheetDialog, "$dialog");
                Intrinsics.e(locationPermissionActivity, "this$0");
                // The sheet is dismissed before the permission request starts.
                bottomSheetDialog.dismiss();
                locationPermissionActivity.requestLocationPermission();
                return;
            case 2:
                AvailableDevicesFragment availableDevicesFragment = (AvailableDevicesFragment) this.target;
                Dialog dialog = (Dialog) this.extra;
                int availableState = AvailableDevicesFragment.DEFAULT_STATE;
                Intrinsics.e(availableDevicesFragment, "this$0");
                Intrinsics.e(dialog, "$dialog");
                List<ProductData> list = availableDevicesFragment.devices;
                a_2 indices = list != null ? androidx.databinding.a_2.z(list) : null;
                Intrinsics.b(indices);
                // Walks index from l through m inclusive; when l is greater than m the loop body
                // never runs.
                int index = indices.l;
                int last = indices.m;
                if (index <= last) {
                    while (true) {
                        List<ProductData> list2 = availableDevicesFragment.devices;
                        Intrinsics.b(list2);
                        // Only connected devices are acted on. The one whose uuid matches
                        // serviceUuid is disconnected, and any other connected device gets i() on
                        // the manager.
                        if (list2.get(index).connected) {
                            List<ProductData> list3 = availableDevicesFragment.devices;
                            Intrinsics.b(list3);
                            if (Intrinsics.a(list3.get(index).uuid, availableDevicesFragment.serviceUuid)) {
                                try {
                                    ControlManager.instance.connector.disconnect();
                                    // The update uses selectedProduct, not the list entry at
                                    // index.
                                    ProductData productData = availableDevicesFragment.selectedProduct;
                                    if (productData != null) {
                                        productData.connected = false;
                                    }
                                    DeviceViewModel deviceViewModel = availableDevicesFragment.deviceViewModel;
                                    if (deviceViewModel == null) {
                                        // The throw null raises a NullPointerException inside the
                                        // try, so it is caught below and the loop moves on.
                                        Intrinsics.h("deviceViewModel");
                                        throw null;
                                    }
                                    Intrinsics.b(productData);
                                    deviceViewModel.updateProduct(productData);
                                } catch (Exception e) {
                                    // Failures are printed and the walk continues with the next
                                    // device.
                                    e.printStackTrace();
                                }
                            } else {
                                try {
                                    availableDevicesFragment.getBeeProManager().i();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        if (index == last) {
                            break;
                        }
                        index++;
                    }
                }
                // The dialog closes after the loop whether or not any step failed.
                dialog.dismiss();
                q_2 destination = c_2.n(availableDevicesFragment).f();
                // Navigation happens only when the current destination's s equals the
                // available-device list id; a null destination skips it.
                if (destination == null || destination.s != R.id.available_device_list) {
                    onDeviceList = 0;
                }
                if (onDeviceList != 0) {
                    c_2.n(availableDevicesFragment).j(R.id.action_available_device_list_to_inform_user, null, null);
                    return;
                }
                return;
            case 3:
                InformUserFragment informUserFragment = (InformUserFragment) this.target;
                String str = (String) this.extra;
                int informPosition = InformUserFragment.DEFAULT_POSITION;
                Intrinsics.e(informUserFragment, "this$0");
                Intrinsics.e(str, "$langCode");
                informUserFragment.navigateToScannedDevices(str);
                return;
            case 4:
                ScannedDevicesNewFragment scannedDevicesNewFragment = (ScannedDevicesNewFragment) this.target;
                Resources resources = (Resources) this.extra;
                db.f_2<Object>[] properties = ScannedDevicesNewFragment.delegatedProperties;
                Intrinsics.e(scannedDevicesNewFragment, "this$0");
                Intrinsics.e(resources, "$resources");
                // A duration of 0 is Toast.LENGTH_SHORT.
                Toast.makeText(scannedDevicesNewFragment.j(), resources.getString(R.string.device_tap), 0).show();
                return;
            case 5:
                Dialog dialog2 = (Dialog) this.target;
                DeviceSettingsActivity deviceSettingsActivity = (DeviceSettingsActivity) this.extra;
                int settingsState = DeviceSettingsActivity.NONE;
                Intrinsics.e(dialog2, "$dialog");
                Intrinsics.e(deviceSettingsActivity, "this$0");
                // The dialog closes before the system Bluetooth settings screen opens.
                dialog2.dismiss();
                deviceSettingsActivity.startActivity(new Intent().setAction("android.settings.BLUETOOTH_SETTINGS"));
                return;
            case 6:
                DeviceSettingsActivity deviceSettingsActivity2 = (DeviceSettingsActivity) this.target;
                ProductData productData2 = (ProductData) this.extra;
                Intrinsics.e(deviceSettingsActivity2, "this$0");
                Intrinsics.d(productData2, "deviceProdData");
                DeviceSettingsActivity.showRemoveDeviceDialog(deviceSettingsActivity2, productData2);
                return;
            default:
                WelcomeActivity welcomeActivity = (WelcomeActivity) this.target;
                Resources resources2 = (Resources) this.extra;
                int welcomeIndex = WelcomeActivity.FIRST_INDEX;
                Intrinsics.e(welcomeActivity, "this$0");
                Intrinsics.e(resources2, "$resources");
                a2.a_2 viewBinding = welcomeActivity.binding;
                Intrinsics.b(viewBinding);
                // With the terms accepted, the theme screen opens and this activity finishes, so
                // back does not return to it.
                if (((WelcomeBinding) viewBinding).termsCheckBox.isChecked()) {
                    Intent intent = new Intent(welcomeActivity, ChooseThemeActivity.class);
                    welcomeActivity.startActivity(intent);
                    welcomeActivity.finish();
                    return;
                }
                // Otherwise a bottom sheet is shown. Its views are looked up by id and each use is
                // null-checked.
                BottomSheetDialog eulaDialog = new BottomSheetDialog(welcomeActivity);
                eulaDialog.setContentView(R.layout.eula_popup);
                TextView textView = (TextView) eulaDialog.findViewById(R.id.alert_accept_text);
                if (textView != null) {
                    textView.setText(resources2.getString(R.string.eula_pop_up_message_text));
                }
                // Above a font scale of 1.2 (e.g. 1.3) the message wraps to at most two lines and
                // is cut with an ellipsis at the end.
                if (resources2.getConfiguration().fontScale > 1.2) {
                    if (textView != null) {
                        textView.setSingleLine(false);
                    }
                    if (textView != null) {
                        textView.setEllipsize(TextUtils.TruncateAt.END);
                    }
                    if (textView != null) {
                        textView.setLines(2);
                    }
                }
                TextView textView2 = (TextView) eulaDialog.findViewById(R.id.eulaGotItBtn);
                if (textView2 != null) {
                    textView2.setText(resources2.getString(R.string.eula_pop_up_okay));
                }
                if (textView2 != null) {
                    textView2.setOnClickListener(new ClickDispatcher(7, eulaDialog));
                }
                eulaDialog.show();
                return;
        }
    }
}
