/*
 * Decodes acknowledgement and event packets for a hearing-aid command set and hands the decoded
 * values to registered listeners. handleAck maps each recognised ack opcode to a request type and
 * logs a non-zero status. It then calls sendResponse with the ack's own status and that type.
 * handleEvent checks each event's payload length and reads little-endian fields. It answers a
 * short or inconsistent payload with sendResponse status 5 instead of notifying anyone. Listeners
 * come from the inherited listeners list, copied into a local before each loop, and both methods
 * return true for every opcode, known or not.
 */
package app.common;

import android.util.SparseArray;
import android.util.SparseIntArray;

import app.bluetooth.CommandHandlerBase;

import com.realsil.sdk.audioconnect.hearingaid.algorithm.BeamformingEffect;
import com.realsil.sdk.audioconnect.hearingaid.algorithm.ImpulseNoiseReduction;
import com.realsil.sdk.audioconnect.hearingaid.algorithm.NoiseReductionEffect;
import com.realsil.sdk.audioconnect.hearingaid.algorithm.OwnVoiceReduction;
import com.realsil.sdk.audioconnect.hearingaid.algorithm.SoundEffect;
import com.realsil.sdk.audioconnect.hearingaid.algorithm.Type11PayloadGenerator;
import com.realsil.sdk.audioconnect.hearingaid.algorithm.Type12PayloadGenerator;
import com.realsil.sdk.audioconnect.hearingaid.algorithm.Type3PayloadGenerator;
import com.realsil.sdk.audioconnect.hearingaid.algorithm.Type4PayloadGenerator;
import com.realsil.sdk.audioconnect.hearingaid.algorithm.Type5PayloadGenerator;
import com.realsil.sdk.audioconnect.hearingaid.algorithm.Type6PayloadGenerator;
import com.realsil.sdk.audioconnect.hearingaid.algorithm.WindNoiseReduction;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import config.ParserConfig;

import uuid.UuidFactory;

import logging.Logger;

import packet.AckPacket;
import packet.EventPacket;

/**
 * Handler bound to BaseComponent listeners: every decoded event ends as one callback per
 * registered component, called in list order on the thread that delivers the packet.
 */
public class HearingAidEventHandler extends CommandHandlerBase<BaseComponent> {
    /**
     * Built from a short value through UuidFactory; its one use here is as the service key passed
     * to notifyStatus when a raw-payload ack arrives.
     */
    public static final UUID SERVICE_UUID = UuidFactory.fromShort(0x1001);
    /**
     * Shared zero-length array that marks "no levels"; the config parser tests length == 0 against
     * it and also substitutes it for rejected level tables, so sharing one instance cannot leak
     * writes between events.
     */
    static final int[] EMPTY_EQ_LEVELS = new int[0];
    // The four-band fallbacks for a rejected UI gain table (a band count outside 1..32 falls back
    // to 4): octave-spaced frequencies, and the whole -20..40 range the gain checks allow.
    static final double[] DEFAULT_FREQUENCIES = {500, 1000, 2000, 4000};
    /**
     * handleEvent assigns these very instances, not copies, when it falls back, so the same arrays
     * can reach several GraphicEqParam objects.
     */
    static final double[] DEFAULT_MAX_EQ_GAINS = {40, 40, 40, 40};
    static final double[] DEFAULT_MIN_EQ_GAINS = {-20, -20, -20, -20};

    /**
     * 处理 ACK 包
     *
     * @param packet ACK 包
     */
    @Override
    public final boolean handleAck(AckPacket packet) {
        // Stays 0 for the raw-payload and access-program acks, so sendResponse gets type 0 for
        // those two and 0x22 through 0x26 for the rest.
        int reqType = 0;
        byte status = packet.status;
        switch (packet.opcode) {
            // Besides the log, this ack is the only one that also calls notifyStatus; after the
            // break it still falls through to sendResponse with type 0 like the others.
            case 0x0209: // CMD_SEND_RAW_PAYLOAD
                if (status != 0) {
                    Logger.logError("CMD_SEND_RAW_PAYLOAD ack error, opcode: " + reqType, TAG);
                }
                notifyStatus(SERVICE_UUID, status);
                break;

            case 0x2000: // CMD_HA_ACCESS_PROGRAM
                reqType = 0;
                if (status != 0) {
                    Logger.logError("CMD_HA_ACCESS_PROGRAM ack error, opcode: " + reqType, TAG);
                }
                break;

            case 0x2001: // CMD_HA_SPK_RESPONSE
                // The types 0x22 to 0x26 set here are the same numbers handleEvent passes to
                // sendResponse when it rejects the payload of the event with the matching opcode,
                // e.g. ack 0x2001 and event 0x2001 both use 0x22.
                reqType = 0x22;
                if (status != 0) {
                    Logger.logError("CMD_HA_SPK_RESPONSE ack error, opcode: " + reqType, TAG);
                }
                break;

            case 0x2002: // CMD_HA_UI_GAIN
                reqType = 0x23;
                if (status != 0) {
                    Logger.logError("CMD_HA_UI_GAIN ack error, opcode: " + reqType, TAG);
                }
                break;

            case 0x2003: // CMD_HA_AUDIO_VOLUME
                reqType = 0x24;
                if (status != 0) {
                    Logger.logError("CMD_HA_AUDIO_VOLUME ack error, opcode: " + reqType, TAG);
                }
                break;

            case 0x0C47: // CMD_APT_VOLUME_MUTE_SET
                reqType = 0x25;
                if (status != 0) {
                    Logger.logError("CMD_APT_VOLUME_MUTE_SET ack error, opcode: " + reqType, TAG);
                }
                break;

            case 0x0C48: // CMD_APT_VOLUME_MUTE_STATUS
                reqType = 0x26;
                if (status != 0) {
                    Logger.logError("CMD_APT_VOLUME_MUTE_STATUS ack error, opcode: " + reqType, TAG);
                }
                break;

            // Unknown opcodes return before sendResponse, so only the seven listed opcodes ever
            // produce a response from this method.
            default:
                return true;

        }
        // Runs for success and failure alike; the status byte is passed through unchanged, so a
        // caller sees 0 or the device's error code.
        sendResponse(status, reqType);
        return true;
    }

