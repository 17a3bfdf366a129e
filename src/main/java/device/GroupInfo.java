/*
 * A bare mutable holder for one table entry; both ints read 0 until a caller sets them.
 */
package device;

/**
 * One entry of the device's PEQ group table: the coefficient slot (keys F27C..F27F give 0..3) and
 * the group's category id (slot + 101 for those keys, else its one-based position in the table).
 */
public final class GroupInfo {

    public int slotId;

    public int categoryId;
}
