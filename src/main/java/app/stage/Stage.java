/*
 * Contract CommonStage implements: match a reply, consume it, report the outcome, retry.
 */
package app.stage;

public interface Stage{

    boolean matchesResponse(byte[] payload, int eventType, int packetType);
    void onResponse(byte[] payload, int eventType, int packetType);
    boolean isSucceeded();
    boolean isWaiting();
    void start();
    String getName();
    boolean canRetry();

    boolean isRunning();
}
