/*
 * The ordinals are read as numbers, so inserting or reordering constants changes which controller
 * a chip gets. UNKNOWN is ordinal 0.
 */
package model;

/**
 * The chip of the connected device, from its chip-name reply (Connector). The order matters:
 * ControlManager.getActiveControl picks the controller by ordinal (1 AB155x; 2 and 4 the AB1562
 * controller; 3, 5 and 6 the AB1568 one).
 */
public enum ChipType {
    UNKNOWN,
    AB155x,
    AB1562,
    AB1568,
    AB1562E,
    AB1565_DUAL,
    AB1568_DUAL
}
