package app.mmi;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.locks.ReentrantLock;

import app.commands.GetBattery;
import app.commands.GetBatteryRelay;
import app.commands.GetAvaDstOrGameMode;
import app.commands.GetFwInfo;
import app.commands.GetNameInfo;
import app.commands.GetNameInfoRelay;
import app.commands.NameCommand;
import app.commands.NameCommandRelay;
import app.commands.PayloadCommandRelay;
import app.commands.ReadDeviceInfoStage;
import app.commands.SetNameRelay;
import app.relay.Destination;
import logging.Logger;
import role.Side;
import bluetooth.host.BaseHost;
import bluetooth.host.EventListener;
import bluetooth.host.PacketHandler;
import util.ByteUtils;

/**
 * Runs queued MmiStage objects one at a time. currentCommand is the one in flight, and each
 * response packet either advances the queue or fails it.
 */
public final class MmiManager {

    public BaseHost transport;
    public MmiStage currentCommand;
    public Destination relayDestination;
    /** The firmware version each side last reported (FwVersionStage), by side code. */
    public final java.util.Map<Byte, String> firmwareVersions = new java.util.concurrent.ConcurrentHashMap<>();

    public PacketHandler connectionListener;
    public ConcurrentLinkedQueue commandQueue;

    public MmiEventDispatcher dispatcher;
    public Logger logger;

    /**
     * On timeout: resets timeoutMs. If the command still awaits responses it is kept; if it failed
     * or a retry was requested, the queue is dropped. Then the listeners hear it (onResponseTimeout), once:
     * a command they start in answer finds the queue empty.
     */
    public final class ResponseTimeoutTask extends TimerTask {

        public ResponseTimeoutTask() {
        }

        @Override
        public void run() {
            logger.getClass();
            timeoutMs = 2000;
            // Holds the queue lock so this cannot interleave with packet handling or disconnect
            // cleanup.
            synchronized (commandQueue) {
                transport.replyReceived("LorvevelMMI");
                timer = null;
                if (currentCommand != null) {
                    String label = currentCommand.getStageName();
                    logger.getClass();
                    if (currentCommand.advance()) {
                        logger.getClass();
                    } else if (currentCommand.isFinished() || retryRequested) {
                        logger.getClass();
                        synchronized (MmiManager.this) {
                            if (commandQueue != null) {
                                commandQueue.clear();
                            }
                        }
                        currentCommand = null;
                    }
                }
                for (MmiEventListener listener : dispatcher.listeners.values()) {
                    if (listener != null) {
                        listener.onResponseTimeout();
                    }
                }
            }
        }
    }

    public Timer timer;
    public ResponseTimeoutTask timeoutTask;
    public ReentrantLock timerLock = new ReentrantLock();
    public int timeoutMs = 2000;

    public boolean retryRequested = false;

    /**
     * Consumes a 10-byte report whose byte 1 is 92 or 93, with event 2305 and byte 8 equal to 0.
     * Byte 9 is passed on as value.
     */
    public static boolean tryHandleItemReport(MmiManager mmiManager, int event, byte[] response) {
        mmiManager.getClass();
        if (response.length != 10) {
            return false;
        }
        {
            byte packetType = response[1];
            if (packetType == 92 || packetType == 93) {
                if (event == 2305 && response[8] == 0) {
                    mmiManager.logger.getClass();
                    mmiManager.logger.getClass();
                    ByteUtils.toHexString(response);
                    // Byte 7 is the high part and byte 6 the low part, e.g. 0x01 and 0x02 give
                    // 258.
                    int item = (response[7] & 0xFF) << 8;
                    item = item + (response[6] & 0xFF);
                    mmiManager.logger.getClass();
                    MmiEventDispatcher eventDispatcher = mmiManager.dispatcher;
                    byte value = response[9];
                    {
                        for (MmiEventListener listener : eventDispatcher.listeners.values()) {
                            if (listener != null) {
                                listener.onSystemItemReport(item, value);
                            }
                        }
                    }
                    return true;
                }
            }
        }
        return false;
    }

