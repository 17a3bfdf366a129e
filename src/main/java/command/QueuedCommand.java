/*
 * Every PEQ step extends this class: a subclass supplies request(), built with the framing
 * helpers, and may override onReply. start() resets the flags, replaces the manager's timeout
 * timer and queues the step on the transport, whose getPayload call builds the bytes. handleResp
 * filters packets by relay id and op, releases the transport key, then either marks the step
 * completed or aborts the whole command. Write steps keep their key and record with writes() when
 * queued, so a room step ahead of them can size its request from the queue.
 */
package command;

import app.relay.Destination;
import app.relay.QueuedPacket;
import app.request.MmiRequest;
import bluetooth.host.PacketQueue;
import bluetooth.queue.Priority;
import peq.PeqManager;
import protocol.PeqExchangeStep;
import util.ByteUtils;

import java.util.Arrays;
import java.util.Timer;

/**
 * Common body of the PEQ steps (command.* and protocol.*) that PeqManager and LorvevelEqController
 * queue in PeqData.pendingWrites. A step sends one request through the manager's host under
 * the key "LorvevelPEQ" (the key PeqManager releases with transport.replyReceived("LorvevelPEQ")), arms
 * the manager's reply timeout and takes its reply.
 *
 * The steps carry the PEQ records on the earbuds' NV ops (0x0A00 read: key and size, answered with
 * the record's length and the record; 0x0A01 write: key and record; 0x0A03 room for a record: key
 * and length; 0x0A09 reload: key; the last three answered with a status, 0 done), to the agent or,
 * relayed with 0x0D01, to the partner picked from the relay destinations (0x0D00). The records:
 * the group table (GROUP_TABLE: a two-byte group count, then per group a two-byte entry count and
 * four-byte entries, the first entry's last two bytes the group's coefficient key), the active
 * group's position (GROUP_INDEX), the factory group table (DEFAULT_GROUP_TABLE), the coefficients
 * heard now (RUNNING_COEFFICIENTS), and per custom slot its coefficients (0xF27C + slot), UI data
 * (0xEF00 + slot) and group info (0xEF10 + slot). Multi-byte numbers go low byte first.
 *
 * A reply ends the step (completed, so PeqManager starts the next one); a write the earbuds refuse
 * ends the command with its failure result (PeqDispatcher.notifyCommandEnd).
 */
public abstract class QueuedCommand implements PeqExchangeStep, PacketQueue.Packet {
    public static final int NV_READ = 0x0A00;
    public static final int NV_WRITE = 0x0A01;
    public static final int NV_ROOM = 0x0A03;
    public static final int NV_RELOAD = 0x0A09;
    public static final int DESTINATIONS = 0x0D00;
    public static final int RELAY = 0x0D01;

    public static final int GROUP_TABLE = 0xEF20;
    public static final int GROUP_INDEX = 0xEF21;
    public static final int DEFAULT_GROUP_TABLE = 0xEF22;
    public static final int RUNNING_COEFFICIENTS = 0xEF23;

    /** The size a read asks for: more than any PEQ record. */
    public static final short READ_SIZE = 4096;

    /**
     * The shared manager: steps read and change its timer, transport, partner, queued steps and
     * current command.
     */
    public final PeqManager manager;
    /**
     * start clears all four flags. handleResp clears waiting and sets completed on any reply with
     * the right op, success or failure, and this class leaves responded and ok false.
     */
    public boolean waiting;
    public boolean responded;
    public boolean ok;
    public boolean completed;

    /** The op of the request sent (the inner op for a relayed one), which its reply must carry. */
    public int op;
    /** Whether the step goes to the partner, relayed. */
    public boolean toPartner;

    protected QueuedCommand(PeqManager manager) {
        this.manager = manager;
    }

    /** The request this step sends (built with read, write, room, reload or destinations). */
    protected abstract byte[] request();

    /**
     * Takes the reply's payload (after the op); true when the step succeeded. By default the
     * payload's first byte is the status, 0 done.
     */
    protected boolean onReply(byte[] payload) {
        // An empty payload fails, so a reply with nothing after the op ends the step as a refusal.
        return payload.length > 0 && payload[0] == 0;
    }

    /** The key and record a write step writes, taken when it is queued (writes). */
    protected int recordKey = -1;
    /**
     * A step that never calls writes keeps key -1 and an empty record, which a room step ahead of
     * it sends as key bytes FF FF and length 0.
     */
    protected byte[] recordBytes = new byte[0];

    /** The key a write step writes, for the room step queued before it; -1 for other steps. */
    public int writeKey() {
        return recordKey;
    }

    /** The record a write step writes. */
    public byte[] writeRecord() {
        return recordBytes;
    }

    /** Makes this a write of the record under the key (low byte first), as they are now. */
    protected final void writes(byte[] keyBytes, byte[] record) {
        recordKey = key(keyBytes);
        recordBytes = record == null ? new byte[0] : record.clone();
    }

    /** The request of a write step. */
    protected final byte[] writeRequest() {
        return write(writeKey(), writeRecord());
    }

    @Override
    public void start() {
        waiting = true;
        responded = false;
        ok = false;
        completed = false;
        // Any earlier timer is cancelled first so that one timeout runs at a time. The daemon
        // Timer fires PeqTimeoutTask once after timeoutPeriod milliseconds unless it is cancelled.
        manager.cancelTimeout();
        manager.timeoutTask = manager.new PeqTimeoutTask();
        manager.timeoutTimer = new Timer(true);
        manager.timeoutTimer.schedule(manager.timeoutTask, manager.timeoutPeriod);
        if (manager.transport != null) {
            manager.transport.enqueue(this);
        }
    }

