package app.mmi;

import android.os.Handler;
import android.os.Looper;

import bluetooth.host.PacketQueue;
import app.relay.Destination;
import app.relay.QueuedPacket;
import app.request.MmiRequest;
import bluetooth.queue.Priority;
import logging.Logger;
import util.ByteUtils;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

/**
 * Base stage for the Lorvevel MMI interface.
 * Builds requests into its queue, hands itself to the packet queue and
 * processes the matching responses.
 */
public class AbstractMmiStage implements MmiStage, PacketQueue.Packet {

    public MmiManager session;
    public MmiEventDispatcher dispatcher;
    public Logger logger = Logger.INSTANCE;

    public ConcurrentLinkedQueue<MmiRequest> queue;
    public volatile boolean succeeded;
    public String stageName = "LorvevelMmiStage";

    public boolean ready = false;
    public int maxSends = 0;
    public int sendCount = 0;
    public byte lastStatus = -1;
    public int commandId = 0;
    public byte expectedSub = 91;
    public Priority priority = Priority.High;

    public boolean busy = false;
    public boolean finished = false;
    public boolean isRelay = false;
    /** Set by the stages that write to the device. */
    public boolean isWrite = false;
    public int relayCommandId = 3329;
    public byte relaySub = 93;

    public LinkedHashMap<String, MmiRequest> pending;

    public static boolean sideSwapped;

    /**
     * Creates a new stage bound to the given command queue.
     *
     * @param session the session value.
     */
    public AbstractMmiStage(MmiManager session) {
        // Creates the shared MmiEventDispatcher lazily under its lock, so stages constructed concurrently
        // all end up holding the same instance.
        synchronized (MmiEventDispatcher.lock) {
            if (MmiEventDispatcher.instance == null) {
                MmiEventDispatcher.instance = new MmiEventDispatcher();
            }
        }
        dispatcher = MmiEventDispatcher.instance;
        this.session = session;
        queue = new ConcurrentLinkedQueue<>();
        pending = new LinkedHashMap<>();
        expectedSub = 91;
        stageName = this.getClass().getSimpleName();
    }

    /**
     * Checks current phase or activity.
     *
     * @return boolean state.
     */
    @Override
    public final boolean isActive() {
        return busy;
    }