    public static void handleDestinationList(MmiManager mmiManager, int event, byte[] response) {
        mmiManager.getClass();
        if (event == 3328) {
            ArrayList<Destination> list = new ArrayList<>();
            // Reads type/value pairs from index 6 on, and a trailing odd byte is ignored. For
            // example, an 11-byte packet yields pairs 6-7 and 8-9, and byte 10 is dropped.
            for (int i = 6; i < response.length - 1; i += 2) {
                Destination destination = new Destination();
                destination.type = response[i];
                destination.id = response[i + 1];
                list.add(destination);
            }
            Destination selected = null;
            {
                for (Destination entry : list) {
                    if (entry.type == 5) {
                        selected = entry;
                        break;
                    }
                }
            }
            if (selected == null) {
                mmiManager.logger.getClass();
            }
            mmiManager.relayDestination = selected;
            // Reports true only when an entry of type 5 was found.
            mmiManager.dispatcher.dispatchPartnerFound(mmiManager.relayDestination != null);
        }
    }

    public MmiManager(BaseHost host) {

        EventListener transportListener = new EventListener() {

            @Override
            public void onError(int event) {
            }

            // A host reset discards every queued command and the one in flight.
            @Override
            public void onOpen() {
                try {
                    transport.initParser();
                    commandQueue.clear();
                    currentCommand = null;
                } catch (Exception e) {
                    logger.logException(e);
                }
            }

            @Override
            public void onTimeout() {
                logger.getClass();
                transport.initParser();
                transport.stopTransport();
            }

            @Override
            public void onReady() {
            }

            @Override
            public void onClose() {
                Logger log = MmiManager.this.logger;
                boolean wasActive = MmiManager.this.transport.active;
                log.getClass();

                try {
                    cancelTimers();
                    // Cleared under the queue lock so a timeout task cannot see half-cleared
                    // state.
                    synchronized (commandQueue) {
                        commandQueue.clear();
                        currentCommand = null;
                    }
                } catch (Exception e) {
                    logger.logException(e);
                }

                if (transport.active) {
                    transport.close();
                }
            }
        };

        connectionListener = new PacketHandler() {

            @Override
            public void onClose() {
            }

            @Override
            public boolean onData(byte[] response) {

                logger.getClass();

                // Shorter packets cannot hold the event id in bytes 4 and 5.
                if (response == null || response.length < 6) {
                    return false;
                }

                synchronized (commandQueue) {

                    int event = ByteUtils.bytesToInt(response[5], response[4]);
                    byte packetType = response[1];
                    boolean handled = false;

                    // This mode notice is handled whether or not a command is running. The mode is
                    // forwarded only when byte 7 is 0 and byte 8 exists.
                    if (packetType == 93 && event == 5121 && response.length >= 8) {

                        logger.getClass();

                        if (response.length >= 9 && response[7] == 0) {
                            byte mode = response[8];
                            dispatcher.dispatchShareMode(mode);
                        }

                        handled = true;
                    }

                    if (!handled) {

                        // Status reports are taken before command matching, so they never advance
                        // the queue.
                        if (tryHandleItemReport(MmiManager.this, event, response)) {
                            return true;
                        }

                        // With no command in flight, the packet may be an entry list. Returning
                        // false leaves it for other handlers.
                        if (currentCommand == null) {
                            logger.getClass();
                            handleDestinationList(MmiManager.this, event, response);
                            return false;

                        } else if (!currentCommand.isActive()) {
                            logger.getClass();
                            return false;

                        } else if (currentCommand != null) {

                            // Packets the command does not expect are refused without touching its
                            // state.
                            if (!currentCommand.matchesResponse(response, event, packetType)) {
                                logger.getClass();
                                return false;

                            } else {

                                // A matching response stops the pending timeout before the command
                                // processes it.
                                cancelTimers();
                                currentCommand.onResponse(response, event, packetType);
                                // The answered packet frees the host's send slot, so the next
                                // stage's packet goes out at once.
                                transport.replyReceived("LorvevelMMI");

                                // A completed command is announced by name, then falls through to
                                // start the next one.
                                if (currentCommand.isSucceeded()) {

                                    final String name = currentCommand.getStageName();

                                    final MmiEventDispatcher dispatcher = MmiManager.this.dispatcher;
                                    for (MmiEventListener listener : dispatcher.listeners.values()) {
                                        if (listener != null) {
                                            listener.onStageCompleted(name);
                                        }
                                    }

                                } else if (currentCommand.advance()) {
                                    // Keep the same command and wait for its remaining responses.
                                    return true;

                                } else if (retryRequested || currentCommand.isFinished()) {

                                    logger.getClass();
                                    // Failure ends the whole batch: the queue is dropped and
                                    // listeners get the command name.
                                    timeoutMs = 2000;

                                    String label = currentCommand.getStageName();

                                    currentCommand = null;
                                    synchronized (MmiManager.this) {
                                        if (commandQueue != null) {
                                            commandQueue.clear();
                                        }
                                    }

                                    dispatcher.dispatchStageFailed(label);

                                    transport.replyReceived("LorvevelMMI");
                                    return true;
                                }

                                // Advance to the next command. When the queue is empty, the
                                // transport is called instead.
                                currentCommand = (MmiStage) commandQueue.poll();
                                if (currentCommand != null) {
                                    logger.getClass();
                                    currentCommand.start();
                                } else {
                                    logger.getClass();
                                    transport.replyReceived("LorvevelMMI");
                                }
                                return true;
                            }
                        }
                    }
                }

                return true;
            }
        };

        // All managers share one dispatcher, created on first use under its lock.
        final Object sync = MmiEventDispatcher.lock;
        synchronized(sync) {
            if (MmiEventDispatcher.instance == null) {
                MmiEventDispatcher.instance = new MmiEventDispatcher();
            }
        }
        this.dispatcher = MmiEventDispatcher.instance;
        this.logger = Logger.INSTANCE;
        this.timeoutMs = 2000;
        this.retryRequested = false;
        this.commandQueue = new ConcurrentLinkedQueue();
        this.queue = this.commandQueue;
        this.commands = this.commandQueue;

        this.timerLock = new ReentrantLock();
        transport = host;
        // This registration key must match the one destroy unregisters.
        transport.registerListener("LorvevelMmiMgr", transportListener);
        transport.registerPacketHandler("LorvevelMmiMgr", connectionListener);
    }

