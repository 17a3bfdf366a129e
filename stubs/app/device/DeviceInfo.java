/*
 * Stand-in for the Realtek SDK's status of the connected earbuds (app.device.DeviceInfo), which no
 * registry serves: the status the manager stand-in reports.
 */
package app.device;

import app.status.DeviceStatus;

public class DeviceInfo {
    public DeviceStatus status;
}
