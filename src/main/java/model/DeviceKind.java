/*
 * Three constants; UNKNOWN comes first with ordinal 0.
 */
package model;

/** What the connected device is, as its device-type reply says: 0 a headset, else earbuds. */
public enum DeviceKind {
    UNKNOWN,
    HEADSET,
    EARBUDS
}
