/* Stand-in for the Realtek support SDK's scan-record parser, which no registry serves: splits a device's advertising data into its fields. */
package scan;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ScanRecordParser {
    private ScanRecordParser() {
    }

    /** The advertising data's fields (length, type, data), by type; an empty map for no record. */
    public static Map<Integer, byte[]> parse(byte[] scanRecord) {
        Map<Integer, byte[]> fields = new LinkedHashMap<>();
        if (scanRecord == null) return fields;
        int i = 0;
        while (i < scanRecord.length) {
            int length = scanRecord[i] & 0xFF;
            if (length == 0 || i + 1 + length > scanRecord.length) break;
            fields.put(scanRecord[i + 1] & 0xFF, Arrays.copyOfRange(scanRecord, i + 2, i + 1 + length));
            i += 1 + length;
        }
        return fields;
    }
}
