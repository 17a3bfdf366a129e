/*
 * Puts DeviceController's event names in front of MmiEventListener. Each listener callback is a
 * final one-line forward to an abstract method, with its arguments in the same order. A subclass
 * can therefore override only the abstract names and must supply all of them; no state is kept.
 */
package app.mmi;

/**
 * The MMI events under the names DeviceController's listener gives them: each MmiEventListener call
 * goes to the controller's name for the same event (paired by the stage or dispatcher call that
 * fires it).
 */
public abstract class MmiEventAdapter implements MmiEventListener {

    /**
     * Each of the 29 abstract methods below is reached from exactly one forwarder further down, so
     * a subclass handles every MMI event once under its own name.
     */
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
    public abstract void onEventCode(int item, int value);
    public abstract void onBudsInfo(byte packetType, byte[] data);
    public abstract void onIdle();
    public abstract void onPassthroughFilter();

    /**
     * The high-band ANC acknowledgement surfaces as onReady and carries no data.
     */
    @Override public final void onAncHighBandSet() { onReady(); }
    /**
     * The rename acknowledgement arrives as onDisconnect, so a subclass's onDisconnect also runs
     * after a name write.
     */
    @Override public final void onDeviceNameWritten() { onDisconnect(); }
    @Override public final void onResponseTimeout() { onTimeout(); }
    /**
     * The passthrough-gain write acknowledgement becomes onSettingsReady with no value; the gain
     * itself arrives only through onPassthroughGainRead.
     */
    @Override public final void onPassthroughGainWritten() { onSettingsReady(); }
    @Override public final void onShareModeSetResult(byte result) { onShareModeResult(result); }
    @Override public final void onAncLevelRead(byte band, short level) { onAncLevel(band, level); }
    /**
     * The fromNameInfo flag is what the subclass receives as valid.
     */
    @Override public final void onDeviceNameRead(byte side, boolean fromNameInfo, String name) { onNameChanged(side, fromNameInfo, name); }
    @Override public final void onKeyMapRead(byte side) { onGestureStatus(side); }
    @Override public final void onAncRecordRead(byte[] record) { onExtraData(record); }
    @Override public final void onBatteryLevelRead(byte side, byte level) { onBatteryLevel(side, level); }
    @Override public final void onRawResponse(byte[] response) { onCustomData(response); }
    @Override public final void onSmartSwitchRead(byte state) { onSettingValue(state); }
    @Override public final void onSmartSwitchWritten(boolean enabled) { onSwitchState(enabled); }
    @Override public final void onShareModeRead(byte mode) { onShareMode(mode); }
    /**
     * The auto-pause state byte is handed over as onPairingResult's result.
     */
    @Override public final void onAutoPauseState(byte state) { onPairingResult(state); }
    /**
     * A firmware-version read reports only the side, as onRoleEvent.
     */
    @Override public final void onFwVersionRead(byte side) { onRoleEvent(side); }
    @Override public final void onMultiAiRead(byte side, boolean present, byte setting) { onAiSetting(side, present, setting); }
    /**
     * The completed stage's name arrives unparsed as onFeatureSupport's raw string.
     */
    @Override public final void onStageCompleted(String stageName) { onFeatureSupport(stageName); }
    @Override public final void onPartnerFound(boolean found) { onTwsConnected(found); }
    /** MmiStageStatusQuery's ANC-off acknowledgement (band 0 of SET_ANC_SETTINGS). */
    @Override public final void onAncTurnedOff() { onPassthroughFilter(); }
    @Override public final void onPassthroughGainRead(short gain) { onPassthroughGain(gain); }
    @Override public final void onFwInfoRead(byte side) { onEarbudList(side); }
    /**
     * Likewise, onFail gets a failed stage's name as reason, not a message text.
     */
    @Override public final void onStageFailed(String stageName) { onFail(stageName); }
    @Override public final void onWriteResult(byte side, boolean success) { onGestureSetResult(side, success); }
    /**
     * sideSwapped is passed as onSideChanged's flag with the same truth value.
     */
    @Override public final void onAudioChannelRead(boolean sideSwapped) { onSideChanged(sideSwapped); }
    @Override public final void onSystemItemReport(int item, int value) { onEventCode(item, value); }
    /**
     * The fit-test status byte becomes onBudsInfo's packetType, and the result bytes become its
     * data.
     */
    @Override public final void onFitTestResult(byte status, byte[] result) { onBudsInfo(status, result); }
    /**
     * The plain band acknowledgement ends in onIdle, apart from the high-band one, which goes to
     * onReady.
     */
    @Override public final void onAncBandSet() { onIdle(); }
    /** SetMultiAiSetting's acknowledgement (the multi-AI write), which DeviceController answers later. */
    @Override public final void onMultiAiWritten() { onRetry(); }
}
