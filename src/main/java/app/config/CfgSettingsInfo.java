/*
 * Decodes a record whose byte 0 is a type tag into that tag plus payload bytes, and reads the
 * payload back as text or 16-bit numbers. parse chooses the payload layout from the tag and uses
 * readNulBytes for NUL-terminated types. Each getter first checks the stored tag and returns an
 * empty string or 0 when it does not apply.
 */
package app.config;

import hexcodec.HexUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

public final class CfgSettingsInfo {
    public byte type;
    /**
     * Payload after the tag and any length byte; the constructor stores the given array itself,
     * not a copy.
     */
    public byte[] cfgData;

    public CfgSettingsInfo(byte cfgType, byte[] cfgData) {
        this.type = cfgType;
        this.cfgData = cfgData;
    }

    /**
     * Types 0-2 carry a length-prefixed value, type 3 four raw bytes and
     * types 4-6 a NUL-terminated value; any other type is rejected.
     */
    public static CfgSettingsInfo parse(byte[] bytes) {
        // Null or empty input yields null, as does each length check below that finds too few
        // bytes.
        if (bytes == null || bytes.length < 1) {
            return null;
        }
        int length = bytes.length;
        byte type = bytes[0];
        if (type == 0) {
            if (length < 2) {
                return null;
            }
            // Read unsigned, so a length byte of 0xFF means 255, not -1.
            int size = bytes[1] & 255;
            // Bytes past the declared value are ignored: {0, 3, 'a', 'b', 'c', 9} keeps "abc" and
            // drops the 9.
            if (length < size + 2) {
                return null;
            }
            byte[] value = new byte[size];
            System.arraycopy(bytes, 2, value, 0, size);
            return new CfgSettingsInfo(type, value);
        }
        if (1 == type) {
            if (length < 2) {
                return null;
            }
            int size = bytes[1] & 255;
            if (length < size + 2) {
                return null;
            }
            byte[] value = new byte[size];
            System.arraycopy(bytes, 2, value, 0, size);
            return new CfgSettingsInfo(type, value);
        }
        if (2 == type) {
            if (length < 2) {
                return null;
            }
            int size = bytes[1] & 255;
            if (length < size + 2) {
                return null;
            }
            byte[] value = new byte[size];
            System.arraycopy(bytes, 2, value, 0, size);
            return new CfgSettingsInfo(type, value);
        }
        // Needs the tag plus four value bytes; anything after byte 4 is ignored.
        if (3 == type) {
            if (length < 5) {
                return null;
            }
            byte[] value = new byte[4];
            System.arraycopy(bytes, 1, value, 0, 4);
            return new CfgSettingsInfo(type, value);
        }
        if (4 == type) {
            if (length < 2) {
                return null;
            }
            // The value is everything after the tag, cut at the first NUL: {4, 'h', 'i', 0, 'x'}
            // keeps "hi".
            byte[] rest = new byte[length - 1];
            System.arraycopy(bytes, 1, rest, 0, length - 1);
            return new CfgSettingsInfo(type, readNulBytes(rest));
        }
        if (5 == type) {
            if (length < 2) {
                return null;
            }
            byte[] rest = new byte[length - 1];
            System.arraycopy(bytes, 1, rest, 0, length - 1);
            return new CfgSettingsInfo(type, readNulBytes(rest));
        }
        if (6 == type) {
            if (length < 2) {
                return null;
            }
            byte[] rest = new byte[length - 1];
            System.arraycopy(bytes, 1, rest, 0, length - 1);
            return new CfgSettingsInfo(type, readNulBytes(rest));
        }
        // Other tags give null, including bytes 0x80 and above, which are negative in Java.
        return null;
    }

    /** Returns the bytes before the first NUL byte. */
    public static byte[] readNulBytes(byte[] bytes) {
        // A leading NUL yields an empty array; input without a NUL is copied whole.
        int length = 0;
        for (int index = 0; index < bytes.length && bytes[index] != 0; index++) {
            length++;
        }
        byte[] result = new byte[length];
        System.arraycopy(bytes, 0, result, 0, length);
        return result;
    }

    /**
     * Signed little-endian short from bytes 0-1 of a type 3 value: {0x34, 0x12, ...} gives 4660
     * and {0xFF, 0xFF, ...} gives -1. Other types or short data give 0.
     */
    public final int getShortValue() {
        if (3 != this.type || this.cfgData == null || this.cfgData.length < 4) {
            return 0;
        }
        ByteBuffer buffer = ByteBuffer.wrap(this.cfgData);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        return buffer.getShort();
    }

    /**
     * Signed little-endian short from bytes 2-3, read for any type whose data holds at least four
     * bytes; otherwise 0.
     */
    public final int getShortAtOffset2() {
        if (this.cfgData == null || this.cfgData.length < 4) {
            return 0;
        }
        ByteBuffer buffer = ByteBuffer.wrap(this.cfgData);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        return buffer.getShort(2);
    }

    /**
     * Decodes UTF-8 and trims characters up to U+0020 at both ends, so padding spaces or NULs
     * vanish. A wrong type, or null or empty data, gives an empty string. The other string getters
     * do the same for their own type.
     */
    public final String getStringType0() {
        if (this.type != 0) {
            return "";
        }
        byte[] bArr = this.cfgData;
        return (bArr == null || bArr.length <= 0) ? "" : new String(this.cfgData, 0, this.cfgData.length, StandardCharsets.UTF_8).trim();
    }

    public final String getStringType1() {
        if (1 != this.type) {
            return "";
        }
        byte[] bArr = this.cfgData;
        return (bArr == null || bArr.length <= 0) ? "" : new String(this.cfgData, 0, this.cfgData.length, StandardCharsets.UTF_8).trim();
    }

    public final String getStringType2() {
        if (2 != this.type) {
            return "";
        }
        byte[] bArr = this.cfgData;
        return (bArr == null || bArr.length <= 0) ? "" : new String(this.cfgData, 0, this.cfgData.length, StandardCharsets.UTF_8).trim();
    }

    public final String getStringType4() {
        if (4 != this.type) {
            return "";
        }
        byte[] bArr = this.cfgData;
        return (bArr == null || bArr.length <= 0) ? "" : new String(this.cfgData, 0, this.cfgData.length, StandardCharsets.UTF_8).trim();
    }

    public final String getStringType5() {
        if (5 != this.type) {
            return "";
        }
        byte[] bArr = this.cfgData;
        return (bArr == null || bArr.length <= 0) ? "" : new String(this.cfgData, 0, this.cfgData.length, StandardCharsets.UTF_8).trim();
    }

    public final String getStringType6() {
        if (6 != this.type) {
            return "";
        }
        byte[] bArr = this.cfgData;
        return (bArr == null || bArr.length <= 0) ? "" : new String(this.cfgData, 0, this.cfgData.length, StandardCharsets.UTF_8).trim();
    }

    @Override
    public final String toString() {
        // The type prints as four hex digits, so type 3 shows as 0x0003.
        return String.format(Locale.US, "CfgSettingsInfo{ type=0x%04X, cfgData=%s }", Byte.valueOf(this.type), HexUtils.toHexString(this.cfgData));
    }
}
