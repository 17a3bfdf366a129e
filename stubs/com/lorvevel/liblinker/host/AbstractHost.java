// Stand-in for the vendor link library's host type (com.lorvevel.liblinker.host.AbstractHost), which no registry serves.
package com.lorvevel.liblinker.host;

/**
 * The link to one device that the vendor's MMI and ANC managers send through. In this tree the link
 * is bluetooth.host.BaseHost, which is one, so Ab1568DeviceControl's cast of its host succeeds.
 */
public interface AbstractHost {
}
