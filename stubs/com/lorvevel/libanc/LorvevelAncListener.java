// Stand-in for the vendor's ANC library listener (com.lorvevel.libanc.LorvevelAncListener), which no registry serves.
package com.lorvevel.libanc;

/** What LorvevelAncMgr reports the earbuds' replies to. */
public interface LorvevelAncListener {

    /** A setting read: which one (the manager's setting numbers) and its value. */
    void onSettingRead(int setting, int value);

    /** A setting written (or the ear-canal compensation checked for a write): the earbuds' status, 0 when done. */
    void onAckByte(byte status);

    /** A read the earbuds refused. */
    void onFailure(String reason);

    /** A request got no reply in time. */
    void onTimeout();
}
