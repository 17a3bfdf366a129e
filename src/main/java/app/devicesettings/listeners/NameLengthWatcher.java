package app.devicesettings.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.velnono.marley.device.ui.devicesettings.EqualizerActivity;
import kotlin.jvm.internal.Intrinsics;

/**
 * Updates the remaining-character counter for the name input and blocks saving while the name is
 * empty.
 */
public final class NameLengthWatcher implements TextWatcher {

    public final TextView counterView;

    public final EqualizerActivity activity;

    public final EditText nameInput;

    public final TextView saveButton;


    public NameLengthWatcher(TextView textView, EqualizerActivity equalizerActivity, EditText editText, TextView textView2) {
        this.counterView = textView;
        this.activity = equalizerActivity;
        this.nameInput = editText;
        this.saveButton = textView2;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        int len = String.valueOf(editable).length();
        android.widget.TextView counterView = this.counterView;
        android.content.res.Resources resources = this.activity.customResources;
        Intrinsics.checkNotNull(resources);
        String s = resources.getString(com.velnono.marley.R.string.char_left);
        // The counter counts down from 25. For example, "Hello" shows 20 followed by the char_left
        // text, and a longer name shows a negative number, since nothing here caps the length.
        counterView.setText(25 - len + " " + s);
        // An empty name shows an error on the input and greys out and disables the save button.
        // Any other length re-enables it.
        if (len == 0) {
            android.widget.EditText nameInput = this.nameInput;
            android.content.res.Resources resources2 = this.activity.customResources;
            Intrinsics.checkNotNull(resources2);
            nameInput.setError(resources2.getString(com.velnono.marley.R.string.speaker_eq_name_pop_up_error));
            this.saveButton.setEnabled(false);
            this.saveButton.setBackgroundResource(com.velnono.marley.R.drawable.button_grey);
        } else {
            this.saveButton.setEnabled(true);
            this.saveButton.setBackgroundResource(com.velnono.marley.R.drawable.button_bg);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
