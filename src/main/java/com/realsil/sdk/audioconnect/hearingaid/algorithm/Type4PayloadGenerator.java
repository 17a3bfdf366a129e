/*
 * Loads the native rtk-hearing-aid library at class initialization and declares one native call
 * mapping bytes to a NoiseReductionEffect.
 */
package com.realsil.sdk.audioconnect.hearingaid.algorithm;

public final class Type4PayloadGenerator {
    static {
        System.loadLibrary("rtk-hearing-aid");
    }

    native static public NoiseReductionEffect native_parse_type4_payload(byte[] data);
}
