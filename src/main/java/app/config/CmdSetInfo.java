/*
 * Parses a command set version and an EQ spec version from a response whose byte 1 must be 0;
 * otherwise both stay 0. Both versions are big-endian 16-bit values, taken from bytes 2-3 and 4-5.
 */
package app.config;

import java.util.Locale;

public final class CmdSetInfo {
    public int cmdSetVersion;
    public int eqSpecVersion;

    public CmdSetInfo(int cmdSetVersion, int eqSpecVersion) {
        this.cmdSetVersion = cmdSetVersion;
        this.eqSpecVersion = eqSpecVersion;
    }

    /** Without an explicit EQ spec version it is derived from the command set version. */
    public static CmdSetInfo parse(byte[] bytes) {
        // The input needs at least two bytes, or indexing byte 1 throws; byte 0 is not read.
        int length = bytes.length;
        int eqSpecVersion = 1;
        int cmdSetVersion = 0;
        if (bytes[1] == 0) {
            // Masking with 0xffff drops the sign extension of bytes[2], so {x, 0, 0x81, 0x00}
            // gives 0x8100.
            cmdSetVersion = length >= 4 ? ((bytes[2] << 8) | (bytes[3] & 255)) & 0xffff : 0;
            if (length >= 6) {
                eqSpecVersion = ((bytes[4] << 8) | (bytes[5] & 255)) & 0xffff;
            } else if (cmdSetVersion == 0 || cmdSetVersion == 1) {
                eqSpecVersion = 0;
            } else if (cmdSetVersion == 256) {
                eqSpecVersion = 1;
            } else if (cmdSetVersion == 257) {
                eqSpecVersion = 2;
            } else if (cmdSetVersion == 258) {
                eqSpecVersion = 3;
            } else if (cmdSetVersion == 259) {
                eqSpecVersion = 4;
            } else if (cmdSetVersion == 260) {
                eqSpecVersion = 5;
            } else {
                eqSpecVersion = 0;
            }
        } else {
            eqSpecVersion = 0;
        }
        return new CmdSetInfo(cmdSetVersion, eqSpecVersion);
    }

    @Override
    public final String toString() {
        return String.format(Locale.US, "CmdSetInfo{ cmdSetVersion=0x%04X, eqSpecVersion=0x%04X }", Integer.valueOf(this.cmdSetVersion), Integer.valueOf(this.eqSpecVersion));
    }
}
