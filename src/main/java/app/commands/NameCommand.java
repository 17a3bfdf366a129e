/*
 * Reads or writes a device name, depending on the constructor. The one-argument constructor sets
 * mode 0: build asks command 2560 for up to 100 bytes under nameType, and onPacket decodes the
 * name as UTF-8 for dispatchDeviceName with false as the flag. The two-argument constructor sets
 * mode 1: build sends command 2563 with the two bytes of nameType through addRequest, and onPacket
 * sets lastStatus to 0 on status 0.
 */
package app.commands;

import app.mmi.AbstractMmiStage;
import app.mmi.MmiManager;
import app.request.MmiRequest;
import util.ByteUtils;
import java.util.Arrays;
import role.Side;

public class NameCommand extends AbstractMmiStage {
    /**
     * Fixed by the constructor used: 0 for the read and 1 for the write.
     */
    public final int mode;
    public short nameType;

    public NameCommand(MmiManager manager) {
        super(manager);
        this.mode = 0;
        this.nameType = -3581;
        this.commandId = 2560;
        this.expectedSub = 91;
    }

    /**
     * Only this constructor sets isWrite. The read constructor leaves it at the inherited value.
     */
    public NameCommand(MmiManager manager, short nameType) {
        super(manager);
        this.mode = 1;
        this.commandId = 2563;
        this.expectedSub = 91;
        this.nameType = nameType;
        this.isWrite = true;
    }

    /**
     * Called only by the mode 1 path of build. Overriding it changes how the write is queued but
     * not the read.
     */
    public void addRequest(MmiRequest request) {
        this.queue.offer(request);
        this.pending.put(this.stageName, request);
    }

    @Override
    public void build() {
        switch (this.mode) {
            case 0:
                byte[] typeBytes = ByteUtils.shortToBytes(this.nameType);
                byte[] sizeBytes = ByteUtils.shortToBytes((short) 100);
                byte[] data = {typeBytes[0], typeBytes[1], sizeBytes[0], sizeBytes[1]};
                MmiRequest request = new MmiRequest((byte) 90, 2560, data);
                this.queue.offer(request);
                this.pending.put(this.stageName, request);
                return;
            default:
                byte[] nameBytes = ByteUtils.shortToBytes(this.nameType);
                MmiRequest setRequest = new MmiRequest((byte) 90, 2563, null);
                setRequest.setPayload(nameBytes);
                addRequest(setRequest);
                return;
        }
    }

    @Override
    public final void onPacket(int responseId, byte[] data, byte status, int responseSub) {
        switch (this.mode) {
            case 0:
                ByteUtils.toHexString(data);
                this.logger.getClass();
                // Replies shorter than 8 bytes are skipped, because the length is read from bytes
                // 6 and 7.
                if (responseId == 2560 && data.length >= 8) {
                    short nameLength = (short) ByteUtils.bytesToInt(data[7], data[6]);
                    this.logger.getClass();
                    MmiRequest request = this.pending.get(this.stageName);
                    String name;
                    if (nameLength > 0) {
                        // Clamping to data.length keeps the copy inside the reply: length 40 in a
                        // 20-byte reply yields bytes 8 to 19.
                        byte[] nameBytes = Arrays.copyOfRange(data, 8, Math.min(nameLength + 8, data.length));
                        try {
                            name = new String(nameBytes, "UTF-8");
                        } catch (Exception e) {
                            this.logger.logException(e);
                            name = ByteUtils.toText(nameBytes);
                        }
                    } else {
                        name = "";
                    }
                    byte side = (this.isRelay ? Side.PARTNER : Side.AGENT).code;
                    this.dispatcher.dispatchDeviceName(side, false, name);
                    request.getClass();
                    this.lastStatus = 0;
                }
                return;
            default:
                this.logger.getClass();
                this.pending.get(this.stageName).getClass();
                // A nonzero status leaves lastStatus unchanged.
                if (status == 0) {
                    this.lastStatus = 0;
                    return;
                }
                return;
        }
    }
}
