/*
 * Runs one Bluetooth link for a ConnectRequest. The constructor picks an SPP or GATT connection by
 * the request's type and wraps it in a TransportStateMachine, driven by message codes: 1 connect,
 * 2 start, 3 stop, 4 send one packet, 5 close. Incoming chunks reach rxQueue through
 * transportCallback, and a ReaderThread drains them through the parser and offers each finished
 * packet to the registered handlers. Outgoing data is split by the parser using mtu, while enqueue
 * and replyReceived feed the PacketQueue scheduler. A broadcast receiver restarts the transport
 * when the device or adapter drops, until close unregisters it.
 */
package bluetooth.host;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.os.SystemClock;

import bluetooth.buffer.BoundedList;
import bluetooth.config.ConnectRequest;
import lorvevel.gatt.GattClient;
import bluetooth.packet.PacketParser;
import bluetooth.spp.SppConnection;
import bluetooth.transport.StateMachine;
import bluetooth.transport.TransportCallback;
import app.connection.TransportStateMachine;

import java.util.Map;
import java.util.Objects;

public final class BluetoothHost extends TransportHost {
    public TransportStateMachine transport;
    /**
     * The running reader, or null when none runs. onOpened replaces it, and stopReader nulls it.
     */
    public ReaderThread reader;

    /**
     * Bridge from the state machine back to this host. Its host field is set in the constructor
     * before the state machine is given the callback.
     */
    public TransportCallback transportCallback = new TransportCallback() {
        @Override
        public void onDataReceived(byte[] data) {
            BluetoothHost.this.logger.getClass();
            BaseHost host = BluetoothHost.this;
            BoundedList<byte[]> queue = host.rxQueue;
            // rxQueue is shared with ReaderThread, so each access locks on the queue itself. If
            // add throws, the exception is logged and that chunk is not queued.
            synchronized (queue) {
                try {
                    host.rxQueue.add(data);
                } catch (Exception e) {
                    host.logger.logException(e);
                }
            }
        }

        @Override
        public void onOpened() {
            // reset every buffer and start a fresh reader
            BluetoothHost host = BluetoothHost.this;
            // The old reader is stopped first so it is not left draining the queues the new reader
            // will use.
            host.stopReader();
            // All four buffers are emptied before the new reader starts, so bytes and packets left
            // from an earlier link do not mix into the new stream.
            synchronized (host.txQueue) {
                try {
                    host.txQueue.clear();
                } catch (Exception e) {
                    host.logger.logException(e);
                }
            }
            synchronized (host.rxQueue) {
                try {
                    host.rxQueue.clear();
                } catch (Exception e) {
                    host.logger.logException(e);
                }
            }
            PacketParser parser = host.parser;
            synchronized (parser.rxBuffer) {
                try {
                    parser.rxBuffer.clear();
                } catch (Exception e) {
                    parser.logger.logException(e);
                }
            }
            synchronized (parser.rxPackets) {
                try {
                    parser.rxPackets.clear();
                } catch (Exception e) {
                    parser.logger.logException(e);
                }
            }
            host.logger.getClass();
            // The reader is already running when notifyOpen reaches listeners, so replies to
            // anything they send on open are read.
            host.reader = BluetoothHost.this.new ReaderThread();
            host.reader.start();

            BluetoothHost.this.eventDispatcher.notifyOpen();
        }

        @Override
        public void onTimeout() {
            EventDispatcher target = BluetoothHost.this.eventDispatcher;
            target.logger.getClass();
            // Locks the dispatcher itself, the same lock notifyError and notifyOpen hold, so a
            // timeout notice does not interleave with them.
            synchronized (target) {
                for (Map.Entry<String, EventListener> p : target.listeners.entrySet()) {
                    EventListener listener = p.getValue();
                    listener.onTimeout();
                }
            }
        }

    };

