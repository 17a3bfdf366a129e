package app.common;

import android.util.SparseArray;
import android.util.SparseIntArray;

import app.bluetooth.MessageListener;

/**
 * Hears what HearingAidEventHandler parses from a valid event; every callback does nothing by default.
 * It cannot be instantiated; the rest comes from MessageListener.
 */
public abstract class BaseComponent extends MessageListener {

    /** EVT_SEND_RAW_PAYLOAD: the app index and the size of its raw data. */
    public void onRawPayload(int appIndex, int rawDataSize) {
    }

    /** The access program's sub-opcode 0. */
    public void onProtocolVersion(byte protocolVersion) {
    }

    /** The access program's sub-opcode 1. */
    public void onPaddingSize(byte paddingSize) {
    }

    /** The access program's sub-opcode 2. */
    public void onMaxPackageSize(byte maxPackageSize) {
    }

    /** The access program's sub-opcode 3: the program's settings with their parsed effects. */
    public void onConfigInfo(ConfigInfo configInfo) {
    }

    /** The access program's sub-opcode 5: the program names by index (null for an unnamed one). */
    public void onProgramNames(SparseArray<String> programNames) {
    }

    /** EVT_HA_SPK_REQUEST: each device id's volume. */
    public void onSpeakerVolumes(SparseIntArray volumes) {
    }

    /** EVT_HA_UI_GAIN: the graphic EQ parameters. */
    public void onGraphicEqParam(GraphicEqParam param) {
    }

    /** EVT_HA_AUDIO_VOLUME. */
    public void onAudioVolume(int opCode, int volume) {
    }

    /** EVT_APT_VOLUME_MUTE_SET. */
    public void onAptVolumeMuteSet(byte id, byte volume) {
    }

    /** EVT_APT_VOLUME_MUTE_STATUS. */
    public void onAptVolumeMuteStatus(byte id, byte volume) {
    }
}
