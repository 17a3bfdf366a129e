// Stand-in for the vendor link library's link parameters (com.lorvevel.liblinker.model.LinkParam), which no registry serves.
package com.lorvevel.liblinker.model;

/**
 * How the vendor's managers reach a device. In this tree that is bluetooth.config.ConnectRequest,
 * which is one, so Ab1568DeviceControl's cast of its transport succeeds.
 */
public interface LinkParam {
}
