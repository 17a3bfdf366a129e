// Stand-in for the vendor's native PEQ library (com.lorvevel.libNativePeq, a JNI .so that no registry serves).
package com.lorvevel.libNativePeq;

/**
 * Turns PEQ points into biquad coefficients, as PeqManager.calculateCoefficients drives it: set the
 * sample rate and point count for a slot, add the points (frequency, gain in dB, bandwidth), generate,
 * rescale, then read the coefficients as shorts. Each point becomes one peaking biquad (the RBJ
 * audio-EQ cookbook), five coefficients b0 b1 b2 a1 a2 normalised by a0, in Q2.13 fixed point.
 */
public final class NativePeq {

    private static final int SLOTS = 4;
    private static final int MAX_POINTS = 32;
    private static final double Q_SCALE = 8192.0;

    private static final double[] sampleRate = new double[SLOTS];
    private static final int[] pointCount = new int[SLOTS];
    private static final float[][][] points = new float[SLOTS][MAX_POINTS][3];
    private static final double[][] coefs = new double[SLOTS][0];

    private NativePeq() {
    }

    public static synchronized void setParam(int slot, double fs, int count, int unused1, int unused2, int unused3) {
        sampleRate[slot] = fs;
        pointCount[slot] = Math.min(count, MAX_POINTS);
        coefs[slot] = new double[0];
    }

    public static synchronized void setPeqPoint(int slot, int index, float frequency, float gain, float bandwidth) {
        if (index < 0 || index >= MAX_POINTS) {
            return;
        }
        points[slot][index][0] = frequency;
        points[slot][index][1] = gain;
        points[slot][index][2] = bandwidth;
    }

    /** 0 on success; -1 when a point cannot be designed at this rate. */
    public static synchronized int generateCofe(int slot) {
        double fs = sampleRate[slot];
        int n = pointCount[slot];
        double[] out = new double[n * 5];
        for (int i = 0; i < n; i++) {
            double f0 = points[slot][i][0];
            double gainDb = points[slot][i][1];
            double bw = points[slot][i][2];
            if (fs <= 0 || f0 <= 0 || f0 >= fs / 2 || bw <= 0) {
                return -1;
            }
            double q = f0 / bw;
            double a = Math.pow(10, gainDb / 40.0);
            double w0 = 2 * Math.PI * f0 / fs;
            double alpha = Math.sin(w0) / (2 * q);
            double cos = Math.cos(w0);
            double a0 = 1 + alpha / a;
            out[i * 5] = (1 + alpha * a) / a0;
            out[i * 5 + 1] = (-2 * cos) / a0;
            out[i * 5 + 2] = (1 - alpha * a) / a0;
            out[i * 5 + 3] = (-2 * cos) / a0;
            out[i * 5 + 4] = (1 - alpha / a) / a0;
        }
        coefs[slot] = out;
        return 0;
    }

    /** Scales the numerator of the first section by the given gain in dB, so the whole chain moves by it. */
    public static synchronized void changeRescaleCofe(int slot, double gainDb) {
        double[] c = coefs[slot];
        if (c.length < 5) {
            return;
        }
        double k = Math.pow(10, gainDb / 20.0);
        c[0] *= k;
        c[1] *= k;
        c[2] *= k;
    }

    public static synchronized int getCofeCount(int slot) {
        return coefs[slot].length;
    }

    public static synchronized short[] getCofeParam(int slot) {
        double[] c = coefs[slot];
        short[] out = new short[c.length];
        for (int i = 0; i < c.length; i++) {
            long v = Math.round(c[i] * Q_SCALE);
            out[i] = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, v));
        }
        return out;
    }
}
