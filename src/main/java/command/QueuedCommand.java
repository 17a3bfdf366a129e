package command;

import bluetooth.host.PacketQueue;
import bluetooth.queue.Priority;
import peq.PeqManager;
import protocol.FrameEncoder;

import java.util.Timer;

/**
 * Common body of the PEQ steps (command.* and protocol.*) that PeqManager and LorvevelEqController queue in DeviceSession.pendingWrites. A step sends
 * its request through the manager's host under the key "LorvevelPEQ" (the key PeqManager releases
 * with transport.connect("LorvevelPEQ")), arms the manager's reply timeout and takes one reply.
 *
 * The request bytes of each step are the vendor's PEQ protocol and are not recoverable from this
 * tree: request() returns null here and in every step, so a step sends nothing and ends by the
 * manager's timeout. A step that learns its bytes overrides request().
 */
public abstract class QueuedCommand implements FrameEncoder, PacketQueue.Packet {
    public final PeqManager manager;
    public boolean waiting;
    public boolean responded;
    public boolean ok;
    public boolean completed;

    protected QueuedCommand(PeqManager manager) {
        this.manager = manager;
    }

    /** The request this step sends; null while its bytes are unknown (see the class comment). */
    protected byte[] request() {
        return null;
    }

    @Override
    public void start() {
        waiting = true;
        responded = false;
        ok = false;
        completed = false;
        manager.cancelTimeout();
        manager.timeoutTask = manager.new PeqTimeoutTask();
        manager.timeoutTimer = new Timer(true);
        manager.timeoutTimer.schedule(manager.timeoutTask, manager.timeoutPeriod);
        if (request() != null && manager.transport != null) {
            manager.transport.enqueue(this);
        }
    }

    @Override
    public boolean isWaitingResp() {
        return waiting;
    }

    @Override
    public void handleResp(byte[] packet, int length, byte type) {
        waiting = false;
        responded = true;
        completed = true;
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
    public String getKey2() {
        return "LorvevelPEQ";
    }

    @Override
    public byte[] getPayload() {
        return request();
    }
}
