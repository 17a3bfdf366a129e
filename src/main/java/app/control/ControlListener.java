/*
 * ControlSession calls the first three on the session's own events: a timeout, an empty queue, a
 * stage failure.
 */
package app.control;

/**
 * Results of the common stages (chip name, device type) that a ControlSession runs.
 */
public interface ControlListener {
    void onTimeout();
    void onIdle();
    void onFail();
    void onChipName(String chipName);
    void onDeviceType(byte deviceType);
}
