/*
 * A plain holder of the last status values read from the earbuds; the fields start at 0 and null,
 * and nothing here locks them.
 */
package app.status;

/**
 * The AudioConnect earbuds' reported status, as the settings screen keeps it: noise-control mode,
 * ambient level, EQ type, volume, and the audio EQ gains (null when the earbuds sent none).
 */
public final class DeviceStatus {
    public int ancMode;
    public int ambientLevel;
    public int eqType;
    public int volumeLevel;
    public double[] acAudioEq;
}
