/*
 * A text view that takes its line height from its own attributes, or else from its text appearance
 * style, when textAppearanceLineHeightEnabled allows it. The height is applied again each time
 * setTextAppearance is called. The constructor and applyLineHeightFromAppearance share the same
 * two-index lookup with -1 as the "not set" value. The first reads the view's attribute set with
 * textViewStyle as default style, and the second reads a style resource.
 */
package material;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.e0_2;

import com.velnono.marley.R;

import g6.b_2;
import g6.c_2;

public final class MaterialTextView extends e0_2 {
    public MaterialTextView(Context context, AttributeSet attributeSet) {
        // The context is wrapped before super gets it; later reads use getContext(), not the raw
        // argument.
        super(o6.a_2.a(context, attributeSet, android.R.attr.textViewStyle, 0), attributeSet, android.R.attr.textViewStyle);
        Context themedContext = getContext();
        // Runs only when textAppearanceLineHeightEnabled is true, or unset, since the default is
        // true.
        if (b_2.b(themedContext, R.attr.textAppearanceLineHeightEnabled, true)) {
            Resources.Theme theme = themedContext.getTheme();
            int[] attrs = v6.b_2.K;
            // Reads the view's attribute set with textViewStyle as default style attribute and 0
            // as default style resource.
            TypedArray obtainStyledAttributes = theme.obtainStyledAttributes(attributeSet, attrs, android.R.attr.textViewStyle, 0);
            int[] lineHeightIndices = {1, 2};
            int lineHeight = -1;
            // Tries index 1, then 2, and stops at the first value of 0 or more; -1 means neither
            // is set.
            for (int index = 0; index < 2 && lineHeight < 0; index++) {
                // Example: if index 1 yields -1 and index 2 yields 20, the second pass gives 20;
                // if index 1 yields 18, the loop ends after one pass.
                lineHeight = c_2.c(themedContext, obtainStyledAttributes, lineHeightIndices[index], -1);
            }
            // Recycled before the second read; this TypedArray must not be used after this.
            obtainStyledAttributes.recycle();
            // Without a line height on the view itself, take it from the text appearance
            if (lineHeight == -1) {
                // Reads the same attributes again to get the text appearance resource at index 0.
                TypedArray appearanceAttributes = theme.obtainStyledAttributes(attributeSet, attrs, android.R.attr.textViewStyle, 0);
                // The default of -1 marks a missing appearance, in which case no style is applied.
                int resourceId = appearanceAttributes.getResourceId(0, -1);
                appearanceAttributes.recycle();
                if (resourceId != -1) {
                    applyLineHeightFromAppearance(resourceId, theme);
                }
            }
        }
    }

    /**
     * Applies the line height from a style resource; if the style sets none, the current height
     * stays.
     */
    public final void applyLineHeightFromAppearance(int resId, Resources.Theme theme) {
        // Reads from the style resource itself, not from the view's attribute set, so view
        // attributes cannot override it here.
        TypedArray obtainStyledAttributes = theme.obtainStyledAttributes(resId, v6.b_2.J);
        Context context = getContext();
        int[] lineHeightIndices = {1, 2};
        int lineHeight = -1;
        for (int index = 0; index < 2 && lineHeight < 0; index++) {
            lineHeight = c_2.c(context, obtainStyledAttributes, lineHeightIndices[index], -1);
        }
        obtainStyledAttributes.recycle();
        // -1 means neither attribute was set, so the line height is left alone.
        if (lineHeight >= 0) {
            // A value of 0 passes the check and is applied, since only -1 means "not set".
            setLineHeight(lineHeight);
        }
    }

    @Override
    public final void setTextAppearance(Context context, int resId) {
        // Runs after super so the appearance's line height is applied last.
        super.setTextAppearance(context, resId);
        // The flag is read from the context passed in, which may differ from the view's own
        // context.
        if (b_2.b(context, R.attr.textAppearanceLineHeightEnabled, true)) {
            applyLineHeightFromAppearance(resId, context.getTheme());
        }
    }
}
