/*
 * Stand-in for the vendor SDK's UUID helper (uuid.UuidFactory), which no registry serves.
 */
package uuid;

import java.util.UUID;

public class UuidFactory {
    /** The Bluetooth base UUID 0000xxxx-0000-1000-8000-00805F9B34FB with the 16-bit value as xxxx. */
    public static UUID fromShort(int value) {
        return new UUID(((long) (value & 0xFFFF) << 32) | 0x1000L, 0x800000805F9B34FBL);
    }
}
