package app.mmi;

import app.gesture.GestureInfo;
import hexcodec.HexUtils;
import store.GestureStore;
import app.request.MmiRequest;
import util.ByteUtils;

import java.util.List;

/**
 * Writes the gesture key map of the peer side.
 */
public class MmiStageSetPeerKeyMap extends MmiStageSetKeyMap {

    /**
     * Creates a new MmiStageSetPeerKeyMap instance.
     *
     * @param session the session value.
     */
    public MmiStageSetPeerKeyMap(MmiManager session) {
        super(session);
        this.stageName = "MmiStageSetPeerKeyMap";
        this.commandId = 2561;
        this.expectedSub = 91;
    }

    @Override
    public void build() {
        byte[] mapPayload = encodeCommands(GestureStore.pending);
        byte[] packet = new byte[mapPayload.length + 2];
        // Only this first byte differs from MmiStageSetKeyMap's packet. The rest of the layout is
        // the same.
        packet[0] = (byte) 0xEF;
        packet[1] = (byte) 0xF2;
        System.arraycopy(mapPayload, 0, packet, 2, mapPayload.length);

        MmiRequest mmiReq = new MmiRequest((byte) 90, commandId, packet);
        queue.offer(mmiReq);
        pending.put(stageName, mmiReq);
    }

    @Override
    public final void onPacket(int responseOp, byte[] responseData, byte status, int responseSub) {
        ByteUtils.toHexString(responseData);

        // No listener is notified and succeeded is not touched here. onResponse still sets
        // succeeded from the status byte.
        if (responseOp != commandId) {
            return;
        }

        MmiRequest req = pending.get(stageName);

        // Throws NullPointerException when nothing was built under this stage name.
        req.getClass();
    }

    @Override
    public final byte[] encodeCommands(List<GestureInfo> gestures) {
        String data = "";
        for (int i = 0; i < gestures.size(); i++) {
            GestureInfo gesture = gestures.get(i);
            // Encodes the gestures of the side opposite to the one the parent stage picks
            if (isRelay) {
                // Without relay or sideSwapped this keeps even ids: for ids 1 to 4, that is 2 and 4.
                if ((!sideSwapped || gesture.gestureId % 2 != 0) && (sideSwapped || gesture.gestureId % 2 != 1)) continue;
            } else {
                if ((sideSwapped || gesture.gestureId % 2 != 0) && (!sideSwapped || gesture.gestureId % 2 != 1)) continue;
            }
            data = data + encodeCommand(gesture.gestureId, gesture.actionId);
        }

        if (data.isEmpty()) {
            data = data + new GestureStore((byte) 0, (short) 0).toHex();
        }
        return HexUtils.hexStringToBytes(data);
    }
}
