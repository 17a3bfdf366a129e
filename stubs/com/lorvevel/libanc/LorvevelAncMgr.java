// Stand-in for the vendor's ANC library manager (com.lorvevel.libanc.LorvevelAncMgr), which no registry serves.
package com.lorvevel.libanc;

import com.lorvevel.libanc.model.AncUserTriggerSettings;
import com.lorvevel.liblinker.host.AbstractHost;
import com.lorvevel.liblinker.model.LinkParam;

import java.util.concurrent.ConcurrentHashMap;

import logging.Logger;

/**
 * The ANC features Ab1568DeviceControl drives through the vendor library (ear-canal compensation,
 * environment detection, user-unaware mode, the ANC user trigger). The library is not here, so each
 * request is only logged: nothing reaches the earbuds and no listener is called.
 */
public class LorvevelAncMgr {

    private static final String TAG = "LorvevelAncMgr";

    public final String address;
    public final AbstractHost host;
    public final LinkParam linkParam;
    public final ConcurrentHashMap<String, LorvevelAncListener> listeners = new ConcurrentHashMap<>();
    public boolean stopWhenFail;

    public LorvevelAncMgr(String address, AbstractHost host, LinkParam linkParam) {
        this.address = address;
        this.host = host;
        this.linkParam = linkParam;
    }

    public void addListener(String tag, LorvevelAncListener listener) {
        listeners.put(tag, listener);
    }

    public void setMgrStopWhenFail(boolean stop) {
        stopWhenFail = stop;
    }

    public void getEarCanalCompensationStatus(boolean query) {
        Logger.log(TAG, "getEarCanalCompensationStatus " + query);
    }

    public void getEnvironmentDetectionStatus() {
        Logger.log(TAG, "getEnvironmentDetectionStatus");
    }

    public void getEnvironmentDetectionInfo() {
        Logger.log(TAG, "getEnvironmentDetectionInfo");
    }

    public void setEnvironmentDetectionStatus(boolean enabled) {
        Logger.log(TAG, "setEnvironmentDetectionStatus " + enabled);
    }

    public void getUserUnawareStatus() {
        Logger.log(TAG, "getUserUnawareStatus");
    }

    public void setUserUnawareStatus(boolean enabled) {
        Logger.log(TAG, "setUserUnawareStatus " + enabled);
    }

    public void updateAncUserTriggerResultAsFactory(boolean toPartner) {
        Logger.log(TAG, "updateAncUserTriggerResultAsFactory " + toPartner);
    }

    /** Whether the user trigger needs the partner connected; the stand-in asks for nothing. */
    public boolean checkPartnerStatusBeforeAncUserTrigger() {
        return false;
    }

    public void startAncUserTrigger(boolean toPartner, boolean partnerConnected) {
        Logger.log(TAG, "startAncUserTrigger " + toPartner + " " + partnerConnected);
    }

    public void updateAncUserTriggerCoef(boolean toPartner, AncUserTriggerSettings settings) {
        Logger.log(TAG, "updateAncUserTriggerCoef " + toPartner);
    }
}
