/*
 * Converts between byte arrays and uppercase hex text: two encoders write each byte as two digits,
 * one with spaces between pairs, and a decoder reads digit pairs back into bytes.
 */
package hexcodec;

public final class HexUtils {
    public static String toHexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        String text = "";
        for (byte b : bytes) {
            // Masking with 255 turns a negative byte such as -1 into 255, giving "ff" rather than
            // a sign-extended value.
            String hexString = Integer.toHexString(b & 255);
            // Padding makes a single digit two characters wide, so 10 gives "a" and then "0a".
            if (hexString.length() == 1) {
                hexString = "0" + hexString;
            }
            text = text + hexString;
        }
        return text.toUpperCase().trim();
    }

    public static String toSpacedHexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        String text = "";
        for (byte b : bytes) {
            String hexString = Integer.toHexString(b & 255);
            if (hexString.length() == 1) {
                hexString = "0" + hexString;
            }
            text = text + hexString + " ";
        }
        // trim removes the space left after the last pair.
        return text.toUpperCase().trim();
    }

    // Returns null for an odd length or any non-hex character.
    public static byte[] hexStringToBytes(String text) {
        // Empty input gives an empty array, not null.
        if (text.length() == 0) {
            return new byte[0];
        }
        try {
            byte[] bytes = new byte[text.length() / 2];
            String upperCase = text.toUpperCase();
            char[] charArray = upperCase.toCharArray();
            if (text.length() % 2 == 1) {
                return null;
            }
            for (int j = 0; j < text.length(); j++) {
                char c = charArray[j];
                // Every character is checked before any decoding, so a bad digit returns null
                // without a partly filled array.
                if ((c < '0' || c > '9') && (c < 'A' || c > 'F')) {
                    return null;
                }
            }
            for (int i = 0; i < text.length(); i += 2) {
                // For "1F": 1 shifted left by 4 is 16, plus 15 gives 31.
                bytes[i / 2] = (byte) ((Character.digit(upperCase.charAt(i), 16) << 4) + Character.digit(upperCase.charAt(i + 1), 16));
            }
            return bytes;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
