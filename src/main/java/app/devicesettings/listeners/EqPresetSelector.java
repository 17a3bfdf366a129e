/*
 * Reacts to the user picking an EQ preset. It is called as a Kotlin two-argument function with the
 * preset and its list position. It stores the preset's category as the selected index, marks the
 * preset current, and asks the EQ control to apply it. If findEqIndex does not find the category,
 * it is sent as a new setting with a freshly filled payload. A known category is sent with no
 * payload and the flag false. Both kinds of request report back through an EqApplyCallback.
 */
package app.devicesettings.listeners;

import com.velnono.marley.dashboard.ui.device_settings.DeviceSettingsActivity;
import app.message.EqCategory;
import app.message.EqPayload;
import app.preset.LorvevelEqPresetData;
import device.BaseController;
import device.ControlManager;

import java.util.LinkedList;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class EqPresetSelector
extends Lambda
implements Function2 {
    public final DeviceSettingsActivity activity;

    public EqPresetSelector(DeviceSettingsActivity deviceSettingsActivity) {
        super(2);
        this.activity = deviceSettingsActivity;
    }

    @Override
    public final Object invoke(Object object, Object position) {
        LorvevelEqPresetData lorvevelEqPresetData = (LorvevelEqPresetData)object;
        ((Number)position).intValue();
        Intrinsics.checkNotNullParameter(lorvevelEqPresetData, "eqPreset");
        DeviceSettingsActivity deviceSettingsActivity = this.activity;
        int categoryId = lorvevelEqPresetData.categoryId;
        // The category id, not the list position, is stored as selectedPresetIndex.
        deviceSettingsActivity.selectedPresetIndex = categoryId;
        lorvevelEqPresetData.isCurrentPresetId = true;
        if (deviceSettingsActivity.findEqIndex(categoryId) == -1) {
            if (ControlManager.instance.getEqControl() != null) {
                // BaseController.listeners is a static list, and each pass down this path adds
                // another EqStatusCallback to it.
                BaseController.listeners.add(deviceSettingsActivity.new EqStatusCallback());
            }
            try {
                EqPayload eqPayload = new EqPayload();
                int eqIndex = deviceSettingsActivity.findEqIndex(categoryId);
                if (eqIndex == -1) {
                    // Example: with 5 categories in the list and no match, defaultEqId becomes 6.
                    // A null list throws here and is caught below, so nothing is sent.
                    LinkedList<EqCategory> list = deviceSettingsActivity.eqCategoryList;
                    Intrinsics.checkNotNull(list);
                    deviceSettingsActivity.defaultEqId = list.size() + 1;
                } else {
                    deviceSettingsActivity.defaultEqId = eqIndex;
                }
                deviceSettingsActivity.fillEqSetting(categoryId, eqPayload);
                // getEqControl() is read again. If it returns null, nothing is sent and no error
                // is raised.
                if (ControlManager.instance.getEqControl() != null) {
                    ControlManager.instance.getEqControl().sendSetEqSettings(categoryId, eqPayload, true, deviceSettingsActivity.new EqApplyCallback());
                }
            }
            catch (Exception exception) {
                exception.printStackTrace();
            }
        } else {
            if (ControlManager.instance.getEqControl() != null) {
                ControlManager.instance.getEqControl().sendSetEqSettings(categoryId, null, false, deviceSettingsActivity.new EqApplyCallback());
            }
        }
        // Function2 must return a value, and Unit.INSTANCE stands for no result.
        return Unit.INSTANCE;
    }
}
