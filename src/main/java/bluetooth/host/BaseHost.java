/*
 * Holds the state that every transport shares: the packet queue, which reaches the host through
 * its HostSink, the capped byte queues, the frame parser, and two keyed registries for packet
 * handlers and event listeners, each changed under its own lock. Subclasses provide the link
 * itself through the abstract methods. release and reset empty the queues once the link is gone,
 * and initParser replaces the parser chosen in the constructor.
 */
package bluetooth.host;

import android.content.Context;

import bluetooth.buffer.BoundedList;
import bluetooth.config.ConnectRequest;
import connection.BaseConnection;
import logging.Logger;
import bluetooth.packet.DefaultPacketParser;
import bluetooth.packet.ExtendedPacketParser;
import bluetooth.packet.PacketParser;
import bluetooth.packet.SecondaryPacketParser;
import bluetooth.util.GattOperation;

/**
 * Base for Bluetooth hosts. It owns the buffers, the parser, the send queue and the handler and
 * listener registries that concrete transports share.
 * It is also the host the vendor's MMI and ANC managers take (liblinker's AbstractHost).
 */
public abstract class BaseHost implements com.lorvevel.liblinker.host.AbstractHost {
    public BaseConnection converter;
    public ConnectRequest config;

    public Context context;
    public int mtu;

    public EventDispatcher eventDispatcher;
    public PacketHandlerRegistry packetHandlers;

    public Logger logger;

    public PacketQueue scheduler;
    public BoundedList<byte[]> txQueue;
    /**
     * BluetoothHost fills this list with incoming bytes and its reader thread drains it. Both
     * lists are capped at 5000 entries.
     */
    public BoundedList<byte[]> rxQueue;
    public PacketParser parser;

    public HostSink callback;
    public boolean active;

    // Lets the packet queue reach the host it sends through
    protected class HostSink implements PacketQueue.Sink {
        /**
         * As an inner class, the sink carries its host, so the queue can reach the host without
         * BaseHost implementing Sink itself.
         */
        final BaseHost host = BaseHost.this;
    }

    public BaseHost(Context context) {
        this.active = true;
        // The sink has to exist before the packet queue is built, because the queue keeps it as
        // its owner.
        this.callback = new HostSink();
        this.context = context;
        this.logger = Logger.INSTANCE;
        this.txQueue = new BoundedList<byte[]>(5000);
        this.rxQueue = new BoundedList<byte[]>(5000);
        this.scheduler = new PacketQueue(this.callback);
        // This default parser stays in place until initParser runs.
        this.parser = new DefaultPacketParser();
        this.eventDispatcher = new EventDispatcher();
        this.packetHandlers = new PacketHandlerRegistry();
    }

    public abstract void startTransport();

    public abstract void stopTransport();

    public abstract boolean isOpen();
    public abstract boolean connect();

    public abstract void close();

    public abstract boolean sendData(byte[] data);

    public abstract void enqueue(PacketQueue.Packet packet);

    public abstract void replyReceived(String key);

    /**
     * Lets go of what the host still holds once its device is gone (Connector calls it on
     * disconnect): the packets waiting to be sent and the bytes waiting to be read.
     */
    public void release() {
        // Under scheduler.lock, no other holder of that lock can see some priority queues emptied
        // and others not, or see a current packet that is already gone.
        synchronized (scheduler.lock) {
            scheduler.urgentQueue.clear();
            scheduler.highQueue.clear();
            scheduler.lowQueue.clear();
            scheduler.current = null;
        }
        txQueue.clear();
        rxQueue.clear();
    }

    /**
     * Called by the state machine at the end of a full teardown: the host drops what it still holds
     * for the lost link, as release does.
     */
    public void reset() {
        // Does nothing more than release, so a full teardown and a disconnect leave the host in
        // the same empty state.
        release();
    }

    /**
     * A null handler is ignored.
     */
    public final void registerPacketHandler(String key, PacketHandler handler) {
        PacketHandlerRegistry registry = this.packetHandlers;
        registry.logger.getClass();
        // Changes are made while holding the registry object, so other code that locks it sees the
        // map either before or after the change.
        synchronized (registry) {
            if (handler == null || registry.handlers.contains(key)) {
                return;
            }
            registry.handlers.put(key, handler);
            registry.logger.getClass();
        }
    }

    public final void unregisterPacketHandler(String key) {
        PacketHandlerRegistry registry = this.packetHandlers;
        registry.logger.getClass();
        synchronized (registry) {
            // An unknown key returns without touching the map.
            if (!registry.handlers.containsKey(key)) {
                return;
            }
            registry.handlers.remove(key);
            registry.logger.getClass();
        }
    }

    /**
     * A key already in use keeps its first listener, and a null key or null listener is ignored.
     */
    public final void registerListener(String key, EventListener listener) {
        EventDispatcher dispatcher = this.eventDispatcher;
        dispatcher.logger.getClass();
        // The containsKey check and the put run under the dispatcher's lock, so no other register
        // call can slip between them; this is what keeps the first listener.
        synchronized (dispatcher) {
            if (key != null && listener != null && !dispatcher.listeners.containsKey(key)) {
                dispatcher.listeners.put(key, listener);
            }
        }
    }

    public final void unregisterListener(String key) {
        EventDispatcher dispatcher = this.eventDispatcher;
        dispatcher.logger.getClass();
        synchronized (dispatcher) {
            if (dispatcher.listeners.containsKey(key)) {
                dispatcher.listeners.remove(key);
            }
        }
    }

    /**
     * Cases 2 and 3 set the parser to null. Any other value keeps the parser already set.
     */
    public final void initParser() {
        // GattOperation.ordinal(2) returns 2 - 1 = 1, so this switch always takes case 1 and
        // installs a fresh SecondaryPacketParser, leaving behind any bytes or frames the replaced
        // parser held.
        switch (GattOperation.ordinal(2)) {
            case 0:
                this.parser = new DefaultPacketParser();
                break;
            case 1:
                this.parser = new SecondaryPacketParser();
                break;
            case 2:
            case 3:
                logger.log("AbstractHost", "not implement yet!!!!!!!!!");
                this.parser = null;
                break;
            case 4:
                this.parser = new ExtendedPacketParser();
                break;
        }
    }
}
