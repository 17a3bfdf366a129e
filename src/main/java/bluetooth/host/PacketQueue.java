/*
 * Schedules outgoing packets from three priority queues through a single send slot, current,
 * guarded by lock. sendNext chooses a queue by comparing aging counters and passes the payload to
 * the owning host's sendData. It then frees the slot at once for Low, or holds it for an answer
 * under a 20 s timer. When the slot is free and packets still wait, a SenderThread carries on. A
 * timeout closes every packet handler and moves to the next packet.
 */
package bluetooth.host;

import android.os.SystemClock;

import logging.Logger;
import bluetooth.queue.Priority;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class PacketQueue {

    public interface Packet {
        Priority getPriority();
        String getKey();
        byte[] getPayload();
    }

    public Logger logger = Logger.INSTANCE;

    public ConcurrentLinkedQueue<Packet> urgentQueue;
    public ConcurrentLinkedQueue<Packet> highQueue;
    public ConcurrentLinkedQueue<Packet> lowQueue;

    /**
     * Aging counters. A queue's count resets to its base (10, 5, 1) when it is served. While it
     * waits and others are served, urgent grows by 5 and high and low by 1, so lower queues
     * eventually win.
     */
    public int urgentPriorityCount;
    public int highPriorityCount;
    public int lowPriorityCount;
    /**
     * lock guards current and timer. BluetoothHost.enqueue and replyReceived take it too.
     */
    public Object lock;
    public Packet current;
    public Timer timer;
    public Sink owner;

    public PacketQueue(Sink owner) {
        this.urgentQueue = new ConcurrentLinkedQueue<>();
        this.highQueue = new ConcurrentLinkedQueue<>();
        this.lowQueue = new ConcurrentLinkedQueue<>();
        this.urgentPriorityCount = 10;
        this.highPriorityCount = 5;
        this.lowPriorityCount = 1;
        this.lock = new Object();
        this.owner = owner;
    }

    public interface Sink {

    }

    /**
     * Raises low's count by one for each Urgent or High send while low packets wait. Example with
     * only high and low waiting: high stays at 5 while low climbs from 1 to 6 over five high
     * sends, so the sixth pick goes to low.
     */
    public final void raisePriorityCount() {
        if (!this.lowQueue.isEmpty()) {
            this.lowPriorityCount++;
        }
    }

    public final void sendNext() {
        logger.getClass();
        synchronized (this.lock) {
            if (this.current != null) {
                this.logger.getClass();
                return;
            }
            // Example with all three queues staying full, starting from 10/5/1: each urgent send
            // raises high and low by one. Six urgent packets go out, leaving 10/11/7, and then
            // high's 11 beats urgent's 10 and is chosen.
            if (!this.urgentQueue.isEmpty() && this.urgentPriorityCount >= this.highPriorityCount && this.urgentPriorityCount >= this.lowPriorityCount) {
                this.logger.getClass();
                this.current = this.urgentQueue.poll();
                this.urgentPriorityCount = 10;
                if (!this.highQueue.isEmpty()) {
                    this.highPriorityCount++;
                }
                raisePriorityCount();
            } else if (!this.highQueue.isEmpty() && (lowQueue.isEmpty() || (this.urgentQueue.isEmpty() || this.highPriorityCount >= this.urgentPriorityCount) && this.highPriorityCount >= this.lowPriorityCount)) {
                this.logger.getClass();
                this.current = this.highQueue.poll();
                if (!this.urgentQueue.isEmpty()) {
                    this.urgentPriorityCount += 5;
                }
                this.highPriorityCount = 5;
                raisePriorityCount();
            } else if (!this.lowQueue.isEmpty()) {
                logger.getClass();
                this.current = this.lowQueue.poll();
                if (!this.urgentQueue.isEmpty()) {
                    this.urgentPriorityCount += 5;
                }
                if (!this.highQueue.isEmpty()) {
                    this.highPriorityCount++;
                }
                this.lowPriorityCount = 1;
            }

            Packet packet = current;
            if (packet != null) {
                Logger target = logger;
                String keyString = packet.getKey();
                target.getClass();
                byte[] payload = current.getPayload();
                // A packet without payload is dropped, and the slot is freed without sending.
                if (payload == null) {
                    logger.getClass();
                    current = null;
                } else {
                    // owner must be a BaseHost.HostSink, since any other Sink fails this cast.
                    BaseHost.HostSink sink = (BaseHost.HostSink) owner;
                    sink.host.logger.getClass();
                    sink.host.sendData(payload);

                    // Non-Low packets hold the slot until replyReceived() matches their key, an urgent
                    // packet with the same key arrives, or the 20 s timer fires.
                    if (current.getPriority() != Priority.Low) {
                        if (timer != null) {
                            timer.cancel();
                        }
                        timer = new Timer();
                        timer.schedule(new TimeoutTask(), 20000);
                    } else {
                        current = null;
                    }
                }
            } else {
                logger.getClass();
            }

            // Continues on a fresh thread instead of recursing, so this call returns and releases
            // lock first. The new thread sleeps 1 ms and then waits for lock.
            if ((current == null) && (!urgentQueue.isEmpty() || !highQueue.isEmpty() || !lowQueue.isEmpty())) {
                SenderThread senderThread = new SenderThread();
                senderThread.start();
            }
        }
        logger.getClass();
    }

    public final class SenderThread extends Thread {
        @Override
        public final void run() {
            PacketQueue.this.logger.getClass();
            SystemClock.sleep(1);
            sendNext();
        }
    }

    /**
     * Fires on the Timer's thread 20 s after a non-Low packet is sent, unless its timer was
     * cancelled first. It closes every handler under the registry's lock, frees the slot and
     * schedules the next packet.
     */
    public final class TimeoutTask extends TimerTask {
        @Override
        public final void run() {
            PacketQueue.this.logger.getClass();
            BaseHost.HostSink sink = (BaseHost.HostSink) PacketQueue.this.owner;
            sink.host.logger.getClass();
            // no answer in time: tell every packet handler
            PacketHandlerRegistry registry = sink.host.packetHandlers;
            registry.logger.getClass();
            synchronized (registry) {
                for (Map.Entry p : registry.handlers.entrySet()) {
                    PacketHandler handler = (PacketHandler)p.getValue();
                    handler.onClose();
                }
            }
            PacketQueue target = PacketQueue.this;
            synchronized (target.lock) {
                target.current = null;
            }
            target.sendNext();
        }
    }

}
