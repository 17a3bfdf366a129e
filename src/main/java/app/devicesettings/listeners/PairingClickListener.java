/*
 * Handles the connect button and the back-to-main action on the device settings screen, reading
 * all its state from the activity passed in. For the connect button, the current button label
 * picks the path: the disconnect label opens a disconnect dialog, and any other label is routed by
 * comparing selectedProdUuid with lorvevelServiceUuid and then acServiceUuid. Each product path
 * first checks for an existing Bluetooth link (A2DP for lorvevel, DeviceFinder for AC) and
 * connects if one is found, or otherwise opens a pairing dialog. The dialog buttons hand off to
 * other listeners, and ConnectionStateUpdater mode 0 sets the disconnect label that this code
 * later reads.
 */
package app.devicesettings.listeners;

import android.app.Dialog;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;


import app.coroutines.informuser.DialogDismissClickListener;
import app.coroutines.informuser.DialogDismissSettingsClickListener;
import app.snackbar.ActionClickListener;
import app.sync.DeviceFinder;
import com.velnono.marley.R;
import com.velnono.marley.dashboard.ui.MainScreenActivity;
import com.velnono.marley.dashboard.ui.device_settings.DeviceSettingsActivity;
import connection.ConnectionRequest;
import com.velnono.marley.databinding.DeviceSettingsBinding;
import device.Connector;
import device.ControlManager;
import connection.GattRequest;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import logging.Logger;

import java.util.UUID;
import android.bluetooth.BluetoothProfile;

/**
 * Click handler on the device settings screen. Mode 0 is the connect button: when it shows the
 * disconnect text it asks to disconnect, and otherwise it connects or shows pairing help for the
 * selected product type. Any other mode returns to the main screen.
 */
public final class PairingClickListener implements View.OnClickListener {
    /**
     * Fixed at construction; 0 selects the connect button path and every other value the
     * main-screen path.
     */
    public final int mode;
    /**
     * Screen whose binding, resources, UUIDs, addresses and Bluetooth fields are read on each
     * click, and which hosts the dialogs.
     */
    public final DeviceSettingsActivity activity;

    /**
     * Nothing is validated here, so a null activity only fails later, when onClick runs its
     * checkNotNullParameter.
     */
    public PairingClickListener(DeviceSettingsActivity deviceSettingsActivity, int mode) {
        this.mode = mode;
        this.activity = deviceSettingsActivity;
    }

