/*
 * Has a single constant, so every value of this type is STATUS_UNKNOWN or null.
 */
package model;

/** What ControlManager is busy with; nothing in the tree sets more than the starting value. */
public enum ProcessState {
    STATUS_UNKNOWN
}