    @Override
    public boolean isWaitingResp() {
        return waiting;
    }

    /**
     * The reply ends the step: a packet for another request (another op) leaves it waiting. On
     * success the step is completed without being marked responded, the way PeqManager moves on
     * to the next step; a refusal clears the command's queued steps and ends it with its failure.
     */
    @Override
    public void handleResp(byte[] packet, int id, byte type) {
        byte[] reply = packet;
        if (toPartner) {
            // A relayed reply must arrive under RELAY with at least 14 bytes: 8 before the inner
            // reply plus its 6-byte header. The inner reply is cut out from index 8.
            if (id != RELAY || packet.length < 14) {
                return;
            }
            reply = Arrays.copyOfRange(packet, 8, packet.length);
        }
        // Bytes 4 and 5 carry the reply's op, low byte first, so a read step matches only when
        // they are 00 0A.
        if (reply.length < 6 || ByteUtils.bytesToInt(reply[5], reply[4]) != op) {
            return;
        }
        waiting = false;
        // The key is released before onReply runs, so a failing reply frees the transport too.
        manager.transport.replyReceived("LorvevelPEQ");
        if (onReply(Arrays.copyOfRange(reply, 6, reply.length))) {
            completed = true;
            return;
        }
        // The current command is captured before it is cleared so that the listeners are told
        // which one failed. Clearing pendingWrites leaves none of its later steps to start.
        PeqManager.PeqCommand failed = manager.currentCommand;
        manager.peqData.clearPending();
        manager.currentCommand = null;
        completed = true;
        manager.listeners.notifyCommandEnd(failed);
    }

    @Override
    public boolean isResponded() {
        return responded;
    }

    @Override
    public boolean isStageOk() {
        return ok;
    }

    @Override
    public boolean isCompleted() {
        return completed;
    }

    @Override
    public String describeStage() {
        return getClass().getSimpleName();
    }

    @Override
    public Priority getPriority() {
        return Priority.High;
    }

    @Override
    public String getKey() {
        return "LorvevelPEQ";
    }

    @Override
    public byte[] getPayload() {
        // Each call rebuilds the request, and frame records its op, so op matches the bytes last
        // handed out.
        return request();
    }

    /** A request with this op and payload, relayed to the partner when the step goes there. */
    protected final byte[] frame(int op, byte[] payload) {
        // op is set before wrapping, so a relayed step waits for the inner op rather than RELAY.
        this.op = op;
        MmiRequest request = new MmiRequest((byte) 0x5A, op, payload);
        if (!toPartner) {
            return request.toBytes();
        }
        Destination partner = manager.partner;
        // With no partner kept from a destinations reply, a destination of type 6 and id -1 is
        // used in its place.
        if (partner == null) {
            partner = new Destination();
            partner.type = 6;
            partner.id = -1;
        }
        return new QueuedPacket(partner, request).toBytes();
    }

    protected final byte[] read(int key) {
        // The key and READ_SIZE both go low byte first, so reading 0xEF21 sends 21 EF 00 10.
        return frame(NV_READ, join(ByteUtils.shortToBytes((short) key), ByteUtils.shortToBytes(READ_SIZE)));
    }

    protected final byte[] write(int key, byte[] record) {
        return frame(NV_WRITE, join(ByteUtils.shortToBytes((short) key), record));
    }

    protected final byte[] reload(int key) {
        return frame(NV_RELOAD, ByteUtils.shortToBytes((short) key));
    }

    /** Room for the record the next queued step writes. */
    protected final byte[] roomForNext() {
        // peek relies on this room step having already left pendingWrites, so that the head is the
        // write it reserves for. An empty queue sends key -1 and length 0.
        QueuedCommand next = manager.peqData.pendingWrites.peek();
        int key = next == null ? -1 : next.writeKey();
        byte[] record = next == null ? new byte[0] : next.writeRecord();
        // For example, a next write of a 40-byte record under 0xEF20 gives the payload 20 EF 28
        // 00.
        return frame(NV_ROOM, join(ByteUtils.shortToBytes((short) key), ByteUtils.shortToBytes((short) record.length)));
    }

    /** The relay destinations: the partner is the one of type 5. */
    protected final byte[] destinations() {
        return frame(DESTINATIONS, null);
    }

    /** Keeps the partner from the destinations' reply (type and id pairs after the status and count). */
    protected final boolean takeDestinations(byte[] payload) {
        // The first type-5 pair wins. With none, the step fails and manager.partner keeps its
        // earlier value. A trailing odd byte is skipped by the i + 1 bound.
        for (int i = 2; i + 1 < payload.length; i += 2) {
            if (payload[i] == 5) {
                Destination partner = new Destination();
                partner.type = payload[i];
                partner.id = payload[i + 1];
                manager.partner = partner;
                return true;
            }
        }
        return false;
    }

    /** The record of a read's reply (its length, then the record). */
    protected static byte[] record(byte[] payload) {
        if (payload.length < 2) {
            return new byte[0];
        }
        // The length is clamped to what arrived: payload 05 00 followed by 3 bytes gives those 3
        // bytes.
        int length = ByteUtils.bytesToInt(payload[1], payload[0]);
        return Arrays.copyOfRange(payload, 2, Math.min(payload.length, 2 + length));
    }

    /** A key given as two bytes, low byte first. */
    protected static int key(byte[] keyBytes) {
        return ByteUtils.bytesToInt(keyBytes[1], keyBytes[0]);
    }

    protected static byte[] join(byte[] a, byte[] b) {
        byte[] joined = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, joined, a.length, b.length);
        return joined;
    }
}
