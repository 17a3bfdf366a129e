/*
 * Turns each MmiEventListener callback into a default method that forwards to an abstract one
 * declared here. An implementer writes only these names but may still override any default.
 * Arguments pass through unchanged and in order, except that onMultiAiRead drops present and the
 * two share-mode events do nothing.
 */
package app.queue;

import app.mmi.MmiEventListener;

/**
 * The MMI events under the names AB155xDeviceController (and Ab1568DeviceControl) give them. It is an
 * MmiEventListener: each MmiEventListener call goes to the controller's name for the same event, paired
 * through DeviceController's names for it (MmiEventAdapter) and the stages that fire it.
 *
 * Four names have no MmiEventListener event behind them: onAckByte is the vendor SDK's
 * acknowledgement (Ab1568DeviceControl's managers), onStringResult the SDK-version reply
 * (GetSdkFullVersionStage), and onAckReceived and onStatusAck are acknowledgements no stage in this
 * tree sends. The acknowledgements that need no answer (SetDeviceMode's onAncHighBandSet and
 * onAncBandSet, the rename's onDeviceNameWritten, SetMultiAiSetting's onMultiAiWritten) go to the controller's
 * log-only events (onConfirmed, onIdle, onDeviceNameWriteAck, onMultiAiWriteAck).
 */
public interface ConnectionListener extends MmiEventListener {

    /**
     * The defaults below reach 27 of the 31 abstract methods; the other four must still be
     * implemented even though no default calls them.
     */
    void onIdle();
    void onDeviceNameWriteAck();
    void onMultiAiWriteAck();
    void onConfirmed();
    void onAckReceived();
    void onStatusAck();
    void onAckByte(byte value);
    /**
     * GetSdkFullVersionStage.report calls this directly on each ConnectionListener it finds.
     */
    void onStringResult(String value);
    void onCustomCommandResponse(byte[] response);
    void onBatteryInfo(byte side, byte value);
    /**
     * force receives the fromNameInfo flag of onDeviceNameRead.
     */
    void setDeviceName(byte side, boolean force, String name);
    void setFeatureEnabled(boolean enabled);
    void setRawStatus(byte[] rawStatus);
    void onSingleValue(byte value);
    void onSetResult(byte result);
    void onSetAck(byte side, boolean success);
    void onGestureStatus(byte side);
    void onTwsConnectChanged(boolean connected);
    void onTimeout();
    void onCommandDone(String stageName);
    /**
     * connected here is onAudioChannelRead's sideSwapped, passed with the same truth value.
     */
    void setAgentOnLeft(boolean connected);
    void onFailure(String reason);
    void onAgentEvent(byte side);
    void onDeviceStatus(byte side);
    void onAiSettingReceived(byte side, byte value);
    void onGainChanged(short value);
    void onAncLevel(byte bandIndex, short level);
    void onAncStateUpdate();
    void onAncPassthroughStatus();
    void onEarbudInfo(byte side, byte[] payload);
    void onEventReceived(int eventId, int value);

    @Override default void onAncHighBandSet() { onConfirmed(); }
    @Override default void onDeviceNameWritten() { onDeviceNameWriteAck(); }
    @Override default void onResponseTimeout() { onTimeout(); }
    /**
     * The gain-write acknowledgement becomes onAncStateUpdate with no value.
     */
    @Override default void onPassthroughGainWritten() { onAncStateUpdate(); }
    /** The share-mode set result; this controller has no share mode (Ab1568DeviceControl's comes from its SDK). */
    @Override default void onShareModeSetResult(byte result) { }
    @Override default void onAncLevelRead(byte band, short level) { onAncLevel(band, level); }
    @Override default void onDeviceNameRead(byte side, boolean fromNameInfo, String name) { setDeviceName(side, fromNameInfo, name); }
    @Override default void onKeyMapRead(byte side) { onGestureStatus(side); }
    @Override default void onAncRecordRead(byte[] record) { setRawStatus(record); }
    /**
     * The battery byte passes on as onBatteryInfo's value, with the side first.
     */
    @Override default void onBatteryLevelRead(byte side, byte level) { onBatteryInfo(side, level); }
    @Override default void onRawResponse(byte[] response) { onCustomCommandResponse(response); }
    @Override default void onSmartSwitchRead(byte state) { onSingleValue(state); }
    /**
     * The written switch state comes back as setFeatureEnabled's enabled flag.
     */
    @Override default void onSmartSwitchWritten(boolean enabled) { setFeatureEnabled(enabled); }
    /** The share-mode notice; see onShareModeSetResult. */
    @Override default void onShareModeRead(byte mode) { }
    /**
     * The auto-pause state byte arrives as onSetResult's result.
     */
    @Override default void onAutoPauseState(byte state) { onSetResult(state); }
    /**
     * The firmware-version read hands only the side on, as onAgentEvent.
     */
    @Override default void onFwVersionRead(byte side) { onAgentEvent(side); }
    /** The controller's form has no "exists" flag: the side and the setting are passed on. */
    @Override default void onMultiAiRead(byte side, boolean present, byte setting) { onAiSettingReceived(side, setting); }
    /**
     * The stage name is passed on unchanged.
     */
    @Override default void onStageCompleted(String stageName) { onCommandDone(stageName); }
    @Override default void onPartnerFound(boolean found) { onTwsConnectChanged(found); }
    /** MmiStageStatusQuery's ANC-off acknowledgement (band 0 of SET_ANC_SETTINGS). */
    @Override default void onAncTurnedOff() { onAncPassthroughStatus(); }
    @Override default void onPassthroughGainRead(short gain) { onGainChanged(gain); }
    /**
     * onFwInfoRead likewise hands only the side on, to onDeviceStatus.
     */
    @Override default void onFwInfoRead(byte side) { onDeviceStatus(side); }
    /**
     * onFailure's reason is the failed stage's name, not a message.
     */
    @Override default void onStageFailed(String stageName) { onFailure(stageName); }
    @Override default void onWriteResult(byte side, boolean success) { onSetAck(side, success); }
    @Override default void onAudioChannelRead(boolean sideSwapped) { setAgentOnLeft(sideSwapped); }
    @Override default void onSystemItemReport(int item, int value) { onEventReceived(item, value); }
    /**
     * The status byte becomes onEarbudInfo's side, and the result bytes become its payload.
     */
    @Override default void onFitTestResult(byte status, byte[] result) { onEarbudInfo(status, result); }
    /**
     * The plain band acknowledgement goes to onIdle, while the high-band one goes to onConfirmed.
     */
    @Override default void onAncBandSet() { onIdle(); }
    /** SetMultiAiSetting's acknowledgement (the multi-AI write), answered later through onSetAck. */
    @Override default void onMultiAiWritten() { onMultiAiWriteAck(); }
}
