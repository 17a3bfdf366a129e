package app.queue;

import app.mmi2.MmiEventListener;

/**
 * The MMI events under the names AB155xDeviceController (and Ab1568DeviceControl) give them. It is an
 * MmiEventListener: each MmiEventListener call goes to the controller's name for the same event, paired
 * through DeviceController's names for it (MmiEventAdapter) and the stages that fire it.
 *
 * Four names have no MmiEventListener event behind them: onAckByte is the vendor SDK's
 * acknowledgement (Ab1568DeviceControl's managers), onStringResult the SDK-version reply
 * (GetSdkFullVersionStage), and onAckReceived and onStatusAck are acknowledgements no stage in this
 * tree sends. The acknowledgements that need no answer (SetDeviceMode's onConnected and
 * onSessionStart, the rename's onDisconnected, SetRoleState's onSessionEnd) go to the controller's
 * log-only events (onConfirmed, onIdle, onIdle2, onIdle3); which goes to which is a guess that
 * changes nothing.
 */
public interface ConnectionListener extends MmiEventListener {

    void onIdle();
    void onIdle2();
    void onIdle3();
    void onConfirmed();
    void onAckReceived();
    void onStatusAck();
    void onAckByte(byte value);
    void onStringResult(String value);
    void onCustomCommandResponse(byte[] response);
    void onBatteryInfo(byte side, byte value);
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
    void setPartnerConnected(boolean connected);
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

    @Override default void onConnected() { onConfirmed(); }
    @Override default void onDisconnected() { onIdle2(); }
    @Override default void onStarted() { onTimeout(); }
    @Override default void onStopped() { onAncStateUpdate(); }
    /** The share-mode set result; this controller has no share mode (Ab1568DeviceControl's comes from its SDK). */
    @Override default void onCodeChanged(byte code) { }
    @Override default void onValueChanged(byte code, short value) { onAncLevel(code, value); }
    @Override default void onNamedEvent(byte code, boolean value, String name) { setDeviceName(code, value, name); }
    @Override default void onIndexChanged(byte code) { onGestureStatus(code); }
    @Override default void onDataReceived(byte[] data) { setRawStatus(data); }
    @Override default void onRegisterChanged(byte register, byte value) { onBatteryInfo(register, value); }
    @Override default void onRawResponse(byte[] response) { onCustomCommandResponse(response); }
    @Override default void onVolumeChanged(byte volume) { onSingleValue(volume); }
    @Override default void onMuteChanged(boolean mute) { setFeatureEnabled(mute); }
    /** The share-mode notice; see onCodeChanged. */
    @Override default void onEventAck(byte code) { }
    @Override default void onKeyPressed(byte code) { onSetResult(code); }
    @Override default void onKeyReleased(byte code) { onAgentEvent(code); }
    /** The controller's form has no "exists" flag: the side and the setting are passed on. */
    @Override default void onDeviceStateChanged(byte code, boolean value, byte metaValue) { onAiSettingReceived(code, metaValue); }
    @Override default void onNameReceived(String name) { onCommandDone(name); }
    @Override default void onPowerChanged(boolean charging) { onTwsConnectChanged(charging); }
    /** MmiStageStatusQuery's ANC-off acknowledgement (band 0 of SET_ANC_SETTINGS). */
    @Override default void onReset() { onAncPassthroughStatus(); }
    @Override default void onTimeout(short timeout) { onGainChanged(timeout); }
    @Override default void onModeChanged(byte mode) { onDeviceStatus(mode); }
    @Override default void onMessageReceived(String message) { onFailure(message); }
    @Override default void onToggleChanged(byte code, boolean value) { onSetAck(code, value); }
    @Override default void onFlagChanged(boolean flag) { setPartnerConnected(flag); }
    @Override default void onCounterUpdated(int counter, int msgId) { onEventReceived(counter, msgId); }
    @Override default void onPayloadReceived(byte type, byte[] data) { onEarbudInfo(type, data); }
    @Override default void onSessionStart() { onIdle(); }
    /** SetRoleState's acknowledgement (the multi-AI write), answered later through onSetAck. */
    @Override default void onSessionEnd() { onIdle3(); }
}
