/*
 * An immutable holder of three gains, a band count and three per-band arrays, stored exactly as
 * given.
 */
package app.common;

/**
 * The graphic EQ parameters HearingAidEventHandler builds from a UI gain event: values it rejected
 * are replaced by its defaults.
 */
public final class GraphicEqParam {
    public final double maxVolGain;
    public final double minVolGain;
    public final double balanceGain;
    public final int eqBandNum;
    /**
     * The arrays are kept by reference, so later writes by the caller show through.
     */
    public final double[] centerFreq;
    public final double[] maxEqGain;
    public final double[] minEqGain;

    /**
     * The three gains share the double type and the three arrays share double[], so arguments
     * passed in the wrong order still compile.
     */
    public GraphicEqParam(double maxVolGain, double minVolGain, double balanceGain, int eqBandNum,
                          double[] centerFreq, double[] maxEqGain, double[] minEqGain) {
        this.maxVolGain = maxVolGain;
        this.minVolGain = minVolGain;
        this.balanceGain = balanceGain;
        this.eqBandNum = eqBandNum;
        this.centerFreq = centerFreq;
        this.maxEqGain = maxEqGain;
        this.minEqGain = minEqGain;
    }
}