    /**
     * Counts another send attempt and, while attempts remain, hands the
     * stage to the packet queue again on the main thread.
     */
    @Override
    public final boolean advance() {
        // The count rises before the comparison. With the default maxSends of 0 the first call
        // returns false and nothing is resent. With maxSends 2, calls one and two return true and
        // call three returns false.
        sendCount += 1;

        if (sendCount <= maxSends) {
            // The stage rebuilds only once its queue has drained, so a request still waiting is
            // not added a second time.
            if (queue.isEmpty()) {
                build();
            }

            // The enqueue runs later on the main looper. The queue is checked again there because
            // it may have been polled empty in the meantime.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    AbstractMmiStage stage = AbstractMmiStage.this;
                    stage.queue.size();
                    if (stage.queue.size() != 0) {
                        stage.session.transport.enqueue(stage);
                    }
                }
            });

            // True means a resend was scheduled, not that anything was sent.
            return true;
        }
        return false;
    }

    /**
     * Returns the stage name.
     *
     * @return the stage name.
     */
    @Override
    public final String getStageName() {
        return stageName;
    }

    /**
     * Checks incoming payload metadata.
     *
     * @param data packet byte array payload.
     * @param op   packet operation OpCode.
     * @param sub  packet sub-operation OpCode.
     * @return boolean state.
     */
    @Override
    public final boolean matchesResponse(byte[] data, int op, int sub) {
        boolean matches = false;
        try {
            if (isRelay) {
                // In relay mode the inner packet starts at byte 8 of the outer one, so data of 8
                // bytes or fewer never matches.
                if (data.length < 9) {
                    return matches;
                }
                byte[] inner = Arrays.copyOfRange(data, 8, data.length);
                byte innerSub = inner[1];
                int innerCommandId = ByteUtils.bytesToInt(inner[5], inner[4]);
                matches = (innerSub == relaySub && innerCommandId == relayCommandId);
            } else {
                matches = (sub == expectedSub) && (op == commandId);
            }
        } catch (Exception e) {
            // Any exception while reading the inner packet counts as no match rather than
            // propagating.
            logger.logException(e);
            matches = false;
        }
        return matches;
    }

    /**
     * Handles an incoming response from the device.
     *
     * @param data incoming payload byte array.
     * @param op  response operation OpCode.
     * @param sub response sub-operation OpCode.
     */
    @Override
    public final void onResponse(byte[] data, int op, int sub) {
        ByteUtils.toHexString(data);

        if (op != commandId || sub != expectedSub) {
            return;
        }
        // Cleared before unwrapping, so a relay response whose inner ids don't match leaves the
        // stage marked as failed.
        succeeded = false;

        byte packetSub;
        if (isRelay) {
            byte[] inner = java.util.Arrays.copyOfRange(data, 8, data.length);
            packetSub = inner[1];
            int packetOp = ByteUtils.bytesToInt(inner[5], inner[4]);
            if (packetSub != relaySub || packetOp != relayCommandId) {
                return;
            }
            // From here on, data, op and sub describe the inner packet, so the status offsets
            // below and onPacket both apply to it.
            data = inner;
            sub = packetSub;
            op = packetOp;
        }

        // Ops 2304 and 2305 carry the status byte at index 8 and all other ops at index 6. Shorter
        // data throws out of this method uncaught.
        if (op == 2304 || op == 2305) {
            lastStatus = data[8];
        } else {
            lastStatus = data[6];
        }

        // onPacket runs first, and succeeded is then derived from lastStatus as onPacket leaves
        // it: 0 gives true, anything else gives false.
        onPacket(op, data, lastStatus, sub);
        if (lastStatus == 0) {
            succeeded = true;
        } else {
            succeeded = false;
        }
    }

    /**
     * Checks if completed successfully.
     *
     * @return boolean state.
     */
    @Override
    public final boolean isSucceeded() {
        return succeeded;
    }

    /**
     * Checks if target is ready for operation.
     *
     * @return boolean state.
     */
    @Override
    public final boolean isReady() {
        return ready;
    }

    /**
     * Takes the next queued request and returns its bytes.
     */
    @Override
    public final byte[] getPayload() {
        // Each call consumes one queued request. It returns null once the queue is empty.
        MmiRequest req = queue.poll();
        if (req != null) {
            // Requests of type 0x5A mark the stage busy and restart the session's flush timer
            if (req.type == 90) {
                busy = true;
                try {
                    // Tries to take the lock at once, then waits up to 3 seconds. The timer is
                    // replaced only while the lock is held.
                    if (session.timerLock.tryLock() || session.timerLock.tryLock(3000L, TimeUnit.MILLISECONDS)) {
                        // Cancelling first keeps at most one flush task pending. The new one fires
                        // after session.timeoutMs.
                        session.cancelTimers();
                        session.timer = new Timer();
                        session.timeoutTask = session.new ResponseTimeoutTask();
                        session.timer.schedule(session.timeoutTask, session.timeoutMs);
                    }
                } catch (Exception e) {
                    session.logger.logException(e);
                } finally {
                    if (session.timerLock.isHeldByCurrentThread()) session.timerLock.unlock();
                }
            }
            return req.toBytes();
        }
        return null;
    }

    /**
     * Gets the target priority.
     */
    @Override
    public final Priority getPriority() {
        return priority;
    }

    /**
     * Checks current queue state.
     *
     * @return boolean state.
     */
    @Override
    public final boolean isFinished() {
        return finished;
    }

    /**
     * Retrieves the target identifier.
     */
    @Override
    public final String getKey() {
        // Every stage reports the same key, whatever its subclass.
        return "LorvevelMMI";
    }

    /**
     * Wraps a request with the session's listener, or a default one when none is set.
     *
     * @param request MmiRequest to wrap
     * @return wrapped QueuedPacket
     */
    public final QueuedPacket wrap(MmiRequest request) {
        QueuedPacket packet;
        // When the session has no listener, each call builds a fresh default Destination.
        Destination destination = session.relayDestination;
        if (destination != null) {
            packet = new QueuedPacket(destination, request);
        } else {
            Destination fallback = new Destination();
            fallback.type = 6;
            fallback.id = -1;
            packet = new QueuedPacket(fallback, request);
        }
        return packet;
    }

    public void build() {
        throw null; // Must be overridden in subclasses
    }

    public final MmiRequest createNvReadRequest(byte[] nvKey) {
        // Overwrites commandId and expectedSub, so later responses are matched against 2560 and 91
        // instead of the subclass's values.
        commandId = 2560;
        expectedSub = 91;
        MmiRequest request = new MmiRequest((byte) 90, 2560, null);
        byte[] sizeBytes = ByteUtils.shortToBytes((short) 1000);
        byte[] payload = new byte[4];
        // nvKey needs at least two bytes. The payload is those two bytes followed by the two
        // bytes ByteUtils.shortToBytes gives for 1000.
        payload[0] = nvKey[0];
        payload[1] = nvKey[1];
        payload[2] = sizeBytes[0];
        payload[3] = sizeBytes[1];
        request.setPayload(payload);
        return request;
    }

    public void onPacket(int responseOp, byte[] responseData, byte status, int responseSub) {
        throw null; // Must be overridden in subclasses
    }

    /**
     * Actively starts or executes an operation.
     */
    @Override
    public final void start() {
        // An empty queue after build enqueues nothing.
        build();

        queue.size();
        if (queue.size() != 0) {
            // A single request enqueues the stage once. Two or more enqueue it exactly four times
            // whatever the count, so three requests still give four entries.
            if (queue.size() >= 2) {
                // Several queued requests: hand the stage to the packet queue four times.
                for (int i = 0; i < 4; i++) {
                    session.transport.enqueue(this);
                }
            } else {
                session.transport.enqueue(this);
            }
        }
    }
}
