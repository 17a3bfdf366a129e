/*
 * Builds a byte frame of header bytes, then length bytes, then payload, with both shorts converted
 * by ByteUtils.shortToBytes; toBytes concatenates the three arrays in that order.
 */
package device;

import collect.ByteCollector;
import util.ByteUtils;

import java.util.ArrayList;

public final class PacketFrame {

    public byte[] headerBytes;

    public byte[] lengthBytes;

    public byte[] payload;

    /**
     * The length is stored as given and is not derived from payload.length, so the caller decides
     * what it records.
     */
    public PacketFrame(short header, short length, byte[] payload) {
        this.headerBytes = ByteUtils.shortToBytes(header);
        this.lengthBytes = ByteUtils.shortToBytes(length);
        this.payload = payload;
    }

    public final byte[] toBytes() {
        ArrayList<Byte> result = new ArrayList<>();
        byte[] header = this.headerBytes;
        int headerLength = header.length;
        // outIndex is only used by the final copy loop.
        int outIndex = 0;
        // ByteCollector.append adds the byte to the list and returns the next index
        for (int headerIndex = 0; headerIndex < headerLength; headerIndex = ByteCollector.append(header[headerIndex], result, headerIndex, 1)) {}

        byte[] length = this.lengthBytes;
        int lengthLength = length.length;
        for (int lengthIndex = 0; lengthIndex < lengthLength; lengthIndex = ByteCollector.append(length[lengthIndex], result, lengthIndex, 1)) {}

        byte[] payload = this.payload;
        int payloadLength = payload.length;
        // A null payload throws NullPointerException here, after the header and length have been
        // collected.
        for (int payloadIndex = 0; payloadIndex < payloadLength; payloadIndex = ByteCollector.append(payload[payloadIndex], result, payloadIndex, 1)) {}

        // The output size is the sum of the three array lengths, and each boxed Byte is unboxed
        // into the primitive array.
        byte[] bytes = new byte[result.size()];
        for (; outIndex < result.size(); outIndex++) {
            bytes[outIndex] = result.get(outIndex);
        }
        return bytes;
    }
}
