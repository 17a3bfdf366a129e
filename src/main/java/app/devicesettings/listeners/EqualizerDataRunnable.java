/*
 * Runnable that copies an equalizer info result (type, volume, flags, profile and EQ payload) into
 * the activity's fields, then refreshes the preset list. The status and data are captured at
 * construction and applied when run, on whatever thread runs it.
 */
package app.devicesettings.listeners;

import com.velnono.marley.device.ui.devicesettings.EqualizerActivity;

import eq.AudioEqInfo;

import kotlin.jvm.internal.Intrinsics;

public final class EqualizerDataRunnable implements Runnable {
    public final byte status;
    public final AudioEqInfo data;
    public final EqualizerActivity activity;

    public EqualizerDataRunnable(byte status, AudioEqInfo info, EqualizerActivity equalizerActivity) {
        this.status = status;
        this.data = info;
        this.activity = equalizerActivity;
    }

    @Override
    public final void run() {
        byte status = this.status;
        AudioEqInfo data = this.data;
        EqualizerActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        try {
            // Only status 0 with non-null data is applied. Any other status, or a null info,
            // leaves the activity as it was.
            if (status == 0 && data != null) {
                activity.acType = data.type;
                activity.acVolume = data.volume;
                activity.acFlags = data.flags;
                activity.acProfile = data.profile;
                activity.acAudioEq = data.audioEq;
                // The preset list is rebound only when both the EQ payload and a non-empty preset
                // list are present. A result that arrives before the presets exist is only stored.
                if (activity.acAudioEq != null && activity.presetItems != null && !activity.presetItems.isEmpty()) {
                    activity.bindPresetList(activity.presetItems);
                }
            }
        } catch (Exception e) {
            // Any exception from the copy or the rebind is printed and swallowed, so run never
            // throws.
            e.printStackTrace();
        }
    }
}
