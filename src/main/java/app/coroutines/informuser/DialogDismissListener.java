/*
 * A click listener that closes the dialog it was built with. The case index and dialog are fixed
 * at construction, and the index picks one of four branches: 0, 1, 2, or every other value.
 */
package app.coroutines.informuser;

import kotlin.jvm.internal.Intrinsics;

import android.app.Dialog;
import android.view.View;

/**
 * One listener type covers several screens (scanned devices, device settings, customize controls,
 * equalizer). Every case dismisses the same dialog.
 */
public final class DialogDismissListener implements View.OnClickListener {
    /**
     * Any value other than 0, 1 and 2, negative ones included, reaches the default branch.
     */
    public final int caseIndex;
    /**
     * The listener holds this dialog for its whole life, so the dialog stays reachable as long as
     * some view keeps the listener.
     */
    public final Dialog dialog;

    public DialogDismissListener(Dialog dialog, int caseIndex) {
        this.caseIndex = caseIndex;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (caseIndex){
            case 0: {
                Dialog $dialog = this.dialog;
                // Throws if the stored dialog is null, so a listener built with null fails here on
                // click, before dismiss is called.
                Intrinsics.checkNotNullParameter($dialog, "$dialog");
                $dialog.dismiss();
                break;
            }
            case 1: {
                Dialog $dialog = this.dialog;
                Intrinsics.checkNotNullParameter($dialog, "$dialog");
                $dialog.dismiss();
                break;
            }
            case 2: {
                Dialog $dialog = this.dialog;
                Intrinsics.checkNotNullParameter($dialog, "$dialog");
                $dialog.dismiss();
                break;
            }
            default: {
                Dialog $dialog = this.dialog;
                Intrinsics.checkNotNullParameter($dialog, "$dialog");
                $dialog.dismiss();
            }

        }

    }
}
