/*
 * Requests firmware information with command 7177. The payload is a count byte followed by
 * queryIds, which by default is count 1 and the single byte -1. onPacket accepts only status-0
 * replies of at least 10 bytes, takes the info length from byte 9 and copies that many bytes from
 * offset 10. Info longer than 20 bytes is split into blocks of 6, 3, 20 and 20 bytes. Only the
 * side code reaches the listeners, through onFwInfoRead.
 */
package app.commands;

import app.mmi.AbstractMmiStage;
import app.mmi.MmiEventListener;
import hexcodec.HexUtils;
import app.mmi.MmiManager;
import app.request.MmiRequest;
import util.ByteUtils;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import role.Side;

public class GetFwInfo extends AbstractMmiStage {
    public byte[] queryIds;
    public Side side;

    public GetFwInfo(MmiManager manager, Side side) {
        super(manager);
        this.queryIds = new byte[]{-1};
        this.side = side;
        this.stageName = "00_GetFwInfo";
        this.commandId = 7177;
        this.expectedSub = 93;
    }

    @Override
    public final void onPacket(int responseId, byte[] data, byte status, int responseSub) {
        String hex;
        this.logger.getClass();
        MmiRequest request = this.pending.get(this.stageName);
        if (status != 0) {
            request.getClass();
            return;
        }
        if (data.length < 10) {
            request.getClass();
            return;
        }
        byte infoType = data[7];
        byte infoLength = data[9];
        // Rejects a negative length, a length that runs past the reply, and lengths 21 to 48,
        // which cannot hold the four blocks ending at offset 49. For example, a 30-byte reply
        // allows at most 20 info bytes, because 30 - 10 = 20.
        if (infoLength < 0 || infoLength > data.length - 10 || (infoLength > 20 && infoLength < 49)) {
            request.getClass();
            return;
        }
        byte[] info = new byte[infoLength];
        System.arraycopy(data, 10, info, 0, infoLength);
        // The blocks start at offsets 0, 6, 9 and 29 of info. The last one ends at 49, which is
        // the smallest length above 20 that the check lets through.
        if (infoLength > 20) {
            byte[] firstBlock = new byte[6];
            System.arraycopy(info, 0, firstBlock, 0, 6);
            byte[] secondBlock = new byte[3];
            System.arraycopy(info, 6, secondBlock, 0, 3);
            byte[] thirdBlock = new byte[20];
            System.arraycopy(info, 9, thirdBlock, 0, 20);
            byte[] fourthBlock = new byte[20];
            System.arraycopy(info, 29, fourthBlock, 0, 20);
            HexUtils.hexStringToBytes(ByteUtils.toHexString(thirdBlock).replace(" ", ""));
            hex = ByteUtils.toHexString(fourthBlock);
        } else {
            hex = ByteUtils.toHexString(info);
        }
        HexUtils.hexStringToBytes(hex.replace(" ", ""));
        Side currentSide = this.side;
        for (MmiEventListener listener : this.dispatcher.listeners.values()) {
            if (listener != null) {
                listener.onFwInfoRead(currentSide.code);
            }
        }
    }

    /**
     * The hook build uses to queue the request and record it under stageName for onPacket to
     * fetch.
     */
    public void addRequest(MmiRequest request) {
        this.queue.offer(request);
        this.pending.put(this.stageName, request);
    }

    @Override
    public final void build() {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // The count byte precedes the ids. ByteArrayOutputStream.write(int) keeps only the low
        // eight bits of the length.
        stream.write(this.queryIds.length);
        try {
            stream.write(this.queryIds);
        } catch (IOException e) {
            e.printStackTrace();
        }
        byte[] data = stream.toByteArray();
        MmiRequest request = new MmiRequest((byte) 90, 7177, null);
        request.setPayload(data);
        addRequest(request);
    }
}
