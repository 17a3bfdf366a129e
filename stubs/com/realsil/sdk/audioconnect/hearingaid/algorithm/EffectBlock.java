/*
 * Stand-in for what the Realtek hearing-aid SDK's effect settings hold, which no registry serves:
 * the fields that the native parser stand-in (rtk-hearing-aid.c) fills from an effect's block of
 * the program settings, in the block's order.
 */
package com.realsil.sdk.audioconnect.hearingaid.algorithm;

public class EffectBlock {
    /** Byte 0: the effect is on (any value but 0). */
    public boolean enabled;
    /** Byte 1: its mode, 0..255. */
    public int mode;
    /** Then its parameters, each a little-endian signed 16-bit value. */
    public int[] parameters = new int[0];
}
