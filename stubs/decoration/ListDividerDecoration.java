// Stand-in for the support library's list divider, which no registry serves; a vertical DividerItemDecoration.
package decoration;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;

public class ListDividerDecoration extends DividerItemDecoration {
    public ListDividerDecoration(Context context) {
        super(context, DividerItemDecoration.VERTICAL);
    }
}
