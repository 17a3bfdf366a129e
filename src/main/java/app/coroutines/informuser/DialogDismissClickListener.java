/*
 * Click listener that dismisses its dialog. The type groups into 0, 1 to 3 and everything else,
 * but each group checks the dialog for null and calls dismiss, so every type behaves the same.
 */
package app.coroutines.informuser;

import kotlin.jvm.internal.Intrinsics;

import android.app.Dialog;
import android.view.View;

public final class DialogDismissClickListener implements View.OnClickListener {

    public final int type;

    /**
     * Must be non-null by click time; a null dialog fails the check before dismiss is called.
     */
    public final Dialog dialog;

    public DialogDismissClickListener(Dialog dialog, int type) {
        this.type = type;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        String dialogName = "$dialog";

        switch (type) {

            case 0: {
                Dialog dialog = this.dialog;
                Intrinsics.checkNotNullParameter(dialog, dialogName);
                dialog.dismiss();
                break;
            }

            case 1:
            case 2:
            case 3: {
                Dialog dialog = this.dialog;
                Intrinsics.checkNotNullParameter(dialog, dialogName);
                dialog.dismiss();
                break;
            }

            default: {
                Dialog dialog = this.dialog;
                Intrinsics.checkNotNullParameter(dialog, dialogName);
                dialog.dismiss();
                break;
            }
        }
    }

}