    public final void destroy() {
        logger.log("LorvevelMmiMgr", "destroy()");

        if (transport != null) {

            transport.replyReceived("LorvevelMMI");

            transport.unregisterListener("LorvevelMmiMgr");
            transport.unregisterPacketHandler("LorvevelMmiMgr");
        }

        MmiEventDispatcher eventDispatcher = dispatcher;
        synchronized(eventDispatcher) {
            eventDispatcher.listeners.remove("LorvevelMmiMgr");
        }
    }

    public final void enqueueBatteryRead(byte side) {
        // AGENT gets the direct battery query, and any other role gets the relay variant.
        if (side == Side.AGENT.code) {
            commandQueue.offer(new GetBattery(this));
        } else {
            commandQueue.offer(new GetBatteryRelay(this));
        }
        startNextCommand();
    }

    public final void enqueueNameReads(Side role) {
        // PARTNER gets only relay commands and AGENT only direct ones; any other role gets both,
        // direct first.
        if (role != Side.PARTNER) {
            commandQueue.offer(new GetNameInfo(this));
            commandQueue.offer(new NameCommand(this));
        }

        if (role != Side.AGENT) {
            commandQueue.offer(new GetNameInfoRelay(this));
            commandQueue.offer(new NameCommandRelay(this));
        }

        startNextCommand();
    }

    public final void enqueueFwInfoReads(Side role) {
        if (role != Side.PARTNER) {
            commandQueue.offer(new GetFwInfo(this, role));
        }

        if (role != Side.AGENT) {
            commandQueue.offer(new ReadDeviceInfoStage(this, role));
        }

        startNextCommand();
    }

    public final void enqueueKeyMapWrites(boolean toPartner) {
        commandQueue.offer(new MmiStageSetKeyMap(this));
        if (toPartner) {
            commandQueue.offer(new MmiStageSetKeyMapRelay(this));
        }

        startNextCommand();
    }

    /**
     * Starts a command only when idle; otherwise the new one waits until a response advances the
     * queue. This expects at least one queued command, which every enqueue method offers first.
     */
    public final synchronized void startNextCommand() {
        logger.getClass();
        ConcurrentLinkedQueue queue = commandQueue;
        synchronized(queue) {
            // The stage offered may be started already: a reply to the stage before it took it.
            if (commandQueue.isEmpty()) {
                return;
            }
            if (currentCommand == null) {
                currentCommand = (MmiStage) commandQueue.poll();
                currentCommand.start();
            } else {
                logger.getClass();
            }
        }
    }

