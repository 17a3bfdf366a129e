/*
 * Listener base whose status, reset and message-list callbacks do nothing by default, so
 * subclasses override only what they use.
 */
package app.headset;

import app.bluetooth.MessageListener;
import app.device.DeviceInfo;

import java.util.ArrayList;

public abstract class HeadsetStateListener extends MessageListener {

    public void onStatus(int messageType, DeviceInfo status) {
    }

    public void onReset() {
    }

    public void onList(ArrayList messages) {
    }
}
