/*
 * Serves as one click listener for several screens: the int kind chosen at construction picks a
 * branch in onClick, and the two Object slots carry that branch's receiver and argument, cast to
 * whatever the branch expects. The branches dismiss a snackbar or dialog, request location
 * permission, disconnect connected devices and navigate, show a toast, open Bluetooth settings,
 * show a remove-device dialog, or gate the welcome screen on the terms checkbox. A target or extra
 * of the wrong type for the kind fails with ClassCastException at click time, not at construction.
 */
package app.snackbar;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;


import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.velnono.marley.LocationPermissionActivity;
import androidx.navigation.NavDestination;
import androidx.navigation.fragment.NavHostFragment;
import androidx.viewbinding.ViewBinding;

import com.velnono.marley.R;
import com.velnono.marley.databinding.ActivityWelcomeBinding;
import com.velnono.marley.dashboard.ui.deviceList.AvailableDevicesFragment;
import com.velnono.marley.dashboard.ui.deviceList.InformUserFragment;
import com.velnono.marley.dashboard.ui.deviceList.ScannedDevicesNewFragment;
import com.velnono.marley.dashboard.ui.device_settings.DeviceSettingsActivity;
import com.velnono.marley.onboarding.ChooseThemeActivity;
import com.velnono.marley.onboarding.WelcomeActivity;

import device.ControlManager;
import app.ui.handlers.ClickDispatcher;
import product.ProductData;
import viewmodel.prod.MarleyViewModel;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.ranges.IntRange;
import kotlin.jvm.internal.Intrinsics;

public final class ActionClickListener implements View.OnClickListener {
    /** Welcome: Continue (any kind from 7 on takes the default branch). */
    public static final int KIND_WELCOME_CONTINUE = 7;

    /**
     * Selects the branch: values 0 to 6 have their own cases, and every other value, negatives
     * included, reaches the welcome branch.
     */
    public final int kind;
    /**
     * First object for the branch, usually the screen, snackbar or dialog acted on; its required
     * type depends on kind.
     */
    public final Object target;
    /**
     * Second object for the branch: a listener, dialog, activity, resources, language code or
     * device, fixed by kind.
     */
    public final Object extra;

