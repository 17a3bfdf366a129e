/*
 * The constructor makes sure CallbackRegistry.instance exists and registers packetHandler with the
 * host under KEY; stop undoes this. Work is added to stageQueue and begun with startNext. Both
 * packetHandler and TimeoutTask lock stageQueue, so a reply and a timeout never change
 * currentStage at the same time. Listener calls after a timeout or an empty queue run outside that
 * lock.
 */
package app.control;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.locks.ReentrantLock;

import app.stage.Stage;
import bluetooth.host.BaseHost;
import bluetooth.host.PacketHandler;
import logging.Logger;
import util.ByteUtils;

/**
 * Runs the common stages one at a time on a host. Replies reach the current stage through a packet
 * handler; a stage that succeeds starts the next one, and a stage that fails or times out without
 * retries left drops the queue. Each end frees the host's send slot held under "LorvevelCommon".
 */
public final class ControlSession {

    public static final String KEY = "LorvevelCommon";

    public BaseHost host;
    public CallbackRegistry registry;
    /** Replies are taken only while enabled. */
    public boolean enabled;
    public Logger logger = Logger.INSTANCE;
    public ConcurrentLinkedQueue<Stage> stageQueue = new ConcurrentLinkedQueue<Stage>();
    public Stage currentStage;

    public ReentrantLock timerLock = new ReentrantLock();
    public Timer timer;
    public TimeoutTask timeoutTask;
    /**
     * The timeout length is in milliseconds.
     */
    public int timeoutMs = 2000;

    public PacketHandler packetHandler = new PacketHandler() {
        @Override
        public boolean onData(byte[] packet) {
            // Packets shorter than 6 bytes are refused before bytes 1, 4 and 5 are read.
            if (packet == null || packet.length < 6) {
                return false;
            }
            synchronized (stageQueue) {
                Stage stage = currentStage;
                if (!enabled || stage == null || !stage.isRunning()) {
                    return false;
                }
                // The stage is matched on the event built from bytes 4 and 5 and on the type in
                // byte 1.
                int event = ByteUtils.bytesToInt(packet[5], packet[4]);
                byte type = packet[1];
                if (!stage.matchesResponse(packet, event, type)) {
                    return false;
                }
                // The timer is cancelled before the stage handles the reply, so a timeout cannot
                // fire for a reply already taken.
                cancelTimer();
                stage.onResponse(packet, event, type);
                // The host's slot is freed before the next stage starts, so that stage's request
                // does not wait behind this one.
                host.replyReceived(KEY);
                if (stage.isSucceeded()) {
                    // currentStage must be cleared first, because startNext returns at once while
                    // a stage is set.
                    currentStage = null;
                    startNext();
                } else if (!stage.canRetry()) {
                    fail();
                    for (ControlListener listener : registry.listeners.values()) {
                        listener.onFail();
                    }
                }
                return true;
            }
        }

        @Override
        public void onClose() {
        }
    };

    public ControlSession(BaseHost host) {
        // The lock is taken on every construction, so sessions built at the same time still share
        // one registry.
        synchronized (CallbackRegistry.LOCK) {
            if (CallbackRegistry.instance == null) {
                CallbackRegistry.instance = new CallbackRegistry();
            }
        }
        this.registry = CallbackRegistry.instance;
        this.host = host;
        host.registerPacketHandler(KEY, packetHandler);
    }

    /** Starts the next queued stage when none is running; with none left, listeners hear onIdle. */
    public void startNext() {
        synchronized (stageQueue) {
            // While a stage is running, this returns without effect, so repeated calls never start
            // two stages.
            if (currentStage != null) {
                return;
            }
            // poll gives null on an empty queue. The lock is then released and listeners hear
            // onIdle outside it.
            currentStage = stageQueue.poll();
            if (currentStage != null) {
                currentStage.start();
                return;
            }
        }
        for (ControlListener listener : registry.listeners.values()) {
            listener.onIdle();
        }
    }

    /** Drops the running stage and everything queued. */
    public void fail() {
        synchronized (stageQueue) {
            stageQueue.clear();
            currentStage = null;
        }
    }

    public void stop() {
        // enabled is cleared first, so replies that arrive during teardown are refused by
        // packetHandler.
        enabled = false;
        cancelTimer();
        fail();
        host.replyReceived(KEY);
        host.unregisterPacketHandler(KEY);
    }

    /**
     * timerLock is separate from the stageQueue lock. Both fields are nulled, so a second call
     * finds nothing to cancel.
     */
    public void cancelTimer() {
        timerLock.lock();
        try {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            if (timeoutTask != null) {
                timeoutTask.cancel();
                timeoutTask = null;
            }
        } finally {
            timerLock.unlock();
        }
    }

    /**
     * No reply in timeoutMs: the stage tries again if it may; otherwise the queue is dropped and
     * listeners hear onTimeout.
     */
    public final class TimeoutTask extends TimerTask {
        @Override
        public void run() {
            synchronized (stageQueue) {
                // The slot is freed even when the stage may still retry.
                host.replyReceived(KEY);
                Stage stage = currentStage;
                // A stage that can retry stays current and the method returns; nothing here
                // restarts the stage or arms a new timer.
                if (stage != null && stage.canRetry()) {
                    return;
                }
                // With no stage, or one with no retries left, the queue is dropped; listeners are
                // then told outside the lock.
                fail();
            }
            for (ControlListener listener : registry.listeners.values()) {
                listener.onTimeout();
            }
        }
    }
}
