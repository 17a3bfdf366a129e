/*
 * Keeps a name field's remaining-characters counter and save button in step with its text on
 * EqualizerActivity. After each edit it shows 25 minus the text length followed by a localized
 * suffix, and empty text marks the field with an error and disables the save button with a grey
 * background.
 */
package app.devicesettings.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.velnono.marley.device.ui.devicesettings.EqualizerActivity;
import kotlin.jvm.internal.Intrinsics;

public final class NameLengthWatcher implements TextWatcher {

    public final TextView counterView;

    public final EqualizerActivity activity;

    public final EditText nameInput;

    public final TextView saveButton;


    public NameLengthWatcher(TextView counterView, EqualizerActivity activity, EditText nameInput, TextView saveButton) {
        this.counterView = counterView;
        this.activity = activity;
        this.nameInput = nameInput;
        this.saveButton = saveButton;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        int length = String.valueOf(editable).length();
        android.widget.TextView counterView = this.counterView;
        // customResources must be set before the first edit; a null value throws here and the
        // counter is not updated.
        android.content.res.Resources resources = this.activity.customResources;
        Intrinsics.checkNotNull(resources);
        String charLeftText = resources.getString(com.velnono.marley.R.string.char_left);
        // Example: after typing "Rock" the counter reads 21 plus the suffix; with 25 characters it
        // reads 0.
        counterView.setText(25 - length + " " + charLeftText);
        if (length == 0) {
            android.widget.EditText nameInput = this.nameInput;
            android.content.res.Resources customResources = this.activity.customResources;
            Intrinsics.checkNotNull(customResources);
            nameInput.setError(customResources.getString(com.velnono.marley.R.string.speaker_eq_name_pop_up_error));
            this.saveButton.setEnabled(false);
            this.saveButton.setBackgroundResource(com.velnono.marley.R.drawable.button_grey);
        } else {
            this.saveButton.setEnabled(true);
            this.saveButton.setBackgroundResource(com.velnono.marley.R.drawable.button_bg);
        }
    }

    /**
     * Both this and onTextChanged do nothing; all updates happen once the edit has been applied.
     */
    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
    }
}
