/*
 * Holds fixed ten-band gain curves as shared arrays and pairs each with a string resource id in
 * PRESETS, which callers read by position. All values stay within -6 to +6 dB, and REDUCER mirrors
 * BOOSTER band for band.
 */
package app.preset

import com.velnono.marley.R

/**
 * The AudioConnect EQ presets, as device settings and the equaliser list them after the custom one
 * (when there is one): each one's name and curve, one gain in dB a band from the lowest band up,
 * within the earbuds' ±6 dB.
 */
object AcEqPresets {
    /**
     * Each curve below lists exactly this many gains, one per band.
     */
    const val BAND_COUNT = 10

    /**
     * A fresh array of ten zeros, so 0 dB on every band.
     */
    @JvmField val FLAT = DoubleArray(BAND_COUNT)
    /** Low and high ends lifted, the mids a little back. */
    @JvmField val ROCK = doubleArrayOf(4.5, 3.5, 2.0, 0.5, -1.0, -1.0, 0.5, 2.0, 3.5, 4.5)
    /** Flat through the mids, the highs softened. */
    @JvmField val CLASSICAL = doubleArrayOf(0.0, 0.0, 0.0, 0.0, 0.0, 0.0, -2.0, -2.5, -3.0, -4.0)
    /** Warm lows and airy highs around slightly low mids. */
    @JvmField val JAZZ = doubleArrayOf(2.5, 2.0, 1.0, 1.5, -1.0, -1.0, 0.0, 1.0, 2.0, 2.5)
    /** The bass raised. */
    @JvmField val BOOSTER = doubleArrayOf(6.0, 5.0, 4.0, 2.5, 1.0, 0.0, 0.0, 0.0, 0.0, 0.0)
    /** The treble raised. */
    @JvmField val TREBLE = doubleArrayOf(0.0, 0.0, 0.0, 0.0, 0.0, 1.0, 2.5, 4.0, 5.0, 6.0)
    /** The bass lowered. */
    @JvmField val REDUCER = doubleArrayOf(-6.0, -5.0, -4.0, -2.5, -1.0, 0.0, 0.0, 0.0, 0.0, 0.0)
    /** A gentle lift everywhere, most in the body and presence of the instruments. */
    @JvmField val ACOUSTIC = doubleArrayOf(3.0, 3.0, 2.5, 1.0, 1.5, 1.5, 2.0, 2.5, 2.0, 1.5)

    /** Flat and the seven named presets, in list order: each one's name and curve. */
    @JvmField val PRESETS: List<Pair<Int, DoubleArray>> = listOf(
        R.string.eq_preset_flat to FLAT, R.string.eq_preset_rock to ROCK,
        R.string.eq_preset_classical to CLASSICAL, R.string.eq_preset_jazz to JAZZ,
        R.string.eq_preset_booster to BOOSTER, R.string.eq_preset_treble to TREBLE,
        R.string.eq_preset_reducer to REDUCER, R.string.eq_preset_acoustic to ACOUSTIC,
    )
}
