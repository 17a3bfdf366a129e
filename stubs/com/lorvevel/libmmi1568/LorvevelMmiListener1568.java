// Stand-in for the vendor's AB1568 MMI library listener (com.lorvevel.libmmi1568.LorvevelMmiListener1568), which no registry serves.
package com.lorvevel.libmmi1568;

/** What LorvevelMmiMgr1568 reports the earbuds' replies to. */
public interface LorvevelMmiListener1568 {

    /** The auto play/pause state read or written: 1 on, 0 off, -1 when the earbuds refused. */
    void onSetResult(byte result);

    /** A setting read: which one (the manager's setting numbers) and its value. */
    void onSettingRead(int setting, int value);

    /** The ANC data read before an ANC setting is saved. */
    void setRawStatus(byte[] rawStatus);

    /** A setting written: the earbuds' status, 0 when done. */
    void onAckByte(byte status);

    /** A read the earbuds refused. */
    void onFailure(String reason);

    /** A request got no reply in time. */
    void onTimeout();
}
