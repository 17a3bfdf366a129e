/*
 * Captures, once at construction, a flag and three colours obtained from the context for four
 * overlay and surface attribute ids, plus the display density.
 */
package ui.elevation;

import android.content.Context;

import com.velnono.marley.R;

import g6.b_2;

public final class ElevationOverlayConfig {
    /**
     * Math.round of 5.1000000000000005 gives 5, so the constant is 5.
     */
    public static final int ELEVATION_DP = (int) Math.round(5.1000000000000005);

    public final boolean enabled;
    public final int overlayColor;
    public final float density;
    public final int accentColor;
    public final int surfaceColor;

    public ElevationOverlayConfig(Context context){
        boolean enabled = b_2.b(
                context, R.attr.elevationOverlayEnabled, false
        );
        int overlayColor = d.a_2.y(
                context, R.attr.elevationOverlayColor, 0
        );
        int accentColor = d.a_2.y(
                context, R.attr.elevationOverlayAccentColor, 0
        );
        int surfaceColor = d.a_2.y(
                context, R.attr.colorSurface, 0
        );
        // Density scales dp to pixels, for example 5 dp at density 2.0 is 10 pixels.
        float density = context.getResources().getDisplayMetrics().density;
        this.enabled = enabled;
        this.overlayColor = overlayColor;
        this.accentColor = accentColor;
        this.surfaceColor = surfaceColor;
        this.density = density;
    }
}
