package hexcodec;

public final class HexUtils {
    public static String toHexString(byte[] bArr) {
        if (bArr == null) {
            return "";
        }
        String str = "";
        for (byte b : bArr) {
            // Masking with 255 gives 0..255, so byte -1 becomes "ff" rather than a sign-extended
            // hex string.
            String hexString = Integer.toHexString(b & 255);
            // Pads to two characters per byte, e.g. 10 becomes "0a".
            if (hexString.length() == 1) {
                hexString = "0" + hexString;
            }
            str = str + hexString;
        }
        return str.toUpperCase().trim();
    }

    public static String toSpacedHexString(byte[] bArr) {
        if (bArr == null) {
            return "";
        }
        String str = "";
        for (byte b : bArr) {
            String hexString = Integer.toHexString(b & 255);
            if (hexString.length() == 1) {
                hexString = "0" + hexString;
            }
            str = str + hexString + " ";
        }
        // Trim removes the space left after the last byte.
        return str.toUpperCase().trim();
    }

    // Returns null for an odd length or any non-hex character.
    public static byte[] hexStringToBytes(String str) {
        // Empty input yields an empty array, not null; a null string throws before the try.
        if (str.length() == 0) {
            return new byte[0];
        }
        try {
            byte[] bArr = new byte[str.length() / 2];
            String upperCase = str.toUpperCase();
            char[] charArray = upperCase.toCharArray();
            if (str.length() % 2 == 1) {
                return null;
            }
            for (int j = 0; j < str.length(); j++) {
                char c = charArray[j];
                // Lowercase passes because the input was uppercased; checking first keeps
                // Character.digit from returning -1.
                if ((c < '0' || c > '9') && (c < 'A' || c > 'F')) {
                    return null;
                }
            }
            for (int i = 0; i < str.length(); i += 2) {
                bArr[i / 2] = (byte) ((Character.digit(upperCase.charAt(i), 16) << 4) + Character.digit(upperCase.charAt(i + 1), 16));
            }
            return bArr;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
