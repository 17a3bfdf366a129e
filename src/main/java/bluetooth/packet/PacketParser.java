/*
 * Sits between raw byte traffic and whole frames. Outgoing data is cut into mtu-sized pieces
 * appended to txPackets. Incoming chunks collect in rxBuffer until a full frame can be cut out and
 * queued in rxPackets, and consumers take frames from the front and drop them with removeRxPacket.
 */
package bluetooth.packet;

import java.util.ArrayList;

import app.request.MmiRequest;
import bluetooth.buffer.BoundedList;
import logging.Logger;

/**
 * Cuts outgoing data into link-sized pieces and joins incoming bytes into whole frames. A frame is
 * the start byte, the type, the length of the rest (two bytes, low byte first) and the rest, as
 * MmiRequest.toBytes builds it. Callers lock on each list while they use it.
 */
public abstract class PacketParser {

    public Logger logger = Logger.INSTANCE;

    /** Incoming bytes not yet part of a whole frame. */
    public ArrayList<Byte> rxBuffer = new ArrayList<Byte>();
    /** Whole incoming frames, oldest first. */
    public BoundedList<byte[]> rxPackets = new BoundedList<byte[]>(5000);
    /** Outgoing pieces, in sending order. */
    public ArrayList<byte[]> txPackets = new ArrayList<byte[]>();

    /** Splits the data into pieces of at most mtu bytes. False for no data or no room. */
    public boolean parseTxDataToPacket(byte[] data, int mtu) {
        if (data == null || mtu <= 0) {
            return false;
        }
        synchronized (txPackets) {
            // Data of 10 bytes with mtu 4 becomes pieces of 4, 4 and 2 bytes; an empty array adds
            // nothing yet still returns true.
            for (int offset = 0; offset < data.length; offset += mtu) {
                int size = Math.min(mtu, data.length - offset);
                byte[] piece = new byte[size];
                System.arraycopy(data, offset, piece, 0, size);
                txPackets.add(piece);
            }
        }
        return true;
    }

    /**
     * Adds the bytes to rxBuffer and moves every whole frame to rxPackets. Bytes before a start
     * byte are dropped. False for null data.
     */
    public boolean parseRxData(byte[] data) {
        if (data == null) {
            return false;
        }
        synchronized (rxBuffer) {
            for (byte b : data) {
                rxBuffer.add(b);
            }
            while (true) {
                // Skipping ahead to a start byte lets the parser pick up the framing again after
                // stray or partial data.
                while (!rxBuffer.isEmpty() && rxBuffer.get(0) != MmiRequest.START) {
                    rxBuffer.remove(0);
                }
                // Four bytes are needed to read the length, so fewer stay buffered for the next
                // call.
                if (rxBuffer.size() < 4) {
                    return true;
                }
                // The length is the byte count after the four header bytes: 05 5A 03 00 followed
                // by three bytes gives length 3 and a 7-byte frame, and a shorter buffer waits for
                // more data.
                int length = (rxBuffer.get(2) & 0xFF) | (rxBuffer.get(3) & 0xFF) << 8;
                int total = 4 + length;
                if (rxBuffer.size() < total) {
                    return true;
                }
                byte[] frame = new byte[total];
                for (int i = 0; i < total; i++) {
                    frame[i] = rxBuffer.get(i);
                }
                rxBuffer.subList(0, total).clear();
                // rxPackets is locked while rxBuffer is still held, so code that holds rxPackets
                // should not then wait for rxBuffer.
                synchronized (rxPackets) {
                    // When the list is full the frame is lost, because its bytes are already gone
                    // from rxBuffer.
                    if (!rxPackets.add(frame)) {
                        logger.log("PacketParser", "rx packet list is full");
                    }
                }
            }
        }
    }

    /** Drops the oldest whole frame, if any. */
    public void removeRxPacket() {
        synchronized (rxPackets) {
            if (rxPackets.size() > 0) {
                rxPackets.remove(0);
            }
        }
    }
}
