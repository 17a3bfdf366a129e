/*
 * Callbacks that receive MMI device events. MmiEventDispatcher and MmiManager call them while
 * walking the shared listener map: stage completion or failure by name, timeouts, status-item
 * reports and read or write results. An implementer must supply every method, even for events it
 * ignores.
 */
package app.mmi;

/**
 * Events fanned out by MmiEventDispatcher. Each callback runs on whatever thread dispatches, in no
 * fixed listener order.
 */
public interface MmiEventListener {
    void onAncHighBandSet();
    void onDeviceNameWritten();
    void onResponseTimeout();
    void onPassthroughGainWritten();

    void onShareModeSetResult(byte result);
    void onAncLevelRead(byte band, short level);
    void onDeviceNameRead(byte side, boolean fromNameInfo, String name);
    void onKeyMapRead(byte side);
    void onAncRecordRead(byte[] record);
    void onBatteryLevelRead(byte side, byte level);
    void onRawResponse(byte[] response);
    void onSmartSwitchRead(byte state);
    void onSmartSwitchWritten(boolean enabled);
    void onShareModeRead(byte mode);
    void onAutoPauseState(byte state);
    void onFwVersionRead(byte side);
    void onMultiAiRead(byte side, boolean present, byte setting);

    /**
     * MmiManager sends the succeeded stage's getStageName value before it polls the next queued
     * stage.
     */
    void onStageCompleted(String stageName);
    void onPartnerFound(boolean found);
    void onAncTurnedOff();
    void onPassthroughGainRead(short gain);
    void onFwInfoRead(byte side);
    void onStageFailed(String stageName);

    /**
     * success is true only when the device's status byte was 0.
     */
    void onWriteResult(byte side, boolean success);
    void onAudioChannelRead(boolean sideSwapped);
    /**
     * item is built from bytes 7 (high) and 6 (low) of a 10-byte report, and value is byte 9
     * widened from a byte.
     */
    void onSystemItemReport(int item, int value);
    void onFitTestResult(byte status, byte[] result);

    void onAncBandSet();
    void onMultiAiWritten();
}
