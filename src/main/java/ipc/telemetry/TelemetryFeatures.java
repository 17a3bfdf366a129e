/*
 * Builds one d_2 from the name CLIENT_TELEMETRY and 1L, and a one-element array holding it.
 */
package ipc.telemetry;

public final class TelemetryFeatures {
    public static final m4.d_2 TELEMETRY_FEATURE = new m4.d_2("CLIENT_TELEMETRY", 1L);

    public static final m4.d_2[] FEATURES = {TELEMETRY_FEATURE};
}
