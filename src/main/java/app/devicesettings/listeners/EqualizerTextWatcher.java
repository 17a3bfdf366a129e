/*
 * TextWatcher that keeps a gain SeekBar in step with a numeric edit field. After each edit, it
 * parses the text as a double, sets the bar's maximum for the current product, and converts the
 * gain into a progress step using the activity's gainStep. The two before/on-change callbacks only
 * check their argument.
 */
package app.devicesettings.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.velnono.marley.device.ui.devicesettings.EqualizerActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class EqualizerTextWatcher implements TextWatcher {
    public final SeekBar seekBar;
    public final EqualizerActivity activity;

    public EqualizerTextWatcher(SeekBar seekBar, EqualizerActivity activity) {
        this.seekBar = seekBar;
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        Intrinsics.checkNotNullParameter(editable, "editable");
        try {
            // Text that is not a number, including empty text, makes valueOf throw. The exception
            // is printed and the bar keeps its old position.
            Double editableVal = Double.valueOf(editable.toString());
            // The maximum is set before the progress, because ProgressBar clamps progress to the
            // current maximum. The lorvevel range spans 24 units in gainStep steps, and other
            // products use 1200 steps.
            this.seekBar.setMax(StringsKt.equals(this.activity.productUuid, this.activity.lorvevelUuid, false) ? (int) (24 / this.activity.gainStep) : 1200);
            ProgressBar progressBar = this.seekBar;
            // Subtracting -12 or -6 shifts the gain up by 12 or 6. For example, on the lorvevel
            // path with gainStep 0.5, text "3" gives max 48 and progress (3 + 12) / 0.5 = 30. On
            // the other path, "0" gives progress 6 / 0.5 = 12 of 1200.
            double doubleValue = editableVal.doubleValue() - (StringsKt.equals(this.activity.productUuid, this.activity.lorvevelUuid, false) ? -12 : -6);
            EqualizerActivity equalizerActivity = this.activity;
            // The int cast truncates toward zero. ProgressBar clamps any result outside 0 to max,
            // such as a gain below the offset.
            progressBar.setProgress((int) (doubleValue / equalizerActivity.gainStep));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
        Intrinsics.checkNotNullParameter(text, "s");
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        Intrinsics.checkNotNullParameter(text, "s");
    }
}
