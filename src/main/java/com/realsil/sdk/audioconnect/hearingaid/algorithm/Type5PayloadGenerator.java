/*
 * Loads the native rtk-hearing-aid library at class initialization and declares one native call
 * mapping bytes to an OwnVoiceReduction.
 */
package com.realsil.sdk.audioconnect.hearingaid.algorithm;

public final class Type5PayloadGenerator {
    static {
        System.loadLibrary("rtk-hearing-aid");
    }

    public static native OwnVoiceReduction native_parse_type5_payload(byte[] data);
}
