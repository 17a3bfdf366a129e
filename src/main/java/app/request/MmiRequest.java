/*
 * Holds a command's type, id and payload and turns them into the byte frame sent to the device.
 * toBytes reads the public fields afresh on each call, so a changed id or payload shows in the
 * next frame.
 */
package app.request;

/**
 * One MMI request frame: a start byte, the type (0x5A expects a reply), the length of what follows
 * the length field (low byte first), the command id (low byte first), then the payload.
 */
public class MmiRequest {

    /** The frame's start byte. */
    public static final byte START = 0x05;

    public byte type;
    public int id;
    public byte[] payload;

    /** A null payload sends the header and id alone. */
    public MmiRequest(byte type, int id, byte[] payload) {
        this.type = type;
        this.id = id;
        this.payload = payload;
    }

    public final void setPayload(byte[] payload) {
        this.payload = payload;
    }

    public final byte[] toBytes() {
        int payloadLength = payload == null ? 0 : payload.length;
        // The length counts the two id bytes plus the payload: type 0x5A, id 0x0102 and payload
        // {0x07} give length 3 and the 7-byte frame 05 5A 03 00 02 01 07.
        int length = payloadLength + 2;
        byte[] frame = new byte[4 + length];
        frame[0] = START;
        frame[1] = type;
        frame[2] = (byte) (length & 0xFF);
        frame[3] = (byte) (length >> 8 & 0xFF);
        frame[4] = (byte) (id & 0xFF);
        frame[5] = (byte) (id >> 8 & 0xFF);
        if (payloadLength > 0) {
            System.arraycopy(payload, 0, frame, 6, payloadLength);
        }
        return frame;
    }
}
