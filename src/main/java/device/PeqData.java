/*
 * Shared PEQ exchange state reached through getInstance: the queue of pending steps, byte buffers
 * that steps fill from replies for later steps or listeners, the parsed group list, and two-byte
 * record keys held low byte first. A step's reply handler writes here, for example ackBuffer,
 * groupSetting or activeGroup, and whatever runs next reads the result.
 */
package device;

import command.QueuedCommand;
import protocol.PeqExchangeStep;
import util.ByteUtils;
import logging.Logger;

import java.util.LinkedList;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Process-wide singleton that holds the buffers, queues and groups of one device connection.
 */
public final class PeqData {

    public static PeqData instance;

    public static Object lock = new Object();

    public Logger logger = Logger.INSTANCE;

    public PeqExchangeStep currentStage;

    public GroupSetting groupSetting;

    public byte[] readBuffer;

    public byte[] writeBuffer;

    public byte[] sendBuffer;

    public byte[] buffer;

    /**
     * FIFO order matters: roomForNext peeks at the head for the write that follows it, and
     * clearPending empties the queue when a step is refused.
     */
    public ConcurrentLinkedQueue<QueuedCommand> pendingWrites = new ConcurrentLinkedQueue<QueuedCommand>();

    public byte[] headerBytes = new byte[2];

    public byte[] uiDataKey = new byte[2];

    public byte[] portBytes = new byte[2];

    /** The coefficient key (62076 + index) low byte first, filled by PeqManager.sendPeqGroups. */
    public byte[] coefKeyBytes = new byte[2];

    /** The encoded UI data that PeqManager.sendUiData builds for its write step. */
    public byte[] uiDataBuffer;

    /**
     * Set from the first byte of the group-index record, and stays 0 when that record is empty.
     */
    public byte activeGroup = 0;

    public LinkedList<GroupInfo> groups = new LinkedList<>();

    public byte[] outBuffer;

    public byte[] recvBuffer;

    public byte[] ackBuffer;

    public static PeqData getInstance () {
        // Locking on the shared static lock makes sure only one instance is ever created, even
        // with several callers racing.
        synchronized (lock) {
            if (instance == null) {
                instance = new PeqData();
            }
        }
        return instance;
    }

    public final void clearPending() {
        // Only the queue is emptied; buffers and groups keep their contents.
        pendingWrites.clear();
    }

    /**
     * The result is one-based but getGroup is zero-based, so pass the result minus one. A miss
     * returns -1.
     */
    public final int positionOf(int categoryId) {
        // For example, with category ids 101, 102 and 7 in that order, positionOf(102) returns 2
        // and getGroup(1) gives that entry. With duplicates, the first match wins.
        int index = 0;
        while (index < this.groups.size()) {
            int id = this.groups.get(index).categoryId;
            index++;
            // The returned position is one-based
            if (id == categoryId) {
                return index;
            }
        }
        return -1;
    }

    public final GroupInfo getGroup(int index) {
        // Out-of-range indexes, including -1, give null instead of throwing.
        return index >= 0 && index < this.groups.size() ? (this.groups.get(index)) : null;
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
        // The caller's array is kept, not copied, so later changes to it show here.
        this.sendBuffer = value;
    }
}