    public ActionClickListener(int kind, Object target, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        // Starts at 1 and is cleared only in case 2 when navigation must be skipped; no other
        // branch reads it.
        int onDeviceList = 1;
        switch (this.kind) {
            case 0:
                // The caller's listener runs first, then the snackbar is dismissed.
                Snackbar snackbar = (Snackbar) this.target;
                View.OnClickListener onClickListener = (View.OnClickListener) this.extra;
                // Calling getClass() throws on a null snackbar before the caller's listener gets
                // to run.
                snackbar.getClass();
                onClickListener.onClick(view);
                snackbar.dismiss();
                return;
            case 1:
                BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) this.target;
                LocationPermissionActivity locationPermissionActivity = (LocationPermissionActivity) this.extra;
                // A null target or extra throws from these checks before the dialog is touched.
                Intrinsics.checkNotNullParameter(bottomSheetDialog, "$dialog");
                Intrinsics.checkNotNullParameter(locationPermissionActivity, "this$0");
                bottomSheetDialog.dismiss();
                locationPermissionActivity.requestLocationPermission();
                return;
            case 2:
                AvailableDevicesFragment availableDevicesFragment = (AvailableDevicesFragment) this.target;
                Dialog dialog = (Dialog) this.extra;
                Intrinsics.checkNotNullParameter(availableDevicesFragment, "this$0");
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                // A null device list gives null indices and checkNotNull throws, so this branch
                // needs the list loaded; a list of 3 gives indices 0..2, and an empty list gives
                // 0..-1, so no device is visited.
                List<ProductData> list = availableDevicesFragment.devices;
                IntRange indices = list != null ? CollectionsKt.getIndices(list) : null;
                Intrinsics.checkNotNull(indices);
                // Walks index from first through last inclusive; when first is greater than last
                // the loop body never runs.
                int index = indices.getFirst();
                int last = indices.getLast();
                if (index <= last) {
                    while (true) {
                        List<ProductData> devices = availableDevicesFragment.devices;
                        Intrinsics.checkNotNull(devices);
                        // Only connected entries are disconnected: one whose uuid equals
                        // serviceUuid goes through the shared ControlManager connector, and any
                        // other goes through the fragment's bee-pro manager.
                        if (devices.get(index).connected) {
                            List<ProductData> currentDevices = availableDevicesFragment.devices;
                            Intrinsics.checkNotNull(currentDevices);
                            if (Intrinsics.areEqual(currentDevices.get(index).uuid, availableDevicesFragment.serviceUuid)) {
                                try {
                                    ControlManager.instance.connector.disconnect();
                                    // The update uses selectedDevice, not the list entry at
                                    // index.
                                    ProductData productData = availableDevicesFragment.selectedDevice;
                                    if (productData != null) {
                                        productData.connected = false;
                                    }
                                    MarleyViewModel marleyViewModel = availableDevicesFragment.marleyViewModel;
                                    // An unset view model or a null selectedDevice throws here,
                                    // but the catch below only prints the trace, and the loop goes
                                    // on to the next index.
                                    if (marleyViewModel == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("marleyViewModel");
                                        throw null;
                                    }
                                    Intrinsics.checkNotNull(productData);
                                    marleyViewModel.updateDevice(productData);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                try {
                                    availableDevicesFragment.getBeeProManager().disconnect();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // The exit test comes after the body, so the last index is handled before
                        // the loop stops.
                        if (index == last) {
                            break;
                        }
                        index++;
                    }
                }
                // The dialog is dismissed after every disconnect attempt, whether or not any of
                // them threw.
                dialog.dismiss();
                NavDestination destination = NavHostFragment.findNavController(availableDevicesFragment).getCurrentDestination();
                // Navigation happens only when the current destination is the available-device
                // list; a null destination skips it.
                if (destination == null || destination.getId() != R.id.available_device_list) {
                    onDeviceList = 0;
                }
                if (onDeviceList != 0) {
                    // Moves from the device list to the inform-user screen with no arguments or
                    // options.
                    NavHostFragment.findNavController(availableDevicesFragment).navigate(R.id.action_available_device_list_to_inform_user, null, null);
                    return;
                }
                return;
            case 3:
                InformUserFragment informUserFragment = (InformUserFragment) this.target;
                String langCode = (String) this.extra;
                Intrinsics.checkNotNullParameter(informUserFragment, "this$0");
                Intrinsics.checkNotNullParameter(langCode, "$langCode");
                // The fragment does the navigation itself, given the language code captured when
                // the listener was built.
                informUserFragment.navigateToScannedDevices(langCode);
                return;
            case 4:
                ScannedDevicesNewFragment scannedDevicesNewFragment = (ScannedDevicesNewFragment) this.target;
                Resources resources = (Resources) this.extra;
                Intrinsics.checkNotNullParameter(scannedDevicesNewFragment, "this$0");
                Intrinsics.checkNotNullParameter(resources, "$resources");
                // This branch only shows the tap hint toast, using the captured resources for the
                // text.
                Toast.makeText(scannedDevicesNewFragment.getContext(), resources.getString(R.string.device_tap), Toast.LENGTH_SHORT).show();
                return;
            case 5:
                Dialog pairingDialog = (Dialog) this.target;
                DeviceSettingsActivity deviceSettingsActivity = (DeviceSettingsActivity) this.extra;
                Intrinsics.checkNotNullParameter(pairingDialog, "$dialog");
                Intrinsics.checkNotNullParameter(deviceSettingsActivity, "this$0");
                // The dialog is dismissed before the system Bluetooth settings screen is opened by
                // its intent action.
                pairingDialog.dismiss();
                deviceSettingsActivity.startActivity(new Intent().setAction("android.settings.BLUETOOTH_SETTINGS"));
                return;
            case 6:
                DeviceSettingsActivity settingsActivity = (DeviceSettingsActivity) this.target;
                ProductData deviceProdData = (ProductData) this.extra;
                Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
                Intrinsics.checkNotNullExpressionValue(deviceProdData, "deviceProdData");
                // Delegates to a static helper on the activity, so the remove-device dialog is
                // built there with the captured device.
                DeviceSettingsActivity.showRemoveDeviceDialog(settingsActivity, deviceProdData);
                return;
            default:
                WelcomeActivity welcomeActivity = (WelcomeActivity) this.target;
                Resources welcomeResources = (Resources) this.extra;
                Intrinsics.checkNotNullParameter(welcomeActivity, "this$0");
                Intrinsics.checkNotNullParameter(welcomeResources, "$resources");
                ViewBinding viewBinding = welcomeActivity.binding;
                // A null binding throws here, so this branch must not run after the binding has
                // been cleared.
                Intrinsics.checkNotNull(viewBinding);
                // With the terms box checked, the user moves on to theme selection and this
                // activity finishes so Back does not return to it; otherwise an explanation sheet
                // is shown and the screen stays.
                if (((ActivityWelcomeBinding) viewBinding).acceptTermsAndConditions.isChecked()) {
                    Intent intent = new Intent(welcomeActivity, ChooseThemeActivity.class);
                    welcomeActivity.startActivity(intent);
                    welcomeActivity.finish();
                    return;
                }
                BottomSheetDialog eulaDialog = new BottomSheetDialog(welcomeActivity);
                eulaDialog.setContentView(R.layout.eula_popup);
                TextView messageView = (TextView) eulaDialog.findViewById(R.id.alert_accept_text);
                // findViewById returns null when the layout lacks the id, so each use of these
                // views is guarded.
                if (messageView != null) {
                    messageView.setText(welcomeResources.getString(R.string.eula_pop_up_message_text));
                }
                // Above font scale 1.2 the message is capped at two lines ending in an ellipsis;
                // for example, scale 1.3 applies the cap, while exactly 1.2 does not.
                if (welcomeResources.getConfiguration().fontScale > 1.2) {
                    if (messageView != null) {
                        messageView.setSingleLine(false);
                    }
                    if (messageView != null) {
                        messageView.setEllipsize(TextUtils.TruncateAt.END);
                    }
                    if (messageView != null) {
                        messageView.setLines(2);
                    }
                }
                TextView gotItButton = (TextView) eulaDialog.findViewById(R.id.eulaGotItBtn);
                if (gotItButton != null) {
                    gotItButton.setText(welcomeResources.getString(R.string.eula_pop_up_okay));
                }
                if (gotItButton != null) {
                    // The got-it button gets a ClickDispatcher built with the dismiss-dialog kind
                    // and this sheet.
                    gotItButton.setOnClickListener(new ClickDispatcher(ClickDispatcher.KIND_DISMISS_DIALOG, eulaDialog));
                }
                eulaDialog.show();
                return;
        }
    }
}
