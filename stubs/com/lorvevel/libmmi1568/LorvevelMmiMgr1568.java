// Stand-in for the vendor's AB1568 MMI library manager (com.lorvevel.libmmi1568.LorvevelMmiMgr1568), which no registry serves.
package com.lorvevel.libmmi1568;

import com.lorvevel.liblinker.LinkerClient;
import com.lorvevel.liblinker.host.AbstractHost;
import com.lorvevel.liblinker.model.LinkParam;

import java.util.concurrent.ConcurrentHashMap;

import util.ByteUtils;

/**
 * The AB1568 settings Ab1568DeviceControl reads and writes through the vendor library: each request
 * goes through the app's host to the earbuds in the library's encoding (LinkerClient, library id
 * 0x1568), and each reply, or its timeout, goes to the listeners added.
 */
public class LorvevelMmiMgr1568 extends LinkerClient {

    /** The library's id in its frames. */
    public static final int ID = 0x1568;

    /** The settings, as numbered in the frames. */
    public static final int AUTO_PLAY_PAUSE = 1;
    public static final int TOUCH = 2;
    public static final int ANC_DATA = 3;
    public static final int AUTO_POWER_OFF = 4;
    public static final int SIDETONE = 5;
    public static final int SHARE_MODE = 6;

    public final ConcurrentHashMap<String, LorvevelMmiListener1568> listeners = new ConcurrentHashMap<>();

    public LorvevelMmiMgr1568(String address, AbstractHost host, LinkParam linkParam) {
        super(host, "LorvevelMmiMgr1568", ID);
    }

    public void addListener(String tag, LorvevelMmiListener1568 listener) {
        listeners.put(tag, listener);
    }

    public void getAutoPlayPauseStatus() {
        send(AUTO_PLAY_PAUSE, READ, new byte[0], 0);
    }

    public void setAutoPlayPauseStatus(boolean enabled) {
        write(AUTO_PLAY_PAUSE, enabled ? 1 : 0);
    }

    public void getTouchStatus() {
        send(TOUCH, READ, new byte[0], 0);
    }

    public void setTouchStatus(boolean enabled) {
        write(TOUCH, enabled ? 1 : 0);
    }

    public void getAncData() {
        send(ANC_DATA, READ, new byte[0], 0);
    }

    public void getAutoPowerOffStatus() {
        send(AUTO_POWER_OFF, READ, new byte[0], 0);
    }

    /** Off is written as interval 0. */
    public void setAutoPowerOffStatus(boolean enabled, int seconds) {
        write(AUTO_POWER_OFF, enabled ? seconds : 0);
    }

    public void getSidetoneLevel() {
        send(SIDETONE, READ, new byte[0], 0);
    }

    public void setSidetoneLevel(short level) {
        write(SIDETONE, level);
    }

    public void getShareModeState() {
        send(SHARE_MODE, READ, new byte[0], 0);
    }

    public void setShareMode(byte mode) {
        write(SHARE_MODE, mode);
    }

    private void write(int setting, int value) {
        send(setting, WRITE, ByteUtils.intToBytes(value), value);
    }

    @Override
    protected void onReply(Request request, byte status, byte[] value) {
        for (LorvevelMmiListener1568 listener : listeners.values()) {
            if (request.setting == AUTO_PLAY_PAUSE) {
                // A write reports the state written, a read the state read.
                int state = request.operation == WRITE ? request.tag : ByteUtils.bytesToInt(value);
                listener.onSetResult(status == 0 ? (byte) state : -1);
            } else if (request.operation == WRITE) {
                listener.onAckByte(status);
            } else if (status != 0) {
                listener.onFailure("The earbuds refused to read setting " + request.setting + ", status " + status);
            } else if (request.setting == ANC_DATA) {
                listener.setRawStatus(value);
            } else {
                listener.onSettingRead(request.setting, ByteUtils.bytesToInt(value));
            }
        }
    }

    @Override
    protected void onNoReply(Request request) {
        for (LorvevelMmiListener1568 listener : listeners.values()) {
            listener.onTimeout();
        }
    }
}
