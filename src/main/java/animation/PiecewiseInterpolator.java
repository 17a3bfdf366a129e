package animation;

import android.view.animation.Interpolator;

import androidx.fragment.app.d1_2;

/**
 * An interpolator allowing the creation of a curve by interpolating between
 * value points in succession.
 */
public abstract class PiecewiseInterpolator implements Interpolator {

    /**
     * The interpolation points.
     */
    public final float[] values;

    /**
     * The duration taken by each piece of the curve.
     */
    public final float step;

    public PiecewiseInterpolator(float[] values) {
        this.values = values;
        // Each piece covers an equal share of [0, 1]; 5 values give 4 pieces of 0.25. At least two
        // values are needed for any piece to exist.
        this.step = 1.0f / (values.length - 1);
    }

    @Override
    public final float getInterpolation(float input) {
        // Make sure we don't interpolate outside [0, 1].
        if (input >= 1.0f) {
            return 1.0f;
        } else if (input <= 0.0f) {
            return 0.0f;
        }

        // Find the piece the input falls in and the position inside it.
        int index = Math.min((int) (input * (values.length - 1)), values.length - 2);
        float value = index * step;
        float increment = (input - value) / step;
        return d1_2.e(values[index + 1], values[index], increment, values[index]);
    }
}