    public final synchronized void startNextIfIdle() {
        ConcurrentLinkedQueue queue = commandQueue;
        synchronized(queue) {
            if (commandQueue.isEmpty()) {
                return;
            }
            if (currentCommand == null) {
                currentCommand = (MmiStage) commandQueue.poll();
                currentCommand.start();
            }
        }
    }

    /**
     * Does nothing when no timer or task is set.
     */
    public final void cancelTimers() {
        timerLock.lock();
        try {
            if (timer != null) {
                this.timer.cancel();
                this.timer = null;
            }

            if (timeoutTask != null) {
                timeoutTask.cancel();
                timeoutTask = null;
            }

        } finally {
            timerLock.unlock();
        }
    }

    /** The command queue under the name DeviceController uses (the same queue as commandQueue). */
    public ConcurrentLinkedQueue queue;

    /** DeviceController's name for startNextIfIdle. */
    public final void runNextCommand() {
        startNextIfIdle();
    }

    /** DeviceController's name for enqueueBatteryRead: the battery query of one side. */
    public final void enableSide(byte side) {
        enqueueBatteryRead(side);
    }

    /**
     * DeviceController's name for the name and name-info stages of one side it queues before that
     * side's firmware stage: enqueueNameReads.
     */
    public final void queueRoleStageInit(Side side) {
        enqueueNameReads(side);
    }

    /** The command queue under the name AB155xDeviceController uses (the same queue as commandQueue). */
    public ConcurrentLinkedQueue commands;

    /** AB155xDeviceController's name for startNextCommand. */
    public final void flush() {
        startNextCommand();
    }

    /**
     * AB155xDeviceController's name for the name and name-info stages it queues before a side's
     * firmware stage (enqueueNameReads, DeviceController's queueRoleStageInit).
     */
    public final void lockSide(Side side) {
        enqueueNameReads(side);
    }

    /**
     * AB155xDeviceController's name for the firmware-info stages it queues after a side's firmware
     * stage (enqueueFwInfoReads).
     */
    public final void unlockSide(Side side) {
        enqueueFwInfoReads(side);
    }

    /** AB155xDeviceController's name for enqueueKeyMapWrites: writes the gestures, to the partner too. */
    public final void submitGestures(boolean toPartner) {
        enqueueKeyMapWrites(toPartner);
    }

    /** Ab1568DeviceControl's name for enqueueKeyMapWrites. */
    public final void sendGestureList(boolean toPartner) {
        enqueueKeyMapWrites(toPartner);
    }

    /**
     * Writes a record into an NV key, as DeviceController does inline for its 12-byte ANC record: the
     * record's length (NameCommand), then the record (SetAncSettingsCommand, whose completion the AB
     * controllers answer); with the partner, the same pair over the relay after selecting the relay
     * destination. Passing the length as the NameCommand value follows DeviceController (0xC with 12
     * bytes).
     */
    public final void sendPacket(byte[] record, boolean toPartner, int nvKey) {
        commandQueue.offer(new NameCommand(this, (short) record.length));
        commandQueue.offer(new SetAncSettingsCommand(this, record, nvKey));
        if (toPartner) {
            commandQueue.offer(new GetAvaDstOrGameMode(this, 0));
            commandQueue.offer(new SetNameRelay(this, (short) record.length));
            PayloadCommandRelay relay = new PayloadCommandRelay(this, record);
            relay.nvKey = nvKey;
            commandQueue.offer(relay);
        }
        startNextIfIdle();
    }

    /** Ab1568DeviceControl's name for sendPacket. */
    public final void sendCommand(byte[] record, boolean toPartner, int nvKey) {
        sendPacket(record, toPartner, nvKey);
    }

    /** ControlManager's name for destroy, for the AB controllers' queues. */
    public final void release() {
        destroy();
    }

    /**
     * Starts the response timeout as a stage's first request does (AbstractMmiStage.getPayload), for
     * the stages that send no request because their bytes are not known: the command then ends by
     * the timeout instead of holding the queue.
     */
    public final void armResponseTimeout() {
        timerLock.lock();
        try {
            cancelTimers();
            timer = new Timer();
            timeoutTask = new ResponseTimeoutTask();
            timer.schedule(timeoutTask, timeoutMs);
        } finally {
            timerLock.unlock();
        }
    }
}
