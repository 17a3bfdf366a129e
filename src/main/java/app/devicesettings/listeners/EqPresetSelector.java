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

/**
 * Selects a preset by category id. An id not yet in the category list is built and sent with a
 * payload. A known id is applied by id alone.
 */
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
        LorvevelEqPresetData lorvevelData = (LorvevelEqPresetData)object;
        ((Number)position).intValue();
        Intrinsics.checkNotNullParameter((Object)lorvevelData, (String)"eqPreset");
        DeviceSettingsActivity deviceSettingsActivity = this.activity;
        int n = DeviceSettingsActivity.NONE;
        int n3 = lorvevelData.categoryId;
        deviceSettingsActivity.selectedPresetIndex = n3;
        lorvevelData.isCurrentPresetId = true;
        // -1 means the category id is not in the list yet.
        if (deviceSettingsActivity.findEqIndex(n3) == -1) {
            if (ControlManager.instance.getSecondaryControl() != null) {
                BaseController.listeners.add(deviceSettingsActivity.new EqStatusCallback());
            }
            try {
                EqPayload eqPayload = new EqPayload();
                int n4 = deviceSettingsActivity.findEqIndex(n3);
                // A new entry takes the id one past the list size; for example, 4 categories gives
                // defaultEqId 5. The list must be non-null here.
                if (n4 == -1) {
                    LinkedList<EqCategory> list = deviceSettingsActivity.eqCategoryList;
                    Intrinsics.checkNotNull(list);
                    deviceSettingsActivity.defaultEqId = list.size() + 1;
                } else {
                    deviceSettingsActivity.defaultEqId = n4;
                }
                // The payload is filled before sending and goes out with the true flag.
                deviceSettingsActivity.fillEqSetting(n3, eqPayload);
                if (ControlManager.instance.getSecondaryControl() != null) {
                    ControlManager.instance.getSecondaryControl().sendSetEqSettings(n3, eqPayload, true, deviceSettingsActivity.new EqApplyCallback());
                }
            }
            catch (Exception exception) {
                exception.printStackTrace();
            }
        } else {
            // A known id is applied without a payload and with the false flag.
            if (ControlManager.instance.getSecondaryControl() != null) {
                ControlManager.instance.getSecondaryControl().sendSetEqSettings(n3, null, false, deviceSettingsActivity.new EqApplyCallback());
            }
        }
        return Unit.INSTANCE;
    }
}
