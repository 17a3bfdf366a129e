/*
 * A Runnable that, when run, reports the MmiStageSetClassicDeviceName stage as failed to listeners
 * through the shared dispatcher.
 */
package app.mmi;

/**
 * Reports the set-device-name stage through onStageFailed.
 */
public final class SetDeviceNameTask implements Runnable {
    public final MmiManager manager;

    public SetDeviceNameTask(MmiManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        manager.dispatcher.dispatchStageFailed("MmiStageSetClassicDeviceName");
    }
}