    @Override
    public final void onClick(View view) {
        // Only 0 is special: modes 1 and 7, for example, both reach the default branch and open
        // the main screen.
        switch (this.mode) {
            case 0: {
                DeviceSettingsActivity settingsActivity = this.activity;
                Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
                // binding must be set before any click reaches mode 0, or checkNotNull throws here
                // before the label is read.
                DeviceSettingsBinding binding = (DeviceSettingsBinding) settingsActivity.binding;
                Intrinsics.checkNotNull(binding);
                // The text is compared with both the app's own string and the customResources
                // string, because the button may have been labelled from either. A match with
                // either opens the disconnect dialog.
                if (!Intrinsics.areEqual(binding.connectButton.getText(), settingsActivity.getString(R.string.disconnect_device))) {
                    CharSequence text = binding.connectButton.getText();
                    Resources resources = settingsActivity.customResources;
                    Intrinsics.checkNotNull(resources);
                    if (!Intrinsics.areEqual(text, resources.getString(R.string.disconnect_device))) {
                        // Stays false unless a2dpProfile is already held and reports a connected
                        // state, and it is the only test that decides between connecting and the
                        // pairing dialog.
                        boolean isA2dpConnected = false;
                        // StringsKt.equals is null-safe and treats two nulls as equal, so a null
                        // selectedProdUuid matches a null lorvevelServiceUuid.
                        if (StringsKt.equals(settingsActivity.selectedProdUuid, settingsActivity.lorvevelServiceUuid, false)) {
                            // The local called name holds lorvevelAddress. The null check runs
                            // before either proxy branch, so a null address throws even on a click
                            // that would only request the proxy.
                            String name = settingsActivity.lorvevelAddress;
                            // lorvevelAddress is used as the Bluetooth hardware address below and
                            // must be non-null.
                            Intrinsics.checkNotNull(name);
                            BluetoothDevice bluetoothDevice = null;
                            // getProfileProxy answers later through a2dpListener, so this click
                            // never sees a connection. It falls through to the pairing dialog, and
                            // a later click can use the profile.
                            if (settingsActivity.a2dpProfile == null) {
                                // With no BluetoothManager or adapter nothing is requested, so
                                // each click keeps landing on the pairing dialog for as long as
                                // a2dpProfile stays null.
                                BluetoothManager bluetoothManager = settingsActivity.bluetoothManager;
                                if (bluetoothManager != null) {
                                    BluetoothAdapter adapter = bluetoothManager.getAdapter();
                                    if (adapter != null) {
                                        // 2 = BluetoothProfile.A2DP
                                        adapter.getProfileProxy(settingsActivity, settingsActivity.a2dpListener, BluetoothProfile.A2DP);
                                    }
                                }
                            } else {
                                // The remote device is looked up from lorvevelAddress on every
                                // click; nothing from an earlier lookup is reused.
                                BluetoothManager bluetoothManager = settingsActivity.bluetoothManager;
                                if (bluetoothManager != null) {
                                    BluetoothAdapter adapter = bluetoothManager.getAdapter();
                                    if (adapter != null) {
                                        // getRemoteDevice expects a hardware address and throws
                                        // IllegalArgumentException for a malformed one. This call
                                        // sits outside the try below.
                                        bluetoothDevice = adapter.getRemoteDevice(name);
                                    }
                                }
                                BluetoothA2dp bluetoothA2dp = settingsActivity.a2dpProfile;
                                Intrinsics.checkNotNull(bluetoothA2dp);
                                // 2 = BluetoothProfile.STATE_CONNECTED
                                if (bluetoothA2dp.getConnectionState(bluetoothDevice) == BluetoothProfile.STATE_CONNECTED) {
                                    isA2dpConnected = true;
                                }
                            }
                            // Only an A2DP-connected device gets a control connection; otherwise
                            // the user is asked to pair first.
                            if (isA2dpConnected) {
                                try {
                                    // initialize runs on every connect click, and connector is
                                    // read from ControlManager.instance only after it.
                                    ControlManager.instance.initialize(settingsActivity);
                                    Connector connector = ControlManager.instance.connector;
                                    // The activity is registered before connect, so it receives
                                    // events from the start of the attempt.
                                    connector.addListener(settingsActivity);
                                    // Only the address was null-checked above; lorvevelName is
                                    // copied into the request as it stands.
                                    ConnectionRequest connectionRequest = new ConnectionRequest();
                                    connectionRequest.name = settingsActivity.lorvevelName;
                                    connectionRequest.address = settingsActivity.lorvevelAddress;
                                    connectionRequest.type = 3;
                                    connector.connect(connectionRequest);
                                    // Returning here skips the pairing dialog, and further
                                    // connection progress reaches the activity through the
                                    // listener added above.
                                    return;
                                } catch (Exception e) {
                                    // An exception from initialize, addListener or connect is
                                    // printed, and the click ends without a dialog or any other
                                    // message.
                                    e.printStackTrace();
                                    return;
                                }
                            }
                            // The dialog is shown first, and its views are looked up and filled
                            // afterwards.
                            Dialog lorvevelPairingDialog = new Dialog(settingsActivity, R.style.DisconnectDialog);
                            lorvevelPairingDialog.setContentView(R.layout.confirm_pairing_lorvevel_dialog);
                            lorvevelPairingDialog.show();
                            // customResources is read again for each text. If it is null,
                            // checkNotNull throws after the dialog is already showing, so the
                            // dialog stays visible with its layout defaults.
                            TextView titleView = (TextView) lorvevelPairingDialog.findViewById(R.id.lorvevel_pairing_title_tv);
                            Resources titleResources = settingsActivity.customResources;
                            Intrinsics.checkNotNull(titleResources);
                            titleView.setText(titleResources.getString(R.string.confirm_pairing_title_lorvevel));
                            TextView firstMessageView = (TextView) lorvevelPairingDialog.findViewById(R.id.lorvevel_pairing_msg_1_tv);
                            Resources messageResources = settingsActivity.customResources;
                            Intrinsics.checkNotNull(messageResources);
                            firstMessageView.setText(messageResources.getString(R.string.confirm_pairing_msg_1_lorvevel));
                            TextView secondMessageView = (TextView) lorvevelPairingDialog.findViewById(R.id.lorvevel_pairing_msg_2_tv);
                            Resources secondMessageResources = settingsActivity.customResources;
                            Intrinsics.checkNotNull(secondMessageResources);
                            secondMessageView.setText(secondMessageResources.getString(R.string.confirm_pairing_msg_2));
                            // Above a 1.2 font scale the title stays on one line and both messages
                            // wrap to two, all ending in an ellipsis.
                            if (settingsActivity.getResources().getConfiguration().fontScale > 1.2d) {
                                titleView.setSingleLine(true);
                                titleView.setEllipsize(TextUtils.TruncateAt.END);
                                firstMessageView.setSingleLine(false);
                                firstMessageView.setEllipsize(TextUtils.TruncateAt.END);
                                firstMessageView.setLines(2);
                                secondMessageView.setSingleLine(false);
                                secondMessageView.setEllipsize(TextUtils.TruncateAt.END);
                                secondMessageView.setLines(2);
                            }
                            TextView pairButton = (TextView) lorvevelPairingDialog.findViewById(R.id.lorvevel_pairing_btn);
                            Resources customResources = settingsActivity.customResources;
                            Intrinsics.checkNotNull(customResources);
                            pairButton.setText(customResources.getString(R.string.confirm_pairing_btn));
                            // Pair and continue get different handlers: pair goes to
                            // ActionClickListener mode 5 with both dialog and activity, while
                            // continue gets only the dialog, with DialogDismissClickListener mode
                            // 3.
                            pairButton.setOnClickListener(new ActionClickListener(5, lorvevelPairingDialog, settingsActivity));
                            TextView continueButton = (TextView) lorvevelPairingDialog.findViewById(R.id.continue_lorvevel_pairing_btn);
                            Resources continueResources = settingsActivity.customResources;
                            Intrinsics.checkNotNull(continueResources);
                            continueButton.setText(continueResources.getString(R.string.scanned_continue));
                            continueButton.setOnClickListener(new DialogDismissClickListener(lorvevelPairingDialog, 3));
                            return;
                        }
                        // Reached only when the lorvevel comparison fails, so if acServiceUuid
                        // equals lorvevelServiceUuid the lorvevel path always wins. For example,
                        // with all three values null, the null-safe equals above matches and the
                        // AC path never runs.
                        if (StringsKt.equals(settingsActivity.selectedProdUuid, settingsActivity.acServiceUuid, false)) {
                            // A missing DeviceFinder is only logged. The device then counts as not
                            // connected, and the pairing dialog opens.
                            if (DeviceFinder.instance == null) {
                                // Execution goes on after the warning. The instance is read again
                                // below, still null, so connectedDevice stays null.
                                Logger.warn("please call #initialize(context) first");
                            }
                            DeviceFinder deviceFinder = DeviceFinder.instance;
                            BluetoothDevice connectedDevice = null;
                            if (deviceFinder != null) {
                                connectedDevice = deviceFinder.getConnectedDevice();
                            }
                            // Whatever device DeviceFinder reports is used for GATT as is; it is
                            // not compared with any address stored for the selected product.
                            if (connectedDevice != null) {
                                // An existing BeePro connection makes this click do nothing.
                                if (settingsActivity.getBeeProManager().isConnected()) {
                                    return;
                                }
                                try {
                                    UUID uuid = GattRequest.DEFAULT_UUID;
                                    // Connects over GATT with GattRequest.DEFAULT_UUID; failures
                                    // are only printed.
                                    GattRequest gattRequest = new GattRequest(connectedDevice, null, uuid, 0);
                                    settingsActivity.getBeeProManager().connect(gattRequest);
                                    return;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return;
                                }
                            }
                            // Built like the lorvevel dialog but with the ac_ ids and AC title and
                            // first message. The second message and button strings are the same as
                            // for lorvevel.
                            Dialog acPairingDialog = new Dialog(settingsActivity, R.style.DisconnectDialog);
                            acPairingDialog.setContentView(R.layout.confirm_pairing_ac_dialog);
                            acPairingDialog.show();
                            TextView acTitleView = (TextView) acPairingDialog.findViewById(R.id.ac_pairing_title_tv);
                            Resources acTitleResources = settingsActivity.customResources;
                            Intrinsics.checkNotNull(acTitleResources);
                            acTitleView.setText(acTitleResources.getString(R.string.confirm_pairing_title_ac));
                            TextView acFirstMessageView = (TextView) acPairingDialog.findViewById(R.id.ac_pairing_msg_1_tv);
                            Resources acMessageResources = settingsActivity.customResources;
                            Intrinsics.checkNotNull(acMessageResources);
                            acFirstMessageView.setText(acMessageResources.getString(R.string.confirm_pairing_msg_1_ac));
                            TextView acSecondMessageView = (TextView) acPairingDialog.findViewById(R.id.ac_pairing_msg_2_tv);
                            Resources acSecondMessageResources = settingsActivity.customResources;
                            Intrinsics.checkNotNull(acSecondMessageResources);
                            acSecondMessageView.setText(acSecondMessageResources.getString(R.string.confirm_pairing_msg_2));
                            // Same threshold as the other dialogs: a fontScale of 1.3 applies
                            // these limits, while 1.2 or less keeps the layout's own line
                            // settings.
                            if (settingsActivity.getResources().getConfiguration().fontScale > 1.2d) {
                                acTitleView.setSingleLine(true);
                                acTitleView.setEllipsize(TextUtils.TruncateAt.END);
                                acFirstMessageView.setSingleLine(false);
                                acFirstMessageView.setEllipsize(TextUtils.TruncateAt.END);
                                acFirstMessageView.setLines(2);
                                acSecondMessageView.setSingleLine(false);
                                acSecondMessageView.setEllipsize(TextUtils.TruncateAt.END);
                                acSecondMessageView.setLines(2);
                            }
                            TextView acPairButton = (TextView) acPairingDialog.findViewById(R.id.ac_pairing_btn);
                            Resources pairingResources = settingsActivity.customResources;
                            Intrinsics.checkNotNull(pairingResources);
                            acPairButton.setText(pairingResources.getString(R.string.confirm_pairing_btn));
                            // The AC pair button uses DialogClickListener with the dialog first,
                            // whereas the lorvevel pair button uses ActionClickListener.
                            acPairButton.setOnClickListener(new DialogClickListener(acPairingDialog, settingsActivity));
                            TextView acContinueButton = (TextView) acPairingDialog.findViewById(R.id.continue_ac_pairing_btn);
                            Resources continueResources = settingsActivity.customResources;
                            Intrinsics.checkNotNull(continueResources);
                            acContinueButton.setText(continueResources.getString(R.string.scanned_continue));
                            // Continue here uses DialogDismissSettingsClickListener mode 4,
                            // whereas the lorvevel continue button uses DialogDismissClickListener
                            // mode 3.
                            acContinueButton.setOnClickListener(new DialogDismissSettingsClickListener(acPairingDialog, 4));
                            return;
                        }
                        // A product matching neither service UUID does nothing.
                        return;
                    }
                }
                // Reached when the label equals either disconnect string. No product type is
                // checked, so AC and lorvevel devices both get this dialog with the lorvevel
                // disconnect message.
                Dialog disconnectDialog = new Dialog(settingsActivity, R.style.DisconnectDialog);
                disconnectDialog.setContentView(R.layout.disconnect_popup);
                disconnectDialog.show();
                TextView disconnectMessageView = (TextView) disconnectDialog.findViewById(R.id.disconnect_pop_up_message_tv);
                // Views in the disconnect dialog are null-checked because findViewById returns
                // null when the layout lacks the id.
                if (disconnectMessageView != null) {
                    Resources messageResources = settingsActivity.customResources;
                    Intrinsics.checkNotNull(messageResources);
                    disconnectMessageView.setText(messageResources.getString(R.string.disconnect_lorvevel_pop_up_message));
                }
                // As in the pairing dialogs, only a fontScale above 1.2 turns the message into two
                // ellipsized lines; the repeated null checks leave all three calls skipped when
                // the view is missing.
                if (settingsActivity.getResources().getConfiguration().fontScale > 1.2d) {
                    if (disconnectMessageView != null) {
                        disconnectMessageView.setSingleLine(false);
                    }
                    if (disconnectMessageView != null) {
                        disconnectMessageView.setEllipsize(TextUtils.TruncateAt.END);
                    }
                    if (disconnectMessageView != null) {
                        disconnectMessageView.setLines(2);
                    }
                }
                // No dismisses through DialogDismissClickListener mode 1, so declining changes
                // nothing but the dialog.
                TextView noButton = (TextView) disconnectDialog.findViewById(R.id.disconnect_pop_up_no_btn);
                if (noButton != null) {
                    Resources noResources = settingsActivity.customResources;
                    Intrinsics.checkNotNull(noResources);
                    noButton.setText(noResources.getString(R.string.disconnect_pop_up_no_set));
                }
                if (noButton != null) {
                    noButton.setOnClickListener(new DialogDismissClickListener(disconnectDialog, 1));
                }
                // Only the yes button leads on to the disconnect work, through DialogClickListener
                // given the activity and the dialog.
                TextView yesButton = (TextView) disconnectDialog.findViewById(R.id.disconnect_pop_up_yes_btn);
                if (yesButton != null) {
                    Resources yesResources = settingsActivity.customResources;
                    Intrinsics.checkNotNull(yesResources);
                    yesButton.setText(yesResources.getString(R.string.disconnect_pop_up_yes_set));
                }
                // A missing yes view leaves the dialog with no way to confirm; no and close can
                // still dismiss it.
                if (yesButton != null) {
                    // PairingDialogListener takes (activity, dialog) here and (dialog, activity)
                    // on the AC pairing button, so two different constructors are used.
                    yesButton.setOnClickListener(new DialogClickListener(settingsActivity, disconnectDialog));
                }
                // Close uses DialogDismissSettingsClickListener mode 2. Both returns end the click
                // in the same way, with or without a close button.
                View closeButton = disconnectDialog.findViewById(R.id.disconnect_pop_up_close_btn);
                if (closeButton != null) {
                    closeButton.setOnClickListener(new DialogDismissSettingsClickListener(disconnectDialog, 2));
                    return;
                }
                return;
            }
            // Any mode other than 0 lands here, whatever view was clicked.
            default: {
                // Starts MainScreenActivity without flags, so it is placed on top of the current
                // task.
                Context context = this.activity;
                Intrinsics.checkNotNullParameter(context, "this$0");
                Intent intent = new Intent(context, MainScreenActivity.class);
                context.startActivity(intent);
                return;
            }
        }
    }
}
