// Stand-in for the vendor's AB1568 MMI library manager (com.lorvevel.libmmi1568.LorvevelMmiMgr1568), which no registry serves.
package com.lorvevel.libmmi1568;

import com.lorvevel.liblinker.host.AbstractHost;
import com.lorvevel.liblinker.model.LinkParam;

import java.util.concurrent.ConcurrentHashMap;

import logging.Logger;

/**
 * The AB1568 settings Ab1568DeviceControl reads and writes through the vendor library. The library is
 * not here, so each request is only logged: nothing reaches the earbuds and no listener is called.
 */
public class LorvevelMmiMgr1568 {

    private static final String TAG = "LorvevelMmiMgr1568";

    public final String address;
    public final AbstractHost host;
    public final LinkParam linkParam;
    public final ConcurrentHashMap<String, LorvevelMmiListener1568> listeners = new ConcurrentHashMap<>();
    public boolean stopWhenFail;

    public LorvevelMmiMgr1568(String address, AbstractHost host, LinkParam linkParam) {
        this.address = address;
        this.host = host;
        this.linkParam = linkParam;
    }

    public void addListener(String tag, LorvevelMmiListener1568 listener) {
        listeners.put(tag, listener);
    }

    public void setMgrStopWhenFail(boolean stop) {
        stopWhenFail = stop;
    }

    public void getAutoPlayPauseStatus() {
        Logger.log(TAG, "getAutoPlayPauseStatus");
    }

    public void setAutoPlayPauseStatus(boolean enabled) {
        Logger.log(TAG, "setAutoPlayPauseStatus " + enabled);
    }

    public void getTouchStatus() {
        Logger.log(TAG, "getTouchStatus");
    }

    public void setTouchStatus(boolean enabled) {
        Logger.log(TAG, "setTouchStatus " + enabled);
    }

    public void getAncData() {
        Logger.log(TAG, "getAncData");
    }

    public void getAutoPowerOffStatus() {
        Logger.log(TAG, "getAutoPowerOffStatus");
    }

    public void setAutoPowerOffStatus(boolean enabled, int seconds) {
        Logger.log(TAG, "setAutoPowerOffStatus " + enabled + " " + seconds);
    }

    public void getSidetoneLevel() {
        Logger.log(TAG, "getSidetoneLevel");
    }

    public void setSidetoneLevel(short level) {
        Logger.log(TAG, "setSidetoneLevel " + level);
    }

    public void getShareModeState() {
        Logger.log(TAG, "getShareModeState");
    }

    public void setShareMode(byte mode) {
        Logger.log(TAG, "setShareMode " + mode);
    }
}
