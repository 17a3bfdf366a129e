/*
 * Masks Bluetooth addresses before they reach the log.
 */
package app.util;

/**
 * Small helpers for the sync package.
 */
public final class CoroutineUtils {
    private CoroutineUtils() {
    }

    /** A Bluetooth address for the log: only its last two bytes show ("**:**:**:**:AB:CD"). */
    public static String maskAddress(String address) {
        if (address == null || address.length() < 5) {
            return address;
        }
        // Keeps the last five characters, so "AA:BB:CC:DD:EE:FF" gives "**:**:**:**:EE:FF"; null
        // or shorter text comes back unchanged.
        return "**:**:**:**:" + address.substring(address.length() - 5);
    }
}
