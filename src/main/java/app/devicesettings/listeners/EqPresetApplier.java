/*
 * Applies a preset picked from a list: invoke receives the preset, marks it current, stores its
 * presetPos in the activity, maps that position to one of the activity's gain arrays, applies the
 * array, and then launches a coroutine with the position. Which mapping is used depends on the
 * activity's customPresetGains value, so the same position can select different arrays. The
 * activity owns every gain array, the apply step and the coroutine scope; this class only holds it
 * and the gains given at construction.
 */
package app.devicesettings.listeners;

import com.velnono.marley.dashboard.ui.device_settings.DeviceSettingsActivity;
import app.preset.AcEqPresetData;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.coroutines.EmptyCoroutineContext;

/**
 * Applies a preset picked from the list. It records its position, chooses a gain array, applies
 * it, and launches a background update with the position.
 */
public final class EqPresetApplier
extends Lambda
implements Function2 {
    /**
     * Supplies the gain arrays, customPresetGains, applyCustomGains and the lifecycle scope used
     * for the launch.
     */
    public final DeviceSettingsActivity activity;
    /**
     * Used only when customPresetGains is not "0" and presetPos is 0; every other case replaces it
     * with one of the activity's arrays.
     */
    public final double[] gains;

    public EqPresetApplier(DeviceSettingsActivity deviceSettingsActivity, double[] gains) {
        // Arity 2 matches Function2, so callers pass the preset and its position.
        super(2);
        this.activity = deviceSettingsActivity;
        this.gains = gains;
    }

    @Override
    public final Object invoke(Object object, Object position) {
        // The cast runs before the null check, so a non-null argument of another type throws
        // ClassCastException instead.
        AcEqPresetData acEqPresetData = (AcEqPresetData)object;
        ((Number)position).intValue();
        Intrinsics.checkNotNullParameter(acEqPresetData, "eqPreset");
        DeviceSettingsActivity deviceSettingsActivity = this.activity;
        double[] selectedGains = this.gains;
        int presetPos = acEqPresetData.presetPos;
        // The preset is flagged and acEqPresetIndex is stored before any gains are chosen, so both
        // are set even if applyCustomGains throws.
        acEqPresetData.isCurrentPresetId = true;
        deviceSettingsActivity.acEqPresetIndex = presetPos;
        // Preset positions are shifted by one unless the custom gains flag is "0"
        if (!Intrinsics.areEqual(deviceSettingsActivity.customPresetGains, "0")) {
            // Position 0 keeps the gains passed in. Position 1, and anything above 8, gets
            // zeroGains. For example, 3 gives classicalGains here but jazzGains in the "0" branch.
            if (presetPos != 0) {
                // Example: presetPos 2 selects rockGains here, while the "0" branch gives
                // rockGains for 1 and classicalGains for 2.
                switch (presetPos) {
                    case 2: {
                        selectedGains = deviceSettingsActivity.rockGains;
                        break;
                    }
                    case 3: {
                        selectedGains = deviceSettingsActivity.classicalGains;
                        break;
                    }
                    case 4: {
                        selectedGains = deviceSettingsActivity.jazzGains;
                        break;
                    }
                    case 5: {
                        selectedGains = deviceSettingsActivity.boosterGains;
                        break;
                    }
                    case 6: {
                        selectedGains = deviceSettingsActivity.trebleGains;
                        break;
                    }
                    case 7: {
                        selectedGains = deviceSettingsActivity.reducerGains;
                        break;
                    }
                    case 8: {
                        selectedGains = deviceSettingsActivity.acousticGains;
                        break;
                    }
                    default: {
                        selectedGains = deviceSettingsActivity.zeroGains;
                        break;
                    }
                }
            }
        } else {
            // Position 0, and anything above 7, gets zeroGains, so the constructor's gains are
            // never used on this branch.
            switch (presetPos) {
                // Positions 1 to 7 map in order to rock, classical, jazz, booster, treble, reducer
                // and acoustic.
                case 1: {
                    selectedGains = deviceSettingsActivity.rockGains;
                    break;
                }
                case 2: {
                    selectedGains = deviceSettingsActivity.classicalGains;
                    break;
                }
                case 3: {
                    selectedGains = deviceSettingsActivity.jazzGains;
                    break;
                }
                case 4: {
                    selectedGains = deviceSettingsActivity.boosterGains;
                    break;
                }
                case 5: {
                    selectedGains = deviceSettingsActivity.trebleGains;
                    break;
                }
                case 6: {
                    selectedGains = deviceSettingsActivity.reducerGains;
                    break;
                }
                case 7: {
                    selectedGains = deviceSettingsActivity.acousticGains;
                    break;
                }
                default: {
                    selectedGains = deviceSettingsActivity.zeroGains;
                    break;
                }
            }
        }
        // Gains are applied before the task starts, and the task receives only the position.
        deviceSettingsActivity.applyCustomGains(selectedGains);
        // Launching in the activity's lifecycle scope ties the task to the activity's lifecycle,
        // and invoke returns without waiting for it.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(deviceSettingsActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DeviceSettingsAcEqPresetClickCoroutine(deviceSettingsActivity, presetPos));
        // Unit is returned because Function2 requires an Object result.
        return Unit.INSTANCE;
    }
}
