/*
 * Radio button that can color its button with a tint derived from the current theme. The
 * constructor wraps the context with the Material radio-button style overlay, reads an optional
 * explicit button tint and a use-theme-colors flag from the styled attributes, and recycles them.
 * On attach, if the flag is set and no tint is present, it builds a four-state ColorStateList from
 * theme colors, caches it, and applies it. setUseMaterialThemeColors toggles between that cached
 * list and no tint.
 */
package app.material;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import attrs.StyledAttributes;

import com.velnono.marley.R;

import logging.Logger;

import resources.ColorResources;

import theme.ThemeOverlay;

import util.CoroutineUtils;

import widget.CompoundButtonTint;

public final class MaterialRadioButton extends AppCompatRadioButton {

    /**
     * Each row fixes both enabled and checked, so the four rows cover every combination. The
     * colors array is filled in this same order.
     */
    public static final int[][] ENABLED_STATES =
            new int[][] {
                    new int[] {android.R.attr.state_enabled, android.R.attr.state_checked},
                    new int[] {android.R.attr.state_enabled, -android.R.attr.state_checked},
                    new int[] {-android.R.attr.state_enabled, android.R.attr.state_checked},
                    new int[] {-android.R.attr.state_enabled, -android.R.attr.state_checked},
            };

    public ColorStateList tintList;
    public boolean useMaterialThemeColors;

    public MaterialRadioButton(Context context, AttributeSet attrs) {
        super(ThemeOverlay.wrap(context, attrs, R.attr.radioButtonStyle, R.style.Widget_MaterialComponents_CompoundButton_RadioButton),
                attrs);
        // getContext returns the theme-wrapped context passed to super, so attributes and colors
        // resolve against the overlay theme, not the caller's.
        Context context2 = getContext();

        TypedArray attributes =
                StyledAttributes.obtain(
                        context2,
                        attrs,
                        Logger.RADIO_BUTTON_ATTRS,
                        R.attr.radioButtonStyle,
                        R.style.Widget_MaterialComponents_CompoundButton_RadioButton);
        // Index 0 holds an explicit button tint. When present, it is applied here, and it then
        // stops onAttachedToWindow from replacing it with theme colors.
        if (attributes.hasValue(0)) {
            CompoundButtonTint.setButtonTintList(this, ColorResources.getColorStateList(context2, attributes, 0));
        }
        useMaterialThemeColors = attributes.getBoolean(1, false);
        // The TypedArray must be recycled once read, so both values are taken before this call.
        attributes.recycle();
    }

    /**
     * The list is built on first use and then cached, so theme colors are resolved once for each
     * button.
     */
    private ColorStateList getMaterialThemeColorsTintList() {
        if (tintList == null) {
            int colorControlActivated = CoroutineUtils.getThemeColor(this, R.attr.colorControlActivated);
            int colorOnSurface = CoroutineUtils.getThemeColor(this, R.attr.colorOnSurface);
            int colorSurface = CoroutineUtils.getThemeColor(this, R.attr.colorSurface);
            int[] colors = new int[ENABLED_STATES.length];
            // Enabled and checked uses colorControlActivated at factor 1. Enabled and unchecked
            // layers colorOnSurface at 0.54, and both disabled states use 0.38 over colorSurface.
            colors[0] = CoroutineUtils.layerColor(1f, colorSurface, colorControlActivated);
            colors[1] = CoroutineUtils.layerColor(0.54f, colorSurface, colorOnSurface);
            colors[2] = CoroutineUtils.layerColor(0.38f, colorSurface, colorOnSurface);
            colors[3] = CoroutineUtils.layerColor(0.38f, colorSurface, colorOnSurface);
            tintList = new ColorStateList(ENABLED_STATES, colors);
        }
        return tintList;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Theme colors are applied on attach only when the flag is on and no tint has been set, so
        // an explicit tint from XML or code takes precedence.
        if (useMaterialThemeColors && CompoundButtonTint.getButtonTintList(this) == null) {
            setUseMaterialThemeColors(true);
        }
    }

    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        // Passing false clears the tint to null rather than restoring any earlier explicit tint.
        CompoundButtonTint.setButtonTintList(this, useMaterialThemeColors ? getMaterialThemeColorsTintList() : null);
    }
}
