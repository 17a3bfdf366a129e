/*
 * Loads the native DspConfig library once per class load and declares two native EQ calls, one
 * parsing a binary at an offset and one computing bytes from per-band arrays.
 */
package com.realsil.sdk.bbpro;

import logging.Logger;

/**
 * Bindings to the native DspConfig library.
 */
public class DspConfig {

    static {
        try {
            System.loadLibrary("DspConfig");
        } catch (UnsatisfiedLinkError e) {
            String error = e.toString();
            Logger.error(error);
            System.err.println("Cannot load libDspConfig:\n " + error);
        }
    }

    public native SigProcEQ_T parseEq(byte[] bin, int off);

    public native byte[] calculateEq(double sampleRate, int bandCount, double[] freqs, double[] gains, double[] qfactors,
                                     int[] eqtypes);


    public static final class SigProcEQ_T {
    }
}
