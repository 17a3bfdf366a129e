// Stand-in for the vendor's ANC library manager (com.lorvevel.libanc.LorvevelAncMgr), which no registry serves.
package com.lorvevel.libanc;

import com.lorvevel.libanc.model.AncUserTriggerSettings;
import com.lorvevel.liblinker.LinkerClient;
import com.lorvevel.liblinker.host.AbstractHost;
import com.lorvevel.liblinker.model.LinkParam;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.ConcurrentHashMap;

import util.ByteUtils;

/**
 * The ANC features Ab1568DeviceControl drives through the vendor library (ear-canal compensation,
 * environment detection, user-unaware mode, the ANC user trigger): each request goes through the
 * app's host to the earbuds in the library's encoding (LinkerClient, library id 0x1569), and each
 * reply, or its timeout, goes to the listeners added.
 */
public class LorvevelAncMgr extends LinkerClient {

    /** The library's id in its frames. */
    public static final int ID = 0x1569;

    /** The settings, as numbered in the frames. */
    public static final int EAR_CANAL_COMPENSATION = 1;
    public static final int ENVIRONMENT_DETECTION_STATUS = 2;
    public static final int ENVIRONMENT_DETECTION_INFO = 3;
    public static final int USER_UNAWARE = 4;
    public static final int USER_TRIGGER = 5;
    public static final int USER_TRIGGER_COEF = 6;

    public final ConcurrentHashMap<String, LorvevelAncListener> listeners = new ConcurrentHashMap<>();

    public LorvevelAncMgr(String address, AbstractHost host, LinkParam linkParam) {
        super(host, "LorvevelAncMgr", ID);
    }

    public void addListener(String tag, LorvevelAncListener listener) {
        listeners.put(tag, listener);
    }

    /**
     * Reads the ear-canal compensation: reported as a read when query is true, else as the
     * acknowledgement of the write the caller keeps the state of.
     */
    public void getEarCanalCompensationStatus(boolean query) {
        send(EAR_CANAL_COMPENSATION, READ, new byte[0], query ? 1 : 0);
    }

    public void getEnvironmentDetectionStatus() {
        send(ENVIRONMENT_DETECTION_STATUS, READ, new byte[0], 1);
    }

    public void getEnvironmentDetectionInfo() {
        send(ENVIRONMENT_DETECTION_INFO, READ, new byte[0], 1);
    }

    public void setEnvironmentDetectionStatus(boolean enabled) {
        send(ENVIRONMENT_DETECTION_STATUS, WRITE, ByteUtils.intToBytes(enabled ? 1 : 0), 0);
    }

    public void getUserUnawareStatus() {
        send(USER_UNAWARE, READ, new byte[0], 1);
    }

    public void setUserUnawareStatus(boolean enabled) {
        send(USER_UNAWARE, WRITE, ByteUtils.intToBytes(enabled ? 1 : 0), 0);
    }

    /** Puts the user trigger's factory result back: writes the trigger's state 0. */
    public void updateAncUserTriggerResultAsFactory(boolean toPartner) {
        send(USER_TRIGGER, WRITE, ByteUtils.intToBytes(0), 0);
    }

    /** Whether the user trigger needs the partner connected; the stand-in asks for nothing. */
    public boolean checkPartnerStatusBeforeAncUserTrigger() {
        return false;
    }

    /** Starts the user trigger: writes its state 1. */
    public void startAncUserTrigger(boolean toPartner, boolean partnerConnected) {
        send(USER_TRIGGER, WRITE, ByteUtils.intToBytes(1), 0);
    }

    /** Writes the coefficients: the left offset, the right offset, then the left and right data. */
    public void updateAncUserTriggerCoef(boolean toPartner, AncUserTriggerSettings settings) {
        ByteArrayOutputStream coef = new ByteArrayOutputStream();
        for (byte[] part : new byte[][]{ByteUtils.intToBytes(settings.getLeftAncOffset()), ByteUtils.intToBytes(settings.getRightAncOffset()),
                settings.getLeftAncData(), settings.getRightAncData()}) {
            coef.write(part, 0, part.length);
        }
        send(USER_TRIGGER_COEF, WRITE, coef.toByteArray(), 0);
    }

    @Override
    protected void onReply(Request request, byte status, byte[] value) {
        for (LorvevelAncListener listener : listeners.values()) {
            // tag 1 marks a read reported as such; the rest are acknowledged.
            if (request.tag != 1) {
                listener.onAckByte(status);
            } else if (status != 0) {
                listener.onFailure("The earbuds refused to read ANC setting " + request.setting + ", status " + status);
            } else {
                listener.onSettingRead(request.setting, ByteUtils.bytesToInt(value));
            }
        }
    }

    @Override
    protected void onNoReply(Request request) {
        for (LorvevelAncListener listener : listeners.values()) {
            listener.onTimeout();
        }
    }
}
