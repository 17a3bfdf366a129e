/*
 * Reads a device name stored under nvKey with command 2560, asking for up to 100 bytes. onPacket
 * takes the name length from bytes 6 and 7 and the name from offset 8, clamped to the end of the
 * reply. It hands the name to dispatchDeviceName with true as the flag and with the agent side
 * code, or the partner code when isRelay is set.
 */
package app.commands;

import app.mmi.AbstractMmiStage;
import app.mmi.MmiManager;
import app.request.MmiRequest;
import util.ByteUtils;
import java.util.Arrays;
import role.Side;

public class GetNameInfo extends AbstractMmiStage {
    public short nvKey;

    public GetNameInfo(MmiManager manager) {
        super(manager);
        this.nvKey = -3582;
        this.commandId = 2560;
        this.expectedSub = 91;
    }

    @Override
    public void build() {
        byte[] typeBytes = ByteUtils.shortToBytes(this.nvKey);
        byte[] sizeBytes = ByteUtils.shortToBytes((short) 100);
        // The payload is the two bytes of nvKey followed by the two bytes of 100.
        byte[] data = {typeBytes[0], typeBytes[1], sizeBytes[0], sizeBytes[1]};
        MmiRequest request = new MmiRequest((byte) 90, 2560, data);
        this.queue.offer(request);
        this.pending.put(this.stageName, request);
    }

    @Override
    public final void onPacket(int responseId, byte[] data, byte status, int responseSub) {
        ByteUtils.toHexString(data);
        this.logger.getClass();
        // Replies shorter than 8 bytes are skipped, because the length is read from bytes 6 and 7.
        if (responseId == 2560 && data.length >= 8) {
            MmiRequest request = this.pending.get(this.stageName);
            String name = "";
            short nameLength = (short) ByteUtils.bytesToInt(data[7], data[6]);
            this.logger.getClass();
            // A length of zero or less reports an empty name. Clamping with Math.min keeps the
            // copy inside the reply: length 20 in a 15-byte reply gives bytes 8 to 14.
            if (nameLength > 0) {
                name = ByteUtils.toText(Arrays.copyOfRange(data, 8, Math.min(nameLength + 8, data.length)));
            }
            byte side = (this.isRelay ? Side.PARTNER : Side.AGENT).code;
            this.dispatcher.dispatchDeviceName(side, true, name);
            request.getClass();
            this.lastStatus = 0;
        }
    }
}
