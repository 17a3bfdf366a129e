/*
 * Turns the pending gesture list into a key-map write for one side of the device and handles the
 * reply. build runs encodeCommands over GestureStore.pending, prefixes two bytes and queues one
 * type-90 request under commandId 2561. encodeCommands keeps the gestures of one id parity and
 * joins the hex entries that encodeCommand returns for them. AbstractMmiStage.onResponse matches
 * the reply on op 2561 and sub 91, then calls onPacket, which tells every dispatcher listener the
 * side and whether the status was zero. needsExtension carries state from encodeCommand back to
 * encodeCommands, so encodeCommand's flag only takes effect inside an encodeCommands pass.
 */
package app.mmi;

import app.gesture.GestureInfo;
import hexcodec.HexUtils;
import store.GestureStore;
import app.request.MmiRequest;
import role.Side;
import util.ByteUtils;

import java.util.List;

/**
 * Writes the gesture key map of one side to the device.
 */
public class MmiStageSetKeyMap extends AbstractMmiStage {

    /**
     * Set by encodeCommand for actions 162, 163 and 164 and cleared at the start of each
     * encodeCommands. It decides whether the two extension entries are appended.
     */
    public boolean needsExtension = false;

    /**
     * Creates a new MmiStageSetKeyMap instance.
     *
     * @param session the session value.
     */
    public MmiStageSetKeyMap(MmiManager session) {
        super(session);
        this.stageName = "MmiStageSetKeyMap";
        // These are the op and sub that onResponse compares before calling onPacket. A mismatch
        // drops the reply silently.
        this.commandId = 2561;
        this.expectedSub = 91;
    }

    /**
     * The payload is 0xE7 0xF2 followed by the encoded map. Type 90 makes getPayload mark the
     * stage busy and restart the session's flush timer. The request is stored under stageName, so
     * a rebuild replaces the map entry while the queue still gains one more request.
     */
    @Override
    public void build() {
        byte[] mapPayload = encodeCommands(GestureStore.pending);
        byte[] packet = new byte[mapPayload.length + 2];
        packet[0] = (byte) 0xE7;
        packet[1] = (byte) 0xF2;
        System.arraycopy(mapPayload, 0, packet, 2, mapPayload.length);

        MmiRequest mmiReq = new MmiRequest((byte) 90, commandId, packet);
        queue.offer(mmiReq);
        pending.put(stageName, mmiReq);
    }

    @Override
    public void onPacket(int responseOp, byte[] responseData, byte status, int responseSub) {
        ByteUtils.toHexString(responseData);

        // For the relay subclass, onResponse has already unwrapped the inner packet, so the op
        // here is its relayCommandId 2561 and this check passes for both stages.
        if (responseOp != 2561) {
            return;
        }

        MmiRequest req = pending.get(stageName);
        MmiEventDispatcher dispatcher = this.dispatcher;

        // A direct stage reports the AGENT side and a relay stage reports the PARTNER side. A
        // listener gets true only when the status is zero.
        byte side = (this.isRelay ? Side.PARTNER : Side.AGENT).code;
        for (MmiEventListener listener : dispatcher.listeners.values()) {
            if (listener != null) {
                listener.onWriteResult(side, status == 0);
            }
        }

        req.getClass();

        // After this returns, onResponse sets succeeded again from lastStatus. A zero status
        // leaves it true, and any other status leaves it false.
        if (status == 0) {
            succeeded = true;
            lastStatus = 0;
        }
    }

    public byte[] encodeCommands(List<GestureInfo> gestures) {
        // The field lives across builds. advance can call build again, and without this reset an
        // extension flag from an earlier pass would add the extension entries to a map that no
        // longer needs them.
        needsExtension = false;
        String data = "";
        for (int i = 0; i < gestures.size(); i++) {
            GestureInfo gesture = gestures.get(i);
            // Only the gestures of the side addressed by this stage are encoded
            if (!this.isRelay) {
                // Without sideSwapped this stage keeps odd ids and the relay stage keeps even ids.
                // sideSwapped swaps the two. For ids 1 to 4 without sideSwapped, 1 and 3 are encoded
                // here. Negative odd ids are never kept.
                if ((!sideSwapped || gesture.gestureId % 2 != 0) && (sideSwapped || gesture.gestureId % 2 != 1)) continue;
            } else {
                // The relay branch is the mirror image. Without sideSwapped it keeps even ids, so
                // for ids 1 to 4 it keeps 2 and 4. With sideSwapped it keeps positive odd ids.
                if ((sideSwapped || gesture.gestureId % 2 != 0) && (!sideSwapped || gesture.gestureId % 2 != 1)) continue;
            }
            // Entries follow the order of the list. A gesture whose action encodeCommand does not
            // know adds an empty string and so contributes nothing.
            data = data + encodeCommand(gesture.gestureId, gesture.actionId);
        }

        // If any kept gesture used an extension action, the whole concatenation passes through
        // two more entries: first EXTENSION_GROUP with 256, then group 0 with 257.
        if (needsExtension) {
            String header = data + new GestureStore(GestureStore.EXTENSION_GROUP, (short) 256).toHex();
            data = header + new GestureStore((byte) 0, (short) 257).toHex();
        }
        // The string is empty when the list is empty, when every gesture is filtered out, or when
        // every kept action is unknown. One entry from the no-argument GestureStore is then sent,
        // so the payload is never empty.
        if (data.isEmpty()) {
            data = data + new GestureStore().toHex();
        }
        return HexUtils.hexStringToBytes(data);
    }

