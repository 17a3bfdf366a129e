/*
 * Click listener that dismisses the given dialog. The type chosen at construction only selects a
 * switch branch, and every branch, including the default, runs the same null check and dismiss, so
 * the outcome does not depend on type.
 */
package app.coroutines.informuser;

import kotlin.jvm.internal.Intrinsics;

import android.app.Dialog;
import android.view.View;

public final class DialogDismissAllClickListener implements View.OnClickListener {

    /**
     * Branch selector: 0 and 1 share a branch, 2 to 5 each have their own, and other values use
     * the default; DeviceListItemListener passes 1 for the cancel button.
     */
    public final int type;

    public final Dialog dialog;

    public DialogDismissAllClickListener(Dialog dialog, int type) {

        this.type = type;

        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        String dialogName = "$dialog";

        switch (type) {
            case 0:
            case 1: {
                Dialog dialog = this.dialog;
                // The null check throws NullPointerException naming "$dialog" when no dialog was
                // supplied, before dismiss is reached.
                Intrinsics.checkNotNullParameter(dialog, dialogName);
                dialog.dismiss();
                break;
            }
            case 2: {
                Dialog dialog = this.dialog;
                Intrinsics.checkNotNullParameter(dialog, dialogName);
                dialog.dismiss();
                break;
            }
            case 3: {
                Dialog dialog = this.dialog;
                Intrinsics.checkNotNullParameter(dialog, dialogName);
                dialog.dismiss();
                break;
            }
            case 4: {
                Dialog dialog = this.dialog;
                Intrinsics.checkNotNullParameter(dialog, dialogName);
                dialog.dismiss();
                break;
            }
            case 5: {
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
