// Stand-in for the vendor's ANC library user-trigger settings (com.lorvevel.libanc.model.AncUserTriggerSettings), which no registry serves.
package com.lorvevel.libanc.model;

/** The per-side ANC offsets and coefficient data an ANC user-trigger update writes. */
public class AncUserTriggerSettings {

    private int leftAncOffset;
    private int rightAncOffset;
    private byte[] leftAncData = new byte[0];
    private byte[] rightAncData = new byte[0];

    public void setLeftAncOffset(int offset) {
        leftAncOffset = offset;
    }

    public void setRightAncOffset(int offset) {
        rightAncOffset = offset;
    }

    public void setLeftAncData(byte[] data) {
        leftAncData = data;
    }

    public void setRightAncData(byte[] data) {
        rightAncData = data;
    }

    public int getLeftAncOffset() {
        return leftAncOffset;
    }

    public int getRightAncOffset() {
        return rightAncOffset;
    }

    public byte[] getLeftAncData() {
        return leftAncData;
    }

    public byte[] getRightAncData() {
        return rightAncData;
    }
}