    public final String encodeCommand(int gesture, int action) {
        // Ids outside 1 to 10 keep 0xFF. They still reach the action switch, so a single-entry
        // action emits an entry with 0xFF as its group.
        byte code = (byte) 0xFF;  // Default invalid code
        // Ids map to groups in pairs, and the two ids of a pair differ in parity. The odd id and
        // the even id of each pair, one per side, therefore share the same group code.
        switch (gesture) {
            case 1:
            case 2:
                code = GestureStore.GROUP_1;
                break;
            case 3:
            case 4:
                code = GestureStore.GROUP_2;
                break;
            case 5:
            case 6:
                code = GestureStore.GROUP_3;
                break;
            case 7:
            case 8:
                code = GestureStore.GROUP_4;
                break;
            case 9:
            case 10:
                code = GestureStore.GROUP_5;
                break;
        }

        String data = "";
        String realCommandData = "";
        // Each single-entry action pairs the group code with a fixed value. For example, gesture 3
        // with action 1 gives one GROUP_2 entry with 10. Actions that are not listed, such as 4 or
        // 9, return an empty string.
        switch (action) {
            case 0:
                realCommandData = new GestureStore(code, (short) 0).toHex();
                data += realCommandData;
                break;
            case 1:
                realCommandData = new GestureStore(code, (short) 10).toHex();
                data += realCommandData;
                break;
            case 2:
                realCommandData = new GestureStore(code, (short) 11).toHex();
                data += realCommandData;
                break;
            case 3:
                realCommandData = new GestureStore(code, (short) 145).toHex();
                data += realCommandData;
                break;
            case 5:
                realCommandData = new GestureStore(code, (short) 144).toHex();
                data += realCommandData;
                break;
            case 6:
                realCommandData = new GestureStore(code, (short) 90).toHex();
                data += realCommandData;
                break;
            case 7:
                realCommandData = new GestureStore(code, (short) 91).toHex();
                data += realCommandData;
                break;
            case 8:
                // Action 8 emits two entries, the first replacing data, the second appended
                // plain.
                data = new GestureStore(code, (short) 83).toHex();
                data += new GestureStore(code, (short) 85).toHex();
                break;
            case 10:
                realCommandData = new GestureStore(code, (short) 146).toHex();
                data += realCommandData;
                break;
            case 160:
                realCommandData = new GestureStore(code, (short) 32).toHex();
                data += realCommandData;
                break;
            case 161:
                // The multi-entry actions 161, 165, 167 and 169 only produce output on GROUP_3 or
                // GROUP_5, and other groups return an empty string. Gesture 5 with action 161
                // gives GROUP_3_LEAD 33, then GROUP_3 34, then GROUP_3_TAIL 24. Gesture 9 gives
                // GROUP_5_ALT 33, then GROUP_5 34.
                if (code == GestureStore.GROUP_3) {
                    data = new GestureStore(GestureStore.GROUP_3_LEAD, (short) 33).toHex();
                    data = data + new GestureStore(GestureStore.GROUP_3, (short) 34).toHex();
                    data += new GestureStore(GestureStore.GROUP_3_TAIL, (short) 24).toHex();
                } else if (code == GestureStore.GROUP_5) {
                    data = new GestureStore(GestureStore.GROUP_5_ALT, (short) 33).toHex();
                    data += new GestureStore(GestureStore.GROUP_5, (short) 34).toHex();
                }
                break;
            case 162:
                realCommandData = new GestureStore(code, (short) 260).toHex();
                data += realCommandData;
                needsExtension = true;
                break;
            case 163:
                realCommandData = new GestureStore(code, (short) 258).toHex();
                data += realCommandData;
                needsExtension = true;
                break;
            case 164:
                // Unlike the other multi-entry actions, 164 still emits an entry on groups other
                // than GROUP_3 and sets the extension flag for every group.
                if (code == GestureStore.GROUP_3) {
                    data = new GestureStore(GestureStore.GROUP_3_ALT, (short) 259).toHex();
                    data = data + new GestureStore(GestureStore.GROUP_3_TAIL, (short) 0).toHex();
                } else {
                    data = new GestureStore(code, (short) 259).toHex();
                }
                needsExtension = true;
                break;
            case 165:
                if (code == GestureStore.GROUP_3) {
                    data = new GestureStore(GestureStore.GROUP_3_LEAD, (short) 261).toHex();
                    data = data + new GestureStore(GestureStore.GROUP_3, (short) 262).toHex();
                    data += new GestureStore(GestureStore.GROUP_3_TAIL, (short) 24).toHex();
                } else if (code == GestureStore.GROUP_5) {
                    data = new GestureStore(GestureStore.GROUP_5_ALT, (short) 261).toHex();
                    data += new GestureStore(GestureStore.GROUP_5, (short) 262).toHex();
                }
                break;
            case 166:
                // Actions 166 and 168 on GROUP_3 place a group-0 entry in the middle and end with
                // a tail value of 0 instead of 24. On GROUP_5 the order is GROUP_5 first, then
                // GROUP_5_ALT.
                if (code == GestureStore.GROUP_3) {
                    data = new GestureStore(GestureStore.GROUP_3_ALT, (short) 282).toHex();
                    data = data + new GestureStore((byte) 0, (short) 283).toHex();
                    data += new GestureStore(GestureStore.GROUP_3_TAIL, (short) 0).toHex();
                } else if (code == GestureStore.GROUP_5) {
                    data = new GestureStore(GestureStore.GROUP_5, (short) 282).toHex();
                    data += new GestureStore(GestureStore.GROUP_5_ALT, (short) 283).toHex();
                }
                break;
            case 167:
                if (code == GestureStore.GROUP_3) {
                    data = new GestureStore(GestureStore.GROUP_3_LEAD, (short) 288).toHex();
                    data = data + new GestureStore(GestureStore.GROUP_3, (short) 289).toHex();
                    data += new GestureStore(GestureStore.GROUP_3_TAIL, (short) 24).toHex();
                } else if (code == GestureStore.GROUP_5) {
                    data = new GestureStore(GestureStore.GROUP_5_ALT, (short) 288).toHex();
                    data += new GestureStore(GestureStore.GROUP_5, (short) 289).toHex();
                }
                break;
            case 168:
                if (code == GestureStore.GROUP_3) {
                    data = new GestureStore(GestureStore.GROUP_3_ALT, (short) 291).toHex();
                    data = data + new GestureStore((byte) 0, (short) 292).toHex();
                    data += new GestureStore(GestureStore.GROUP_3_TAIL, (short) 0).toHex();
                } else if (code == GestureStore.GROUP_5) {
                    data = new GestureStore(GestureStore.GROUP_5, (short) 291).toHex();
                    data += new GestureStore(GestureStore.GROUP_5_ALT, (short) 292).toHex();
                }
                break;
            case 169:
                if (code == GestureStore.GROUP_3) {
                    data = new GestureStore(GestureStore.GROUP_3_LEAD, (short) 271).toHex();
                    data = data + new GestureStore(GestureStore.GROUP_3, (short) 272).toHex();
                    data += new GestureStore(GestureStore.GROUP_3_TAIL, (short) 24).toHex();
                } else if (code == GestureStore.GROUP_5) {
                    data = new GestureStore(GestureStore.GROUP_5_ALT, (short) 271).toHex();
                    data += new GestureStore(GestureStore.GROUP_5, (short) 272).toHex();
                }
                break;
            case 170:
                // Action 170 on GROUP_3 stops after two entries and has no tail entry, unlike 166
                // and 168.
                if (code == GestureStore.GROUP_3) {
                    data = new GestureStore(GestureStore.GROUP_3_ALT, (short) 277).toHex();
                    data += new GestureStore((byte) 0, (short) 278).toHex();
                } else if (code == GestureStore.GROUP_5) {
                    data = new GestureStore(GestureStore.GROUP_5, (short) 277).toHex();
                    data += new GestureStore(GestureStore.GROUP_5_ALT, (short) 278).toHex();
                }
                break;
            case 208:
                realCommandData = new GestureStore(code, (short) 275).toHex();
                data += realCommandData;
                break;
            case 210:
                realCommandData = new GestureStore(code, (short) 304).toHex();
                data += realCommandData;
                break;
            case 211:
                realCommandData = new GestureStore(code, (short) 305).toHex();
                data += realCommandData;
                break;
        }
        return data;
    }
}