    @Override
    public final boolean handleEvent(EventPacket packet) {
        // Never reassigned, so rejections of the raw-payload and access-program events report type
        // 0, while the other events use their own fixed types.
        int errorOpcode = 0;
        final byte[] payload = packet.payload;
        switch (packet.opcode) {
            case 0x0214: // EVT_SEND_RAW_PAYLOAD
                // Five bytes are the minimum for one index byte followed by a four-byte size.
                if (payload == null || payload.length < 5) {
                    sendResponse((byte) 5, errorOpcode);
                    break;
                }
                ByteBuffer bb = ByteBuffer.wrap(payload);
                bb.order(ByteOrder.LITTLE_ENDIAN);

                // get returns a signed byte, so an index byte of 0xFF arrives as -1; getInt(1)
                // reads bytes 1..4 little-endian, e.g. 10 00 00 00 gives 16. Only this header is
                // read; any bytes after offset 4 are not passed on.
                int appIndex = bb.get(0);
                int rawDataSize = bb.getInt(1);

                // Copying the field to a local means the loop iterates one snapshot even if
                // listeners are added or removed meanwhile.
                CopyOnWriteArrayList<BaseComponent> listeners = this.listeners;
                if (listeners != null && listeners.size() > 0) {
                    for (BaseComponent listener : listeners) {
                        listener.onRawPayload(appIndex, rawDataSize);
                    }
                }
                break;
            case 0x2000: // EVT_HA_ACCESS_PROGRAM
                if (payload == null || payload.length < 2) {
                    sendResponse((byte) 5, errorOpcode);
                    break;
                }
                // The first byte selects the sub-operation; only 0, 1, 2, 3 and 5 are handled, and
                // any other value ends without a callback or a response.
                byte opCodeAPT = payload[0];
                Logger.logDebug("receive access program event, opcode: " + opCodeAPT);
                // The label lets the program-name loop leave this whole inner switch on a bad
                // item; a plain break there would only leave the for loop.
                accessProgram:
                switch (opCodeAPT) {
                    case 0:
                        // Passed on as a signed byte, so values above 0x7F reach listeners as
                        // negatives; the same holds for the padding and package sizes in the next
                        // two cases.
                        byte protocolVersion = payload[1];
                        // result unused
                        InstanceHolder.getInstance();
                        CopyOnWriteArrayList<BaseComponent> protocolVersionListeners = this.listeners;
                        if (protocolVersionListeners != null && protocolVersionListeners.size() > 0) {
                            for (BaseComponent listener : protocolVersionListeners) {
                                listener.onProtocolVersion(protocolVersion);
                            }
                        }
                        break;
                    case 1:
                        byte paddingSize = payload[1];
                        // result unused
                        InstanceHolder.getInstance();
                        CopyOnWriteArrayList<BaseComponent> paddingSizeListeners = this.listeners;
                        if (paddingSizeListeners != null && paddingSizeListeners.size() > 0) {
                            for (BaseComponent listener : paddingSizeListeners) {
                                listener.onPaddingSize(paddingSize);
                            }
                        }
                        break;
                    case 2:
                        byte maxPackageSize = payload[1];
                        // result unused
                        InstanceHolder.getInstance();
                        CopyOnWriteArrayList<BaseComponent> maxPackageSizeListeners = this.listeners;
                        if (maxPackageSizeListeners != null && maxPackageSizeListeners.size() > 0) {
                            for (BaseComponent listener : maxPackageSizeListeners) {
                                listener.onMaxPackageSize(maxPackageSize);
                            }
                        }
                        break;
                    case 3:
                        // Case 3 needs the sub-opcode plus a two-byte data length before any data.
                        if (payload.length < 3) {
                            sendResponse((byte) 5, errorOpcode);
                            break;
                        }
                        ByteBuffer byteBuffer = ByteBuffer.wrap(payload);
                        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                        // The length is unsigned 16-bit. It must be at least 32 because the effect
                        // blocks fill the last 32 bytes of the data, and it must fit in what
                        // follows the 3-byte header. E.g. a 40-byte payload allows sizes 32 to 37;
                        // bytes past the declared size are ignored.
                        int appTooDataSize = byteBuffer.getShort(1) & 0xFFFF;
                        if (appTooDataSize < 32 || appTooDataSize > payload.length - 3) {
                            sendResponse((byte) 5, errorOpcode);
                            break;
                        }
                        byte[] appTooDataPayload = new byte[appTooDataSize];
                        System.arraycopy(payload, 3, appTooDataPayload, 0, appTooDataSize);
                        Logger.logDebug("AppTooData size: " + appTooDataSize);

                        int existingAppTooDataSize = ParserConfig.appTooDataSize;
                        // ParserConfig.appTooDataSize is static and shared; only sizes above 64
                        // are written, replacing whatever it held, larger or smaller, while sizes
                        // 32 to 64 leave it untouched.
                        if (appTooDataSize > 64) {
                            Logger.logDebug("AppTooData size will change from " + existingAppTooDataSize
                                    + " to " + appTooDataSize);
                            // modify payload size
                            ParserConfig.appTooDataSize = appTooDataSize;
                        }

                        // Any break taken inside the block below leaves the inner switch, so a
                        // rejected config reaches no listener and configInfo is never delivered as
                        // null.
                        ConfigInfo configInfo = null;
                        // auto parsing config info debug
                        {
                            // Data layout: byte 0 gain mode, byte 1 band count, bytes 2 and 3 left
                            // and right volume, then bandNum left levels, bandNum right levels and
                            // one balance byte, the last three only when bandNum is not 0.
                            int gainMode = 0, bandNum = 0, balance = 0, volL = 0, volR = 0;
                            int[] leftLevels = EMPTY_EQ_LEVELS, rightLevels = EMPTY_EQ_LEVELS;
                            int startIndex = 0;

                            ByteBuffer buffer = ByteBuffer.wrap(appTooDataPayload);
                            buffer.order(ByteOrder.LITTLE_ENDIAN);

                            gainMode = buffer.get(startIndex++) & 0xFF;
                            bandNum = buffer.get(startIndex++) & 0xFF;

                            Logger.logDebug("parsingConfigInfo: bandNum: " + bandNum);
                            // Four header bytes, two level tables and the balance byte make 2 *
                            // bandNum + 5; e.g. 14 bands need 33 bytes, so a 32-byte config with
                            // 14 bands is rejected with status 5.
                            if (bandNum != 0 && 2 * bandNum + 5 > appTooDataSize) {
                                sendResponse((byte) 5, errorOpcode);
                                break;
                            }

                            // The volumes are read signed, unlike gainMode and bandNum, so raw
                            // bytes 0x80..0xFF become -128..-1 and fail the 0..100 checks further
                            // down.
                            volL = buffer.get(startIndex++);
                            volR = buffer.get(startIndex++);

                            if (bandNum != 0) {
                                byte[] leftBytes = new byte[bandNum];
                                System.arraycopy(appTooDataPayload, startIndex,
                                        leftBytes, 0, leftBytes.length);
                                startIndex += bandNum;

                                byte[] rightBytes = new byte[bandNum];
                                System.arraycopy(appTooDataPayload, startIndex,
                                        rightBytes, 0, rightBytes.length);
                                startIndex += bandNum;

                                leftLevels = new int[bandNum];
                                for (int i = 0; i < leftLevels.length; i++) {
                                    // Each level widens from a signed byte, so 0x80..0xFF become
                                    // negative and make the 0..100 check reject the table.
                                    leftLevels[i] = leftBytes[i];
                                }

                                rightLevels = new int[bandNum];
                                for (int j = 0; j < rightLevels.length; j++) {
                                    rightLevels[j] = rightBytes[j];
                                }

                                // Masked to 0..255; without bands it is never read and stays 0.
                                balance = buffer.get(startIndex++) & 0xFF;
                            }
                            //do sound effect
                            int soundEffectStartIndex = appTooDataSize - 12;
                            byte[] t3s = new byte[12];
                            System.arraycopy(appTooDataPayload, soundEffectStartIndex,
                                    t3s, 0, t3s.length);

                            //do NR
                            int nrEffectStartIndex = appTooDataSize - 16;

                            byte[] t4s = new byte[4];
                            System.arraycopy(appTooDataPayload, nrEffectStartIndex,
                                    t4s, 0, t4s.length);

                            //do own voice processing
                            int ownVoicestartIndex = appTooDataSize - 20;
                            byte[] t5s = new byte[4];
                            System.arraycopy(appTooDataPayload, ownVoicestartIndex,
                                    t5s, 0, t5s.length);
                            //do  beam-forming
                            int beamFormingIndex = appTooDataSize - 24;
                            byte[] t6s = new byte[4];
                            System.arraycopy(appTooDataPayload, beamFormingIndex,
                                    t6s, 0, t6s.length);
                            //do wind noise reduction
                            int windNoiseStartIndex = appTooDataSize - 28;
                            byte[] t11s = new byte[4];
                            System.arraycopy(appTooDataPayload, windNoiseStartIndex,
                                    t11s, 0, t11s.length);

                            //do impulse noise reduction
                            int impulseStartIndex = appTooDataSize - 32;
                            byte[] t12s = new byte[4];
                            System.arraycopy(appTooDataPayload, impulseStartIndex,
                                    t12s, 0, t12s.length);

                            // Each block goes to the parse call of its payload generator; a null
                            // result is only warned about below and still ends up in ConfigInfo.
                            SoundEffect soundEffect = Type3PayloadGenerator.native_parse_type3_payload(t3s);
                            NoiseReductionEffect nrEffect = Type4PayloadGenerator.native_parse_type4_payload(t4s);
                            OwnVoiceReduction ownVoiceReduction = Type5PayloadGenerator.native_parse_type5_payload(t5s);
                            BeamformingEffect beamformingEffect = Type6PayloadGenerator.native_parse_type6_payload(t6s);
                            WindNoiseReduction windNoiseReduction = Type11PayloadGenerator.native_parse_type11_payload(t11s);
                            ImpulseNoiseReduction impulseNoiseReduction = Type12PayloadGenerator.native_parse_type12_payload(t12s);

                            // Because the fallback is the empty array, a rejected level table
                            // reaches ConfigInfo with length 0 even when bandNum is not 0.
                            int[] leftDefaultParam = EMPTY_EQ_LEVELS;
                            int[] rightDefaultParam = EMPTY_EQ_LEVELS;
                            SoundEffect soundEffectDefault = new SoundEffect();
                            NoiseReductionEffect nrEffectDefault = new NoiseReductionEffect();
                            OwnVoiceReduction ownVoiceReductionDefault = new OwnVoiceReduction();
                            BeamformingEffect beamformingEffectDefault = new BeamformingEffect();
                            WindNoiseReduction windNoiseReductionDefault = new WindNoiseReduction();
                            ImpulseNoiseReduction impulseNoiseReductionDefault = new ImpulseNoiseReduction();

                            StringBuilder sb = new StringBuilder();
                            // gainMode is masked to 0..255; values outside 0..2 are only logged
                            // and are passed on unchanged, as are the balance and volume values
                            // checked next.
                            if (gainMode < 0x00 || gainMode > 0x02) {
                                sb.append("invalid gainMode: ")
                                        .append(gainMode);
                                Logger.logWarn(sb.toString());
                            }

                            // A band count of 0 means the config carries no level tables and is
                            // accepted as such.
                            if (bandNum == 0) {
                                Logger.logDebug("set band num: " + bandNum);
                            } else {
                                if (bandNum < 1 || bandNum > 32) {
                                    sb = new StringBuilder();
                                    sb.append("invalid band num: ")
                                            .append(bandNum);
                                    Logger.logWarn(sb.toString());
                                    // The fallback to 4 happens after leftLevels and rightLevels were sized from the
                                    // received count, so the band-count comparison further down
                                    // still sees the original table lengths.
                                    bandNum = 4;
                                }
                            }

                            if (balance < 0 || balance > 100) {
                                sb = new StringBuilder();
                                sb.append("invalid balance value: ")
                                        .append(balance);
                                Logger.logWarn(sb.toString());
                            }

                            if (volL < 0 || volL > 100) {
                                sb = new StringBuilder();
                                sb.append("invalid left vol: ")
                                        .append(volL);
                                Logger.logWarn(sb.toString());
                            }
                            if (volR < 0 || volR > 100) {
                                sb = new StringBuilder();
                                sb.append("invalid left vol: ")
                                        .append(volR);
                                Logger.logWarn(sb.toString());
                            }

                            // With bandNum 0 both tables are still the empty array here, so this
                            // warning is logged for every band-less config.
                            if (leftLevels.length == 0) {
                                sb = new StringBuilder();
                                sb.append("invalid left ear param, param is null or length is 0");
                                Logger.logWarn(sb.toString());
                                leftLevels = leftDefaultParam;
                            } else if (leftLevels.length <= 32) {
                                for (int i = 0; i < leftLevels.length; i++) {
                                    int level = leftLevels[i];
                                    if (level < 0 || level > 100) {
                                        sb = new StringBuilder();
                                        sb.append("invalid left eq level: ")
                                                .append("level[")
                                                .append(": ")
                                                .append(i)
                                                .append("] = ")
                                                .append(level);
                                        Logger.logWarn(sb.toString());
                                        leftLevels = leftDefaultParam;
                                        break;
                                    }
                                }
                            } else {
                                sb = new StringBuilder();
                                sb.append("invalid left eq param length: ")
                                        .append(leftLevels.length);
                                Logger.logWarn(sb.toString());
                                leftLevels = leftDefaultParam;
                            }

                            // Same rules as the left table: empty stays empty, more than 32
                            // entries or any level outside 0..100 empties it.
                            if (rightLevels.length == 0) {
                                sb = new StringBuilder();
                                sb.append("invalid right ear param, param is null or length is 0");
                                Logger.logWarn(sb.toString());
                                rightLevels = rightDefaultParam;
                            } else if (rightLevels.length <= 32) {
                                for (int i = 0; i < rightLevels.length; i++) {
                                    int level = rightLevels[i];
                                    if (level < 0 || level > 100) {
                                        sb = new StringBuilder();
                                        sb.append("invalid right eq level: ")
                                                .append("level[")
                                                .append(": ")
                                                .append(i)
                                                .append("] = ")
                                                .append(level);
                                        Logger.logWarn(sb.toString());
                                        rightLevels = rightDefaultParam;
                                        break;
                                    }
                                }
                            } else {
                                sb = new StringBuilder();
                                sb.append("invalid right eq param length: ")
                                        .append(rightLevels.length);
                                Logger.logWarn(sb.toString());
                                rightLevels = rightDefaultParam;
                            }

                            // Parse results that come back null are only logged. Nothing further
                            // in this method checks them.
                            if (soundEffect == null) {
                                Logger.logWarn("input sound effect can not be null");
                            }
                            if (nrEffect == null) {
                                Logger.logWarn("input nrEffect can not be null");
                            }
                            if (ownVoiceReduction == null) {
                                Logger.logWarn("input ovp param can not be null");
                            }
                            if (beamformingEffect == null) {
                                Logger.logWarn("input beam-forming param can not be null");
                            }
                            if (windNoiseReduction == null) {
                                Logger.logWarn("input wind nr param can not be null");
                            }
                            if (impulseNoiseReduction == null) {
                                Logger.logWarn("input impulse nr param can not be null");
                            }

                            // Only a warning: the left table is compared first, so when both
                            // tables differ only the left mismatch is logged, and ConfigInfo is
                            // still built.
                            if (bandNum != 0) {
                                if (bandNum != leftLevels.length) {
                                    sb = new StringBuilder();
                                    sb.append("band num[")
                                            .append(bandNum)
                                            .append("] different with left eq num[")
                                            .append(leftLevels.length)
                                            .append("]");
                                    Logger.logWarn(sb.toString());
                                } else if (bandNum != rightLevels.length) {
                                    sb = new StringBuilder();
                                    sb.append("band num[")
                                            .append(bandNum)
                                            .append("] different with right eq num[")
                                            .append(rightLevels.length)
                                            .append("]");
                                    Logger.logWarn(sb.toString());
                                }
                            }

                            Logger.logDebug("parsing volume: : " + volL);
                            // ConfigInfo receives bandNum after any reset to 4, the level tables
                            // after any emptying, and the parse results even if some are null.
                            configInfo = new ConfigInfo(gainMode, bandNum, volL, volR, leftLevels, rightLevels, balance,
                                    soundEffect, nrEffect, ownVoiceReduction, beamformingEffect,
                                    windNoiseReduction, impulseNoiseReduction);
                        }
                        // result unused
                        InstanceHolder.getInstance();
                        // configInfo is always set by this point, since every path out of the
                        // block that skips its construction leaves the switch first.
                        CopyOnWriteArrayList<BaseComponent> configInfoListeners = this.listeners;
                        if (configInfoListeners != null && configInfoListeners.size() > 0) {
                            for (BaseComponent listener : configInfoListeners) {
                                listener.onConfigInfo(configInfo);
                            }
                        }
                        break;
                    case 5:
                        // Case 5 layout: sub-opcode, a two-byte little-endian data length, then
                        // that many bytes of name data in 12-byte slots, each slot opening with
                        // its own two-byte name length.
                        byte[] temp = payload;
                        if (temp.length < 3) {
                            sendResponse((byte) 5, errorOpcode);
                            break;
                        }
                        //协议长度2Btye:temp[1]+temp[2]
                        int length = ((temp[1] & 0xFF) | (temp[2] & 0xFF) << 8);
                        Logger.logDebug("nameDataSize: " + length);
                        // Bytes past the declared length are ignored; a length larger than what
                        // follows the header rejects the event.
                        if (length > temp.length - 3) {
                            sendResponse((byte) 5, errorOpcode);
                            break;
                        }
                        byte[] programNameTLV = new byte[length];
                        System.arraycopy(temp, 3, programNameTLV, 0, programNameTLV.length);
                        // 每个命名占 12 byte
                        int programCount = length / 12;
                        SparseArray<String> programName = new SparseArray<>();
                        byte[] header = programNameTLV;
                        // Zero-length name data skips decoding, and listeners still receive the
                        // empty SparseArray.
                        if (header.length != 0) {
                            //解析用户命名数个长度
                            ByteBuffer nameBuffer = ByteBuffer.wrap(header);
                            nameBuffer.order(ByteOrder.LITTLE_ENDIAN);
                            for (int index = 0; index < programCount; index++) {
                                //平台用户命名的长度
                                int itemLength = nameBuffer.getShort(index * 12) & 0xFFFF;
                                if (itemLength == 0) {
                                    programName.put(index, null);
                                } else if (itemLength > programNameTLV.length - index * 12 - 2) {
                                    sendResponse((byte) 5, errorOpcode);
                                    // Leaves the whole inner switch, so names decoded before the
                                    // bad slot are discarded and no listener is called.
                                    break accessProgram;
                                } else {
                                    header = programNameTLV;
                                    byte[] dataUUID = new byte[itemLength];
                                    //平台命名数据赋值 data=header
                                    System.arraycopy(header, index * 12 + 2,
                                            dataUUID, 0, dataUUID.length);
                                    // Decoded with Charsets.UTF8_CHARSET and keyed by slot index
                                    // 0..programCount-1.
                                    programName.put(index, new String(dataUUID, Charsets.UTF8_CHARSET));
                                }
                            }
                        }
                        // result unused
                        InstanceHolder.getInstance();
                        CopyOnWriteArrayList<BaseComponent> programNamesListeners = this.listeners;
                        if (programNamesListeners != null && programNamesListeners.size() > 0) {
                            for (BaseComponent listener : programNamesListeners) {
                                listener.onProgramNames(programName);
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;
            case 0x2001: // EVT_HA_SPK_REQUEST
                // An empty payload is answered with type 0x22 like any other short speaker
                // payload.
                if (payload == null || payload.length <= 0) {
                    sendResponse((byte) 5, 0x22);
                    break;
                }
                int payloadSize = payload.length;
                if (payloadSize == 0) {
                    break;
                }
                // Four header bytes are needed: a two-byte device count, then two bytes that are
                // skipped because entries start at offset 4.
                if (payloadSize < 4) {
                    sendResponse((byte) 5, 0x22);
                    break;
                }
                ByteBuffer spkBuffer = ByteBuffer.wrap(payload);
                spkBuffer.order(ByteOrder.LITTLE_ENDIAN);

                SparseIntArray sparseIntArray = new SparseIntArray();
                int infoStartIndex = 0;
                // Relative read from position 0, signed; a count with the top bit set reads as
                // negative, passes the next check, and yields an empty map.
                int deviceCount = spkBuffer.getShort();
                // Each entry takes 3 bytes, two of device id and one of volume, so e.g. a 10-byte
                // payload allows at most (10 - 4) / 3 = 2 devices.
                if (deviceCount > (payloadSize - 4) / 3) {
                    sendResponse((byte) 5, 0x22);
                    break;
                }
                // entries start at offset 4
                infoStartIndex += 4;
                for (int j = 0; j < deviceCount; j++) {
                    int deviceId = spkBuffer.getShort(infoStartIndex) & 0xFFFF;
                    infoStartIndex += 2;
                    int vol = spkBuffer.get(infoStartIndex) & 0xFF;
                    infoStartIndex++;
                    // Ids and volumes are both unsigned; a repeated device id keeps the volume of
                    // its last entry, as SparseIntArray.put replaces.
                    sparseIntArray.put(deviceId, vol);
                }

                CopyOnWriteArrayList<BaseComponent> speakerVolumesListeners = this.listeners;
                if (speakerVolumesListeners != null && speakerVolumesListeners.size() > 0) {
                    for (BaseComponent listener : speakerVolumesListeners) {
                        listener.onSpeakerVolumes(sparseIntArray);
                    }
                }
                break;
            case 0x2002: // EVT_HA_UI_GAIN
                // Layout: bytes 0..2 max volume, min volume and balance, byte 3 band count,
                // two-byte frequencies from offset 4, max gains from offset 68 and min gains from
                // offset 100, one byte per band.
                if (payload == null || payload.length < 4) {
                    sendResponse((byte) 5, 0x23);
                    break;
                }
                int size = payload.length;
                GraphicEqParam graphicEqParam = null;
                if (size == 0) {
                    Logger.logWarn("parsing ui gain info failed, info is null or length = 0");
                } else {
                    ByteBuffer buffer = ByteBuffer.wrap(payload);
                    buffer.order(ByteOrder.LITTLE_ENDIAN);

                    int startIndex = 0;
                    byte maxVol = buffer.get(startIndex++);
                    byte minVol = buffer.get(startIndex++);
                    byte balance = buffer.get(startIndex++);
                    int bandNum = buffer.get(startIndex++) & 0xFF;
                    // For up to 96 bands 100 + bandNum is the larger term, e.g. 8 bands need 108
                    // bytes; a band count of 0 passes with only the 4 header bytes.
                    if (bandNum > 0 && size < Math.max(100 + bandNum, 4 + 2 * bandNum)) {
                        sendResponse((byte) 5, 0x23);
                        break;
                    }

                    // For 32 bands the frequencies fill offsets 4..67, ending exactly where the
                    // max gains begin.
                    double[] freqArray = new double[bandNum];
                    for (int i = 0; i < freqArray.length; i++) {
                        short frequency = buffer.getShort(startIndex);
                        startIndex += 2;
                        // Masked to 0..65535, so a frequency is never negative and only the 12000
                        // upper limit can reject it.
                        freqArray[i] = frequency & 0xFFFF;
                    }

                    // gain tables start at fixed offsets
                    startIndex = 68;
                    double[] maxGainArray = new double[bandNum];
                    for (int i = 0; i < maxGainArray.length; i++) {
                        byte maxGain = buffer.get(startIndex);
                        startIndex += 1;
                        // Gains are signed bytes, so 0x80..0xFF read as -128..-1 before the
                        // -20..40 check.
                        maxGainArray[i] = maxGain;
                    }

                    startIndex = 100;
                    double[] minGainArray = new double[bandNum];
                    for (int i = 0; i < minGainArray.length; i++) {
                        byte minGain = buffer.get(startIndex);
                        startIndex += 1;
                        minGainArray[i] = minGain;
                    }

                    double[] defaultFreqArray = DEFAULT_FREQUENCIES;
                    double[] defaultMaxGainArray = DEFAULT_MAX_EQ_GAINS;
                    double[] defaultMinGainArray = DEFAULT_MIN_EQ_GAINS;

                    StringBuilder sb = new StringBuilder();
                    // Values used when the matching received byte is out of range; the received
                    // value replaces them only when it passes its check.
                    double maxVolGain = 24;
                    double minVolGain = 0;
                    double balanceGain = 4;

                    // Both volume limits accept -20..40 inclusive, and the balance check below
                    // accepts 0..40; a rejected byte only logs and keeps the default.
                    if (maxVol < -20 || maxVol > 40) {
                        sb = new StringBuilder();
                        sb.append("invalid max volume gain: ")
                                .append((double) maxVol);
                        Logger.logWarn(sb.toString());
                    } else {
                        maxVolGain = maxVol;
                    }

                    if (minVol < -20 || minVol > 40) {
                        sb = new StringBuilder();
                        sb.append("invalid min volume gain: ")
                                .append((double) minVol);
                        Logger.logWarn(sb.toString());
                    } else {
                        minVolGain = minVol;
                    }

                    if (balance < 0 || balance > 40) {
                        sb = new StringBuilder();
                        sb.append("invalid balance gain: ")
                                .append((double) balance);
                        Logger.logWarn(sb.toString());
                    } else {
                        balanceGain = balance;
                    }

                    // eqBandNum is the count handed on: 4 when bandNum is outside 1..32, matching
                    // the four-entry defaults, while bandNum keeps the received value for the
                    // table checks below.
                    int eqBandNum = 0;
                    if (bandNum < 1 || bandNum > 32) {
                        sb = new StringBuilder();
                        sb.append("invalid eq channel number: ")
                                .append(bandNum);
                        Logger.logWarn(sb.toString());
                        eqBandNum = 4;
                    } else {
                        eqBandNum = bandNum;
                    }

                    // No bands means no frequencies, so the four default frequencies are used.
                    if (bandNum == 0) {
                        sb = new StringBuilder();
                        sb.append("invalid frequency array, can not be null or length is 0");
                        Logger.logWarn(sb.toString());
                        freqArray = defaultFreqArray;
                    } else if (bandNum <= 32) {
                        boolean isValidValue = true;
                        // One frequency above 12000 replaces the whole table with the defaults and
                        // skips the order check.
                        for (int i = 0; i < bandNum; i++) {
                            double freq = freqArray[i];
                            if (freq < 0 || freq > 12000) {
                                sb = new StringBuilder();
                                sb.append("invalid frequency value: ")
                                        .append("frequency[")
                                        .append(i)
                                        .append("] = ")
                                        .append(freq);
                                Logger.logWarn(sb.toString());
                                isValidValue = false;
                                freqArray = defaultFreqArray;
                                break;
                            }
                        }

                        if (isValidValue) {
                            // Starting below zero lets the first frequency always pass; equal
                            // neighbours also pass, so 500, 1000, 1000, 2000 is accepted while
                            // 500, 2000, 1000 fails at index 2 and falls back.
                            double temp = -1.0;
                            for (int i = 0; i < bandNum; i++) {
                                double freq = freqArray[i];
                                if (freq >= temp) {
                                    temp = freq;
                                } else {
                                    sb = new StringBuilder();
                                    sb.append(String.format(Locale.getDefault(),
                                            "The value 'freq[%d] = %f' is less than the value 'freq[%d] = %f'",
                                            i, freq, (i - 1), temp));
                                    Logger.logWarn(sb.toString());

                                    freqArray = defaultFreqArray;
                                    break;
                                }
                            }
                        }
                    } else {
                        sb = new StringBuilder();
                        sb.append("invalid frequency array length: ")
                                .append(bandNum);
                        Logger.logWarn(sb.toString());
                        freqArray = defaultFreqArray;
                    }

                    if (bandNum == 0) {
                        sb = new StringBuilder();
                        sb.append("invalid max eq level gain array, can not be null or length is 0");
                        Logger.logWarn(sb.toString());
                        maxGainArray = defaultMaxGainArray;
                    } else if (bandNum <= 32) {
                        // One gain outside -20..40 replaces the whole max-gain table with the four
                        // defaults.
                        for (int i = 0; i < bandNum; i++) {
                            double maxGain = maxGainArray[i];
                            if (maxGain < -20.0 || maxGain > 40.0) {
                                sb = new StringBuilder();
                                sb.append("invalid max eq level gain: ")
                                        .append("gain[")
                                        .append(i)
                                        .append("] = ")
                                        .append(maxGain);
                                Logger.logWarn(sb.toString());
                                maxGainArray = defaultMaxGainArray;
                                break;
                            }
                        }

                    } else {
                        sb = new StringBuilder();
                        sb.append("invalid max eq level gain length: ")
                                .append(bandNum);
                        Logger.logWarn(sb.toString());
                        maxGainArray = defaultMaxGainArray;
                    }

                    if (bandNum == 0) {
                        sb = new StringBuilder();
                        sb.append("invalid min eq level gain array, can not be null or length is 0");
                        Logger.logWarn(sb.toString());
                        minGainArray = defaultMinGainArray;
                    } else if (bandNum <= 32) {
                        // Same rule for the min gains: one entry outside -20..40 swaps in the
                        // four-entry default table.
                        for (int i = 0; i < bandNum; i++) {
                            double minGain = minGainArray[i];
                            if (minGain < -20.0 || minGain > 40.0) {
                                sb = new StringBuilder();
                                sb.append("invalid min eq level gain: ")
                                        .append("gain[")
                                        .append(i)
                                        .append("] = ")
                                        .append(minGain);
                                Logger.logWarn(sb.toString());
                                minGainArray = defaultMinGainArray;
                                break;
                            }
                        }

                    } else {
                        sb = new StringBuilder();
                        sb.append("invalid min eq level gain length: ")
                                .append(bandNum);
                        Logger.logWarn(sb.toString());
                        minGainArray = defaultMinGainArray;
                    }

                    // A table kept from the payload has bandNum entries and a fallback has 4, so
                    // the comparison below decides whether the pieces fit together.
                    int freSize = freqArray.length;
                    int maxGainSize = maxGainArray.length;
                    int minGainSize = minGainArray.length;

                    // E.g. 40 bands gives eqBandNum 4 and three 4-entry defaults, which match and
                    // build a default-only param; 8 valid frequencies with one bad max gain give 8
                    // against 4, and nothing is built.
                    if (eqBandNum != freSize || eqBandNum != maxGainSize || eqBandNum != minGainSize) {
                        Logger.logWarn("build graphic eq param fail");
                    } else {
                        sb = new StringBuilder();
                        sb.append("graphic eq param: \n");
                        sb.append(String.format(Locale.getDefault(),
                                "mode: %d\n, maxVolGain: %f\n, " +
                                        "minVolGain: %f\n, " +
                                        "balanceGain: %f\n" +
                                        ", eqBandNum: %d\n" +
                                        ", centerFreq: %s\n" +
                                        ", maxEqGain: %s\n" +
                                        ", minEqGain: %s\n",
                                0, maxVolGain, minVolGain, balanceGain, eqBandNum,
                                Arrays.toString(freqArray), Arrays.toString(maxGainArray),
                                Arrays.toString(minGainArray)));
                        Logger.logWarn(sb.toString());
                        // Built only when all three tables have eqBandNum entries, each holding
                        // either fully validated received values or the defaults.
                        graphicEqParam = new GraphicEqParam(maxVolGain, minVolGain, balanceGain,
                                eqBandNum, freqArray, maxGainArray, minGainArray);
                    }
                }
                // Tables that did not match their band count give no parameters to hand on.
                if (graphicEqParam == null) {
                    break;
                }

                CopyOnWriteArrayList<BaseComponent> graphicEqParamListeners = this.listeners;
                if (graphicEqParamListeners != null && graphicEqParamListeners.size() > 0) {
                    for (BaseComponent listener : graphicEqParamListeners) {
                        listener.onGraphicEqParam(graphicEqParam);
                    }
                }
                break;
            case 0x2003: // EVT_HA_AUDIO_VOLUME
                // Five bytes hold a signed sub-opcode byte and a four-byte little-endian volume,
                // e.g. 01 64 00 00 00 gives opCode 1 and volume 100.
                if (payload == null || payload.length < 5) {
                    sendResponse((byte) 5, 0x24);
                    break;
                }
                ByteBuffer bufferAV = ByteBuffer.wrap(payload);
                bufferAV.order(ByteOrder.LITTLE_ENDIAN);
                int index = 0;

                int opCode = bufferAV.get(index);
                index++;

                int volume = bufferAV.getInt(index);

                CopyOnWriteArrayList<BaseComponent> audioVolumeListeners = this.listeners;
                if (audioVolumeListeners != null && audioVolumeListeners.size() > 0) {
                    for (BaseComponent listener : audioVolumeListeners) {
                        listener.onAudioVolume(opCode, volume);
                    }
                }
                break;
            case 0x0C47: // EVT_APT_VOLUME_MUTE_SET
                // Both bytes go to listeners signed and unchecked; the mute-status event below
                // follows the same rule with type 0x26.
                if (payload == null || payload.length < 2) {
                    sendResponse((byte) 5, 0x25);
                    break;
                }
                byte id = payload[0];
                byte vol = payload[1];
                CopyOnWriteArrayList<BaseComponent> aptVolumeMuteSetListeners = this.listeners;
                if (aptVolumeMuteSetListeners != null && aptVolumeMuteSetListeners.size() > 0) {
                    for (BaseComponent listener : aptVolumeMuteSetListeners) {
                        listener.onAptVolumeMuteSet(id, vol);
                    }
                }
                break;
            case 0x0C48: // EVT_APT_VOLUME_MUTE_STATUS
                if (payload == null || payload.length < 2) {
                    sendResponse((byte) 5, 0x26);
                    break;
                }
                byte statusId = payload[0];
                byte statusVolume = payload[1];

                CopyOnWriteArrayList<BaseComponent> aptVolumeMuteStatusListeners = this.listeners;
                if (aptVolumeMuteStatusListeners != null && aptVolumeMuteStatusListeners.size() > 0) {
                    for (BaseComponent listener : aptVolumeMuteStatusListeners) {
                        listener.onAptVolumeMuteStatus(statusId, statusVolume);
                    }
                }
                break;

            // Unknown event opcodes are ignored without a response.
            default:
                break;
        }
        // The result is true on every path, including rejected payloads and unknown opcodes.
        return true;
    }
}
