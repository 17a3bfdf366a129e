package app.mmi2;

/**
 * Reports the set-device-name stage through onMessageReceived.
 */
public final class SetDeviceNameTask implements Runnable {
    public final MmiManager manager;

    public SetDeviceNameTask(MmiManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        manager.dispatcher.dispatchText("MmiStageSetClassicDeviceName");
    }
}
