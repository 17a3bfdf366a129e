/*
 * Loads the native rtk-hearing-aid library at class initialization and declares one native call
 * mapping bytes to a BeamformingEffect.
 */
package com.realsil.sdk.audioconnect.hearingaid.algorithm;

public final class Type6PayloadGenerator {
    static {
        System.loadLibrary("rtk-hearing-aid");
    }
    public static native BeamformingEffect native_parse_type6_payload(byte[] data);
}
