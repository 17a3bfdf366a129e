package app.packet;

import app.request.MmiRequest;

public final class PrefixedPacket extends MmiRequest {

    public PrefixedPacket(byte[] data, int nvKey) {
        super((byte) 0x5A, 0x0A01, null);
        // Payload is the nvKey in little-endian order followed by the data
        byte[] payload = new byte[data.length + 2];
        payload[0] = (byte) (nvKey & 0xFF);
        // High byte. Keys above 0xFFFF lose their upper bits, e.g. 0x10203 gives 03 02.
        payload[1] = (byte) (nvKey >> 8 & 0xFF);
        System.arraycopy(data, 0, payload, 2, data.length);
        setPayload(payload);
    }
}
