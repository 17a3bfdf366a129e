package app.mmi2;

/**
 * The MMI events under the names DeviceController's listener gives them: each MmiEventListener call
 * goes to the controller's name for the same event (paired by the stage or dispatcher call that
 * fires it).
 */
public abstract class MmiEventAdapter implements MmiEventListener {

    public abstract void onReady();
    public abstract void onDisconnect();
    public abstract void onTimeout();
    public abstract void onSettingsReady();
    public abstract void onShareModeResult(byte status);
    public abstract void onAncLevel(byte level, short value);
    public abstract void onNameChanged(byte side, boolean valid, String name);
    public abstract void onGestureStatus(byte side);
    public abstract void onExtraData(byte[] data);
    public abstract void onBatteryLevel(byte side, byte level);
    public abstract void onCustomData(byte[] data);
    public abstract void onSettingValue(byte val);
    public abstract void onSwitchState(boolean state);
    public abstract void onShareMode(byte state);
    public abstract void onPairingResult(byte result);
    public abstract void onRoleEvent(byte side);
    public abstract void onAiSetting(byte side, boolean exists, byte setting);
    public abstract void onFeatureSupport(String raw);
    public abstract void onTwsConnected(boolean connectToPartner);
    public abstract void onRetry();
    public abstract void onPassthroughGain(short val);
    public abstract void onEarbudList(byte side);
    public abstract void onFail(String reason);
    public abstract void onGestureSetResult(byte side, boolean result);
    public abstract void onSideChanged(boolean side);
    public abstract void onEventCode(int eventCode, int p2);
    public abstract void onBudsInfo(byte packetType, byte[] data);
    public abstract void onIdle();
    public abstract void onPassthroughFilter();

    @Override public final void onConnected() { onReady(); }
    @Override public final void onDisconnected() { onDisconnect(); }
    @Override public final void onStarted() { onTimeout(); }
    @Override public final void onStopped() { onSettingsReady(); }
    @Override public final void onCodeChanged(byte code) { onShareModeResult(code); }
    @Override public final void onValueChanged(byte code, short value) { onAncLevel(code, value); }
    @Override public final void onNamedEvent(byte code, boolean value, String name) { onNameChanged(code, value, name); }
    @Override public final void onIndexChanged(byte code) { onGestureStatus(code); }
    @Override public final void onDataReceived(byte[] data) { onExtraData(data); }
    @Override public final void onRegisterChanged(byte register, byte value) { onBatteryLevel(register, value); }
    @Override public final void onRawResponse(byte[] response) { onCustomData(response); }
    @Override public final void onVolumeChanged(byte volume) { onSettingValue(volume); }
    @Override public final void onMuteChanged(boolean mute) { onSwitchState(mute); }
    @Override public final void onEventAck(byte code) { onShareMode(code); }
    @Override public final void onKeyPressed(byte code) { onPairingResult(code); }
    @Override public final void onKeyReleased(byte code) { onRoleEvent(code); }
    @Override public final void onDeviceStateChanged(byte code, boolean value, byte metaValue) { onAiSetting(code, value, metaValue); }
    @Override public final void onNameReceived(String name) { onFeatureSupport(name); }
    @Override public final void onPowerChanged(boolean charging) { onTwsConnected(charging); }
    /** MmiStageStatusQuery's ANC-off acknowledgement (band 0 of SET_ANC_SETTINGS). */
    @Override public final void onReset() { onPassthroughFilter(); }
    @Override public final void onTimeout(short timeout) { onPassthroughGain(timeout); }
    @Override public final void onModeChanged(byte mode) { onEarbudList(mode); }
    @Override public final void onMessageReceived(String message) { onFail(message); }
    @Override public final void onToggleChanged(byte code, boolean value) { onGestureSetResult(code, value); }
    @Override public final void onFlagChanged(boolean flag) { onSideChanged(flag); }
    @Override public final void onCounterUpdated(int counter, int msgId) { onEventCode(counter, msgId); }
    @Override public final void onPayloadReceived(byte type, byte[] data) { onBudsInfo(type, data); }
    @Override public final void onSessionStart() { onIdle(); }
    /** SetRoleState's acknowledgement (the multi-AI write), which DeviceController answers later. */
    @Override public final void onSessionEnd() { onRetry(); }
}
