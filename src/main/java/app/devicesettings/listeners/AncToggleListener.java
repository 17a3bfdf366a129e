/*
 * Routes a toggle change by the selected product's UUID. beeProUuid goes to the BeePro command
 * client's setMode. lorvevelUuid goes to the active control's setAncSettings when turning on, or
 * to the activity's turnOffLorvevelAnc when turning off. A null selectedProdUuid matches neither,
 * so nothing happens either way. Exceptions on the send paths are caught and printed, so the
 * toggle's new state stands whatever the device replied.
 */
package app.devicesettings.listeners;

import android.widget.CompoundButton;

import com.velnono.marley.dashboard.ui.device_settings.DeviceSettingsActivity;
import com.velnono.marley.databinding.DeviceSettingsBinding;
import androidx.viewbinding.ViewBinding;
import app.message.EqFilterParam;
import device.ControlManager;

import kotlin.jvm.internal.Intrinsics;

/**
 * Turning the toggle on sends an on-command to the selected product. Turning it off reverts it. A
 * product matching neither UUID is ignored both ways.
 */
public final class AncToggleListener
implements CompoundButton.OnCheckedChangeListener {
    public final DeviceSettingsActivity activity;

    public AncToggleListener(DeviceSettingsActivity deviceSettingsActivity) {
        this.activity = deviceSettingsActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        DeviceSettingsActivity deviceSettingsActivity = this.activity;
        // A null activity throws here, outside every try block.
        Intrinsics.checkNotNullParameter(deviceSettingsActivity, "this$0");
        if (isChecked) {
            String uuid = deviceSettingsActivity.selectedProdUuid;
            // The null check comes before equals, so a null selection falls to the else branch,
            // which checks null again.
            if (uuid != null && uuid.equals(deviceSettingsActivity.beeProUuid)) {
                try {
                    // While disconnected, nothing is sent and the toggle stays checked.
                    if (deviceSettingsActivity.getBeeProManager().isConnected()) {
                        // The toggle is unchecked before any mode command is sent, so it stays off
                        // even if setMode throws.
                        ViewBinding holder = deviceSettingsActivity.binding;
                        Intrinsics.checkNotNull(holder);
                        ((DeviceSettingsBinding) holder).toggleButton.setChecked(false);
                        // Fall back to mode 1 when mode 3 is rejected
                        if (deviceSettingsActivity.getBeeProManager().getCommandClient().setMode((byte) 3).status != 0) {
                            deviceSettingsActivity.getBeeProManager().getCommandClient().setMode((byte) 1);
                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            } else {
                String selectedProdUuid = deviceSettingsActivity.selectedProdUuid;
                if (selectedProdUuid != null && selectedProdUuid.equals(deviceSettingsActivity.lorvevelUuid)) {
                    try {
                        // Sends a filter message with type 4 and value 4. Nothing is sent when
                        // there is no active control, and the reply goes to ToggleCallback.
                        EqFilterParam eqFilterParam = new EqFilterParam();
                        eqFilterParam.filterType = 4;
                        eqFilterParam.ancMode = 4;
                        if (ControlManager.instance.getActiveControl() != null) {
                            // The reply goes to a new ErrorToastListener of the activity, created
                            // for each send.
                            ControlManager.instance.getActiveControl().setAncSettings(eqFilterParam, deviceSettingsActivity.new ErrorToastListener());
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            }
        } else {
            String uuid = deviceSettingsActivity.selectedProdUuid;
            if (uuid != null && uuid.equals(deviceSettingsActivity.beeProUuid)) {
                try {
                    // Mode 0 is sent only while the manager is connected. When disconnected,
                    // turning off does nothing.
                    if (deviceSettingsActivity.getBeeProManager().isConnected()) {
                        // Unlike the on path, the result of setMode(0) is not checked and there is
                        // no fallback.
                        deviceSettingsActivity.getBeeProManager().getCommandClient().setMode((byte) 0);
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            } else {
                String selectedProdUuid = deviceSettingsActivity.selectedProdUuid;
                // The null check comes before equals, so a null selection reaches neither product.
                if (selectedProdUuid != null && selectedProdUuid.equals(deviceSettingsActivity.lorvevelUuid)) {
                    // The off path for this product needs no connection check here.
                    deviceSettingsActivity.turnOffLorvevelAnc();
                }
            }
        }
    }
}
