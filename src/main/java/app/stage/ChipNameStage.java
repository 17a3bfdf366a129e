/*
 * Reads the chip name: one 0x5A request asks for up to 1000 bytes stored under NV key 0x1002, and
 * a reply of event 0x0A00 and packetType 0x5B is cut to its stated length, unpacked to text and
 * passed to every registered listener. An empty name counts as a failure while retries remain.
 * Success is decided by the resultCode this class sets, which CommonStage.onResponse reads after
 * handleResponse returns.
 */
package app.stage;

import app.control.ControlListener;
import app.control.ControlSession;
import app.request.MmiRequest;
import role.Side;
import util.ByteUtils;

public final class ChipNameStage extends CommonStage {
    static final int NAME_BLOCK = 0x1000 + 2;
    public int nvKey;
    public int retryCount;

    public ChipNameStage(ControlSession controller) {
        super(controller);
        nvKey = NAME_BLOCK;
        retryCount = 0;
        name = "CommonStageReadChipName";
        Side role = Side.AGENT;
    }

    @Override
    public final void enqueueCommand() {

        // The payload is the two key bytes followed by the two bytes of the 1000 read length, four
        // bytes in all.
        final byte[] blockBytes = ByteUtils.shortToBytes((short) nvKey);
        int eventType = 0x0A00;
        byte packetType = 0x5B;
        // Expected type and packetType are reset each time a request is queued, so matching always
        // uses these values.
        expectedType = eventType;
        expectedPacketType = packetType;

        // The payload starts null and is set just below.
        final MmiRequest req = new MmiRequest((byte) 0x5A, eventType, null);

        short maxLength = 1000;
        final byte[] sizeBytes = ByteUtils.shortToBytes(maxLength);
        req.setPayload(new byte[]{blockBytes[0], blockBytes[1], sizeBytes[0], sizeBytes[1]});

        pendingCommands.offer(req);
        sentCommands.put(name, req);
    }

    @Override
    public final void handleResponse(int eventType, byte[] payload, byte resultCode, final int packetType) {
        final int offset = 8;
        if (payload == null || payload.length < offset) {
            this.succeeded = false;
            this.resultCode = 0x01;
            return;
        }

        // The data length is built from bytes 6 and 7 of the reply, and the name data starts at
        // offset 8.
        int byteCount = ByteUtils.bytesToInt(payload[7], payload[6]);

        // A length that runs past the payload fails instead of reading out of range; for example,
        // a length of 10 with a 15-byte payload leaves only 7 bytes after the offset, so it fails.
        if (byteCount < 0 || byteCount > payload.length - offset) {
            this.succeeded = false;
            this.resultCode = 0x01;
            return;
        }

        // With maxRetries at 2, the first two empty replies fail, and the third passes on to
        // report an empty name.
        if (byteCount == 0 && retryCount < maxRetries) {
            ++retryCount;

            this.succeeded = false;
            this.resultCode = 0x01;
            return;
        }

        final byte[] bytes = new byte[byteCount];
        System.arraycopy(payload, offset, bytes, 0, bytes.length);
        final byte[] unpacked = ByteUtils.unpack(bytes);
        String chipName = ByteUtils.toText(unpacked);

        // Setting resultCode to 0 is what makes onResponse mark the stage succeeded.
        this.succeeded = true;
        this.resultCode = 0x00;

        // Listeners come from the shared registry, and null entries are skipped.
        for (final ControlListener controlListener : registry.listeners.values()) {
            if (controlListener != null) {
                controlListener.onChipName(chipName);
            }
        }
    }
}
