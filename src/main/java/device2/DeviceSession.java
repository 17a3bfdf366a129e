package device2;

import command.QueuedCommand;
import protocol.PeqExchangeStep;
import util.ByteUtils;
import logging.Logger;

import java.util.LinkedList;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Process-wide singleton that holds the buffers, queues and readings of one device connection.
 */
public final class DeviceSession {

    public static DeviceSession instance;

    public static Object lock = new Object();

    public Logger state = Logger.INSTANCE;

    /** The same logger under the name LorvevelEqController reads. */
    public Logger logger = Logger.INSTANCE;

    public PeqExchangeStep encoder;

    public IndexHolder groupInfo;

    public byte[] readBuffer;

    public byte[] writeBuffer;

    public byte[] sendBuffer;

    public byte[] buffer;

    public ConcurrentLinkedQueue<QueuedCommand> pendingWrites = new ConcurrentLinkedQueue<QueuedCommand>();

    public byte[] headerBytes = new byte[2];

    public byte[] tailBytes = new byte[2];

    public byte[] portBytes = new byte[2];

    /** The coefficient key (62076 + index) low byte first, filled by PeqManager.sendPeqGroups. */
    public byte[] coefKeyBytes = new byte[2];

    /** The encoded UI data that PeqManager.sendUiData builds for its write step. */
    public byte[] uiDataBuffer;

    public byte flags = 0;

    public LinkedList<GroupInfo> readings = new LinkedList<>();

    public byte[] outBuffer;

    public byte[] recvBuffer;

    public byte[] ackBuffer;

    public static DeviceSession getInstance () {
        // Locking on the shared static lock makes sure only one instance is ever created, even
        // with several callers racing.
        synchronized (lock) {
            if (instance == null) {
                instance = new DeviceSession();
            }
        }
        return instance;
    }

    public final void clearPending() {
        pendingWrites.clear();
    }

    /**
     * The result is one-based but getReading is zero-based, so pass the result minus one. A miss
     * returns -1.
     */
    public final int indexOfReading(int value) {
        int index = 0;
        while (index < this.readings.size()) {
            int id = this.readings.get(index).categoryId;
            index++;
            // The returned position is one-based
            if (id == value) {
                return index;
            }
        }
        return -1;
    }

    public final GroupInfo getReading(int value) {
        // Out-of-range indexes, including -1, give null instead of throwing.
        return value >= 0 && value < this.readings.size() ? (this.readings.get(value)) : null;
    }

    public final byte[] getSendBuffer() {
        ByteUtils.toHexString(this.sendBuffer);

        return this.sendBuffer;
    }

    public final void setPort(int value) {
        // The port is offset by 61200 and stored low byte first. For example, value 5 gives 61205
        // (0xEF15), so portBytes becomes {0x15, 0xEF}.
        int portValue = value + 61200;
        this.portBytes[0] = (byte)(portValue & 255);
        this.portBytes[1] = (byte)(portValue >> 8 & 255);
    }

    public final void setSendBuffer(byte[] value) {
        ByteUtils.toHexString(value);
        this.sendBuffer = value;
    }
}
