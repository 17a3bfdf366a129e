/*
 * Stand-in for the Realtek SDK's status of the connected earbuds (app.device.DeviceInfo), which no
 * registry serves; the app only passes it along for now.
 */
package app.device;

public class DeviceInfo {
}
