/*
 * Base stage that is both a Stage and a packet for the host queue. A subclass's enqueueCommand
 * fills pendingCommands and sets the expected event and packet type, and start then submits the
 * stage to the session's host. Each getPayload call takes one request, and for 0x5A requests it
 * restarts the session's response timer. onResponse drops replies that don't match, reads the
 * result byte, lets the subclass's handleResponse overwrite it, and sets succeeded from the final
 * value. canRetry refills the queue and resubmits from the main looper until maxRetries is used
 * up.
 */
package app.stage;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

import app.control.CallbackRegistry;
import app.control.ControlSession;
import logging.Logger;
import app.request.MmiRequest;
import bluetooth.host.PacketQueue;
import bluetooth.queue.Priority;
import util.ByteUtils;

public class CommonStage implements Stage, PacketQueue.Packet {

    public String name = "LorvevelCommonStage";
    public Logger logger;
    public ControlSession controller;
    public CallbackRegistry registry;
    /**
     * Requests not yet handed out; getPayload removes one per call.
     */
    public ConcurrentLinkedQueue<MmiRequest> pendingCommands;
    /**
     * Each stage puts its request under its name, so queuing again replaces the earlier entry.
     */
    public LinkedHashMap<String, MmiRequest> sentCommands;
    public int maxRetries;
    public int attemptCount;
    public volatile boolean succeeded;
    /**
     * Starts at 0xFF, and any value other than 0 leaves the stage failed.
     */
    public byte resultCode;
    public int expectedType;
    public byte expectedPacketType;
    public Priority priority;
    /**
     * Set true once a 0x5A request has been handed out by getPayload.
     */
    public boolean running;

    public CommonStage(ControlSession controller) {
        this.logger = Logger.INSTANCE;
        // The registry singleton is created lazily under its lock, so stages built on different
        // threads share one instance.
        synchronized (CallbackRegistry.LOCK) {
            if (CallbackRegistry.instance == null) {
                CallbackRegistry.instance = new CallbackRegistry();
            }
        }
        this.registry = CallbackRegistry.instance;
        this.maxRetries = 2;
        this.attemptCount = 0;
        this.resultCode = (byte) 0xFF;
        this.expectedType = 0x0000;
        this.expectedPacketType = 0x5B;
        this.priority = Priority.High;
        this.running = false;

        this.controller = controller;
        this.pendingCommands = new ConcurrentLinkedQueue<>();
        this.sentCommands = new LinkedHashMap<>();

        {
            this.expectedPacketType = 0x5B;
            // The default name is replaced by the runtime class's simple name, and subclasses set
            // their own name after this constructor returns.
            this.name = this.getClass().getSimpleName();
        }
    }

    @Override
    public final String getName() {
        return name;
    }

    public void handleResponse(int eventType, byte[] payload, byte resultCode, int packetType) {
        // overridden by the concrete stages
    }


    @Override
    public final void onResponse(byte[] payload, int eventType, int packetType) {
        ByteUtils.checkBytes(payload);
        // Replies with a different type or packetType are ignored, and succeeded keeps its previous
        // value.
        if (eventType != this.expectedType || packetType != this.expectedPacketType) {
            return;
        }

        // Cleared before parsing, so a reply too short to hold a result byte leaves the stage
        // failed.
        this.succeeded = false;

        // include special handling for different event format
        int offset = (eventType == 0x0900 || eventType == 0x0901) ? 8 : 6;
        if (payload == null || payload.length <= offset) {
            return;
        }
        this.resultCode = payload[offset];

        // The subclass may overwrite resultCode, and the check below uses the value it leaves.
        this.handleResponse(eventType, payload, resultCode, packetType);

        if (this.resultCode == 0) {
            this.succeeded = true;
        } else {
            this.succeeded = false;
        }
    }

    @Override
    public final boolean isRunning() {
        return running;
    }

    @Override
    public final boolean canRetry() {
        // attemptCount grows on every call; with maxRetries at 2, the first two calls retry and
        // the third returns false.
        if (++attemptCount <= maxRetries) {
            // The queue is refilled only when empty, so a retry doesn't stack a second copy of a
            // still-queued request.
            if (pendingCommands.isEmpty()) this.enqueueCommand();

            // Resubmission is posted to the main looper, so it happens after the current call
            // returns, and only if a request is still waiting then.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (pendingCommands.size() != 0) {
                        controller.host.enqueue(CommonStage.this);
                    }
                }
            });
            return true;
        }
        return false;
    }

    @Override
    public final boolean matchesResponse(byte[] response, int eventType, int packetType) {

        try {
            // Matching uses only type and packetType; the payload contents play no part.
            return packetType == this.expectedPacketType && eventType == this.expectedType;
        } catch (Exception e) {
            logger.error(this.name, e.getMessage());
        }
        return false;
    }

    @Override
    public final boolean isSucceeded() {
        return succeeded;
    }

    @Override
    public final boolean isWaiting() {
        // Always false, so a stage never reports that it is waiting.
        return false;
    }

    @Override
    public final byte[] getPayload() {
        // Returns null once the queue is drained.
        MmiRequest request = pendingCommands.poll();
        if (request != null) {
            // Only 0x5A requests restart the response timer.
            final boolean waitingForAck = request.type == 0x5A;
            if (waitingForAck) {
                this.running = true;
                // (re)start the response timeout of the session
                final ControlSession session = controller;
                try {
                    // tryLock succeeds at once when the lock is free; otherwise it waits up to 3
                    // s, and if the lock is still not taken the timer is left as it was.
                    if (session.timerLock.tryLock() || session.timerLock.tryLock(3000L, TimeUnit.MILLISECONDS)) {
                        // The previous timer is cancelled before a new one is scheduled, so the
                        // session keeps a single pending timeout.
                        session.cancelTimer();
                        session.timer = new Timer();
                        ControlSession.TimeoutTask task = session.timeoutTask = session.new TimeoutTask();
                        session.timer.schedule(task, session.timeoutMs);
                    }
                } catch (Exception e) {
                    session.logger.logException(e);
                } finally {
                    // Unlocks only if this thread holds the lock, since a failed or interrupted
                    // tryLock leaves it unheld.
                    if (session.timerLock.isHeldByCurrentThread()) session.timerLock.unlock();
                }
            }
            byte[] payload = request.toBytes();
            return payload;
        }
        return null;
    }

    @Override
    public final Priority getPriority() {
        return priority;
    }

    public void enqueueCommand() {
        // overridden by the concrete stages
    }

    @Override
    public final String getKey() {
        // Every stage returns the session's shared key.
        return ControlSession.KEY;
    }

    @Override
    public final void start() {
        // The subclass builds its requests first, and nothing is submitted if it queued none.
        this.enqueueCommand();
        if (!pendingCommands.isEmpty()) {
            final int poolSize = pendingCommands.size();
            // One queued request means one submission; two or more means four submissions,
            // whatever the count.
            if (poolSize < 2) {
                controller.host.enqueue(this); //once
            } else {
                final int submissions = 4;
                for (int i = 0; i < submissions; i++) {
                    controller.host.enqueue(this); //stacked
                }
            }
        }
    }
}
