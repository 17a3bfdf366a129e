// Stand-in for how the vendor's link library (com.lorvevel.liblinker) lets its AB1568 MMI and ANC managers talk to the earbuds; no registry serves the library.
package com.lorvevel.liblinker;

import com.lorvevel.liblinker.host.AbstractHost;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;

import bluetooth.host.BaseHost;
import bluetooth.host.PacketHandler;
import bluetooth.host.PacketQueue;
import bluetooth.queue.Priority;

/**
 * Sends a manager's requests one at a time through the app's host and takes their replies, in the
 * libraries' own encoding: a frame of start byte 0x05, type 0x5A, the length of what follows it
 * (two bytes, low first), the library's id (two bytes, low first), then the setting, the operation
 * (0 read, 1 write) and the value written. The earbuds answer with type 0x5B, the same id, setting
 * and operation, a status (0 done) and the setting's value. Values are four bytes, low byte first
 * (ByteUtils.intToBytes). A request with no reply within {@link #TIMEOUT_MS} ends unanswered.
 */
public abstract class LinkerClient {

    public static final long TIMEOUT_MS = 2000;
    public static final byte READ = 0;
    public static final byte WRITE = 1;

    /** One request: the setting, read or write, the value written, and what the caller noted with it. */
    public final class Request implements PacketQueue.Packet {
        public final byte setting;
        public final byte operation;
        public final byte[] value;
        public final int tag;

        Request(int setting, byte operation, byte[] value, int tag) {
            this.setting = (byte) setting;
            this.operation = operation;
            this.value = value;
            this.tag = tag;
        }

        @Override
        public Priority getPriority() {
            return Priority.High;
        }

        @Override
        public String getKey() {
            return key;
        }

        @Override
        public byte[] getPayload() {
            int length = 2 + 2 + value.length;
            byte[] frame = new byte[4 + length];
            frame[0] = 0x05;
            frame[1] = 0x5A;
            frame[2] = (byte) length;
            frame[3] = (byte) (length >> 8);
            frame[4] = (byte) id;
            frame[5] = (byte) (id >> 8);
            frame[6] = setting;
            frame[7] = operation;
            System.arraycopy(value, 0, frame, 8, value.length);
            return frame;
        }
    }

    private final BaseHost host;
    private final String key;
    private final int id;
    private final ConcurrentLinkedQueue<Request> waiting = new ConcurrentLinkedQueue<>();
    private Request current;
    private Timer timer;

    protected LinkerClient(AbstractHost host, String key, int id) {
        this.host = (BaseHost) host;
        this.key = key;
        this.id = id;
        this.host.registerPacketHandler(key, new PacketHandler() {
            @Override
            public boolean onData(byte[] packet) {
                return take(packet);
            }

            @Override
            public void onClose() {
            }
        });
    }

    /** Whether the caller asked the manager to stop after a failed request; the stand-in's queue goes on either way. */
    public boolean stopWhenFail;

    public void setMgrStopWhenFail(boolean stop) {
        stopWhenFail = stop;
    }

    /** Queues a request; it goes out once those before it are answered or timed out. */
    protected final synchronized void send(int setting, byte operation, byte[] value, int tag) {
        waiting.add(new Request(setting, operation, value, tag));
        sendNext();
    }

    /** A reply to the request: its status (0 done) and the setting's value. */
    protected abstract void onReply(Request request, byte status, byte[] value);

    /** The request got no reply in time. */
    protected abstract void onNoReply(Request request);

    private synchronized void sendNext() {
        if (current != null || waiting.isEmpty()) {
            return;
        }
        current = waiting.poll();
        timer = new Timer(true);
        final Request sent = current;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (end(sent)) {
                    onNoReply(sent);
                }
            }
        }, TIMEOUT_MS);
        host.enqueue(current);
    }

    /** Ends the request in flight if it is still this one, freeing the host for the next packet. */
    private synchronized boolean end(Request request) {
        if (current != request) {
            return false;
        }
        timer.cancel();
        current = null;
        host.replyReceived(key);
        sendNext();
        return true;
    }

    private boolean take(byte[] packet) {
        Request request = current;
        if (request == null || packet.length < 9 || packet[1] != 0x5B
                || (packet[4] & 0xFF | (packet[5] & 0xFF) << 8) != id
                || packet[6] != request.setting || packet[7] != request.operation) {
            return false;
        }
        byte[] value = new byte[packet.length - 9];
        System.arraycopy(packet, 9, value, 0, value.length);
        if (end(request)) {
            onReply(request, packet[8], value);
        }
        return true;
    }
}