    public BroadcastReceiver adapterReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)) {
                final int state = intent.getIntExtra(BluetoothA2dp.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED);

                logger.getClass();

                logger.getClass();

                // Only the configured device counts. A null device or config, or another address
                // (compared ignoring case), ends the handling.
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device == null) {
                    return;
                }
                if (config == null) {
                    return;
                }
                logger.getClass();
                if (!device.getAddress().equalsIgnoreCase(config.address)) {
                    return;
                }
                // DISCONNECTED restarts the transport here and then returns at the next check.
                // DISCONNECTING falls through to the restart at the end instead, and every other
                // state returns without action.
                if (state == BluetoothProfile.STATE_DISCONNECTED) {
                    logger.getClass();
                    startTransport();
                }
                if (state != BluetoothProfile.STATE_DISCONNECTING) {
                    return;
                }

            } else if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // ON and TURNING_ON are ignored, OFF and TURNING_OFF break out to the restart
                // below, and any other value returns.
                switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF)) {
                    case BluetoothAdapter.STATE_TURNING_ON:
                    case BluetoothAdapter.STATE_ON:
                        logger.getClass();
                        return;
                    case BluetoothAdapter.STATE_OFF:
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        break;
                    default:
                        return;
                }
            } else {
                return;
            }
            // Reached only for an A2DP DISCONNECTING of the configured device or for the adapter
            // going off or turning off.
            logger.getClass();
            startTransport();
        }
    };

    public BluetoothHost(Context context, ConnectRequest config) {
        super(context);
        this.config = config;
        // mtu is read from the request once here, so later reassignments of config.mtu do not
        // reach this host.
        this.mtu = this.config.mtu;
        Objects.toString(this.config.type);
        this.logger.getClass();

        // Ordinal 0 selects SPP and 1 selects GATT. Any other ordinal leaves converter as it was.
        switch (this.config.type.ordinal()) {
            case 0:
                this.converter = new SppConnection(this.context);
                break;
            case 1:
                this.converter = new GattClient(this.context);
                break;
        }

        // initParser runs before the state machine is built, because transportCallback.onOpened
        // clears the parser's buffers.
        initParser();

        this.transportCallback.host = this;
        this.transport = new TransportStateMachine(this.config.address, this.converter, this.transportCallback);

        // Listen for A2DP connection and adapter state changes
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // Registered last, after transport exists, because the receiver calls startTransport,
        // which uses it. close undoes this registration.
        this.context.registerReceiver(this.adapterReceiver, filter);
    }

    public final void startTransport() {
        this.logger.getClass();
        StateMachine.log.getClass();
        this.transport.sendMessage(this.transport.obtainMessage(2));
    }
    public final void stopTransport() {
        this.logger.getClass();
        StateMachine.log.getClass();
        this.transport.sendEmptyMessage(3);
    }

    /**
     * True only when both transport and converter are set and the state machine reports connected.
     * Every other case returns false.
     */
    public final boolean isOpen() {
        if (this.transport != null && this.converter != null) {
            if (this.transport.connected) {
                return true;
            }
            this.transport.getConnection().getStatus();
            Objects.toString(this.transport.connectRequest.type);
            this.logger.getClass();
        }
        this.logger.getClass();
        return false;
    }

    /**
     * Hands config to the state machine and posts code 1. True means the request was posted, not
     * that the link is up. An exception is logged, reported to every listener as error 2002, and
     * gives false.
     */
    public final boolean connect() {
        this.logger.getClass();
        this.logger.getClass();
        try {
            StateMachine.log.getClass();
            this.transport.connectRequest = this.config;
            this.transport.sendEmptyMessage(1);
            return true;
        } catch (Exception e) {
            this.logger.logException(e);
            this.eventDispatcher.notifyError(2002);
            return false;
        }
    }

    public final void close() {
        this.logger.getClass();
        StateMachine.log.getClass();
        // close must run only once per host: Android's unregisterReceiver throws
        // IllegalArgumentException for a receiver that is no longer registered.
        this.transport.sendEmptyMessage(5);
        // The host is done with: its broadcasts must not restart the transport, and its reader ends.
        this.context.unregisterReceiver(this.adapterReceiver);
        stopReader();
    }

    public final boolean sendData(byte[] data) {
        String key = this.transport.connectRequest.address;
        this.logger.getClass();
        if (!isOpen()) {
            this.logger.log("GeneralHost", "bus is not opened");
            return false;
        }

        // False when the link is closed or the parser cannot split data with mtu. On success the
        // fragments wait in parser.txPackets.
        if (this.parser.parseTxDataToPacket(data, this.mtu)) {
            synchronized (this.parser.txPackets) {
                this.parser.txPackets.size();
            }
            this.logger.getClass();
            // Fragments go out in order. Each is read from the head, posted as code 4 with its
            // bytes as obj, and only then removed. True returns once none remain, meaning all were
            // handed to the state machine, not that they were written.
            while (true) {
                int size;
                synchronized (this.parser.txPackets) {
                    size = this.parser.txPackets.size();
                }
                if (size <= 0) {
                    return true;
                }
                PacketParser parser = this.parser;
                byte[] packet;
                synchronized (parser.txPackets) {
                    try {
                        packet = parser.txPackets.get(0);
                    } catch (Exception e) {
                        parser.logger.logException(e);
                        packet = null;
                    }
                }
                StateMachine.log.getClass();
                Message message = new Message();
                message.what = 4;
                message.obj = packet;
                this.transport.sendMessage(message);
                StateMachine.log.getClass();

                PacketParser sentParser = this.parser;
                synchronized (sentParser.txPackets) {
                    try {
                        sentParser.txPackets.remove(0);
                    } catch (Exception e) {
                        sentParser.logger.logException(e);
                    }
                }
            }
        }
        this.logger.log("GeneralHost", "failed in parseTxDataToPacket");
        return false;
    }

    /**
     * Priority ordinal 0 goes to the urgent queue, 1 to high and 2 to low. sendNext then tries to
     * fill the send slot.
     */
    public final void enqueue(PacketQueue.Packet packet) {
        PacketQueue target = this.scheduler;
        target.logger.getClass();
        switch (packet.getPriority().ordinal()) {
            case 0:
                target.urgentQueue.add(packet);
                Object lock = target.lock;
                synchronized (lock) {
                    PacketQueue.Packet current = target.current;
                    // An urgent packet whose key equals the in-flight packet's key supersedes it.
                    // The reply timer is cancelled and the slot freed, so sendNext below picks the
                    // next packet at once.
                    if (current != null && current.getKey().equals(packet.getKey())) {
                        if (target.timer != null) {
                            target.timer.cancel();
                        }
                        target.current = null;
                    }
                }
                break;
            case 1:
                target.highQueue.add(packet);
                break;
            case 2:
                target.lowQueue.add(packet);
        }
        target.sendNext();
    }

    /**
     * The key is compared with the in-flight packet's key. On a match, the timeout is
     * cancelled and the next packet is sent; with nothing in flight, nothing happens.
     */
    public final void replyReceived(String key) {
        this.logger.getClass();
        PacketQueue target = this.scheduler;
        target.logger.getClass();
        Object lock = target.lock;
        // A key that differs from the in-flight one is ignored. That packet keeps the slot until a
        // matching reply, an urgent packet with its key, or its timer.
        synchronized (lock) {
            PacketQueue.Packet current = target.current;
            if (current == null) {
                target.logger.getClass();
            } else if (current.getKey().equals(key)) {
                Objects.toString(target.current.getPriority());
                target.logger.getClass();
                target.logger.getClass();
                if (target.timer != null) {
                    target.timer.cancel();
                }
                target.current = null;
                target.sendNext();
            }
        }
    }

    /** A full teardown also ends the reader, which would otherwise poll the lost link for good. */
    @Override
    public void reset() {
        stopReader();
        super.reset();
    }

    /**
     * Stops the reader cooperatively: ReaderThread.interrupt only clears its running flag, and
     * join waits up to 1000 ms for run to notice. The null check is repeated inside the lock, and
     * the field is cleared even when joining throws or times out.
     */
    public final void stopReader() {
        try {
            if (this.reader != null) {
                ReaderThread readerThread = this.reader;
                synchronized (readerThread) {
                    if (this.reader != null) {
                        this.logger.getClass();
                        this.reader.interrupt();
                        this.reader.join(1000);
                    }
                }
            }
        } catch (Exception e) {
            this.logger.logException(e);
        }
        this.reader = null;
    }

    /**
     * Polls rxQueue, sleeping 1 ms per check while it is empty. Otherwise it takes chunks from the
     * head, feeds each to the parser, and offers every finished packet to the handlers.
     */
    public final class ReaderThread extends Thread {
        /**
         * volatile so a stop made from another thread is seen by run at its next check.
         */
        public volatile boolean running;

        public ReaderThread() {
            this.running = true;
        }

        @Override
        public final void interrupt() {
            BluetoothHost.this.logger.getClass();
            this.running = false;
        }

        @Override
        public final void run() {
            BluetoothHost.this.logger.getClass();

            while (this.running) {
                int bufSize;

                BoundedList<byte[]> queue = BluetoothHost.this.rxQueue;
                synchronized (queue) {
                    bufSize = BluetoothHost.this.rxQueue.size();
                }

                if (bufSize == 0) {
                    SystemClock.sleep(1);
                    continue;
                }
                while (this.running) {
                    try {
                        int remaining;

                        BoundedList<byte[]> countLock = BluetoothHost.this.rxQueue;
                        synchronized (countLock) {
                            remaining = BluetoothHost.this.rxQueue.size();
                        }
                        if (remaining == 0) {
                            break;
                        }

                        BoundedList<byte[]> readLock = BluetoothHost.this.rxQueue;
                        byte[] chunk = null;

                        synchronized (readLock) {
                            try {
                                chunk = BluetoothHost.this.rxQueue.get(0);
                            } catch (Exception e) {
                                BluetoothHost.this.logger.logException(e);
                            }
                        }

                        BoundedList<byte[]> removeLock = BluetoothHost.this.rxQueue;
                        synchronized (removeLock) {
                            try {
                                BluetoothHost.this.rxQueue.remove(0);
                            } catch (Exception e) {
                                BluetoothHost.this.logger.logException(e);
                            }
                        }

                        // The chunk is already removed, so when parseRxData returns false it is
                        // dropped. The inner loop then ends, and the outer loop waits for more
                        // data.
                        if (!BluetoothHost.this.parser.parseRxData(chunk)) {
                            break;
                        }

                        // Drains every packet the parser has finished, oldest first, before the
                        // next chunk is read.
                        while (true) {
                            int size;
                            BoundedList<byte[]> packetCountLock = BluetoothHost.this.parser.rxPackets;
                            synchronized (packetCountLock) {
                                size = BluetoothHost.this.parser.rxPackets.size();
                            }
                            if (size <= 0) {
                                break;
                            }

                            BoundedList<byte[]> packetReadLock = BluetoothHost.this.parser.rxPackets;
                            byte[] packet = null;
                            synchronized (packetReadLock) {
                                try {
                                    packet = BluetoothHost.this.parser.rxPackets.get(0);
                                } catch (Exception e) {
                                    BluetoothHost.this.parser.logger.logException(e);
                                }
                            }

                            PacketHandlerRegistry registry = BluetoothHost.this.packetHandlers;
                            registry.getClass();
                            try {
                                // Handlers are tried in ConcurrentHashMap iteration order, which
                                // does not follow registration order, and the first one returning
                                // true ends the search. An exception from a handler is logged, and
                                // the packet is still removed below.
                                for (Map.Entry<String, PacketHandler> p : registry.handlers.entrySet()) {
                                    if (p.getValue().onData(packet)) {
                                        break;
                                    }
                                }
                            } catch (Exception e) {
                                registry.logger.logException(e);
                            }
                            // Unclaimed packets are removed as well, so the drain always moves
                            // forward.
                            BluetoothHost.this.parser.removeRxPacket();
                        }
                    } catch (Exception e) {
                        // logged, and reading goes on
                        BluetoothHost.this.logger.logException(e);
                    }
                }
            }

            BluetoothHost.this.logger.getClass();
        }
    }
}
