package app.mmi2;

/**
 * Events fanned out by MmiEventDispatcher. Each callback runs on whatever thread dispatches, in no
 * fixed listener order.
 */
public interface MmiEventListener {
    void onConnected();
    void onDisconnected();
    void onStarted();
    void onStopped();

    void onCodeChanged(byte code);
    void onValueChanged(byte code, short value);
    void onNamedEvent(byte code, boolean value, String name);
    void onIndexChanged(byte code);
    void onDataReceived(byte[] data);
    void onRegisterChanged(byte register, byte value);
    void onRawResponse(byte[] response);
    void onVolumeChanged(byte volume);
    void onMuteChanged(boolean mute);
    void onEventAck(byte code);
    void onKeyPressed(byte code);
    void onKeyReleased(byte code);
    void onDeviceStateChanged(byte code, boolean value, byte metaValue);

    void onNameReceived(String name);
    void onPowerChanged(boolean charging);
    void onReset();
    void onTimeout(short timeout);
    void onModeChanged(byte mode);
    void onMessageReceived(String message);

    void onToggleChanged(byte code, boolean value);
    void onFlagChanged(boolean flag);
    void onCounterUpdated(int counter, int msgId);
    void onPayloadReceived(byte type, byte[] data);

    void onSessionStart();
    void onSessionEnd();
}
