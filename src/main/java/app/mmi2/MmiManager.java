package app.mmi2;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;

import app.commands.GetBattery;
import app.commands.GetBatteryRelay;
import app.commands.GetFwInfo;
import app.commands.GetNameInfo;
import app.commands.GetNameInfoRelay;
import app.commands.MmiCommand;
import app.commands.MmiStartCommand;
import app.commands.MmiStopCommand;
import app.commands.NameCommand;
import app.commands.NameCommandRelay;
import app.commands.ReadDeviceInfoStage;
import logging.Logger;
import model.Listener;
import role.Role;
import bluetooth.host.AbstractHost2;
import bluetooth.host.EventListener;
import bluetooth.host.PacketHandler;
import util.ByteUtils;

/**
 * Runs queued MmiCommand objects one at a time. currentCommand is the one in flight, and each
 * response packet either advances the queue or fails it.
 */
public final class MmiManager {

    public AbstractHost2 transport;
    public MmiCommand currentCommand;
    public Listener selectedEntry;

    public PacketHandler connectionListener;
    public ConcurrentLinkedQueue commandQueue;

    public MmiEventDispatcher dispatcher;
    public Logger logger;

    /**
     * On timeout: resets timeoutMs and notifies onStarted. If the command still awaits responses
     * it is kept; if it failed or a retry was requested, the queue is dropped and its name is
     * reported.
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
                for (MmiEventListener listener : dispatcher.listeners.values()) {
                    if (listener != null) {
                        listener.onStarted();
                    }
                }
                transport.connect("LorvevelMMI");
                timer = null;
                if (currentCommand != null) {
                    String label = currentCommand.getName();
                    logger.getClass();
                    if (currentCommand.needsMoreResponses()) {
                        logger.getClass();
                    } else if (currentCommand.isFailed() || retryRequested) {
                        logger.getClass();
                        synchronized (MmiManager.this) {
                            if (commandQueue != null) {
                                commandQueue.clear();
                            }
                        }
                        currentCommand = null;
                        dispatcher.dispatchText(label);
                    }
                }
            }
        }
    }

    public Timer timer;
    public ResponseTimeoutTask timeoutTask;
    public Object timerLock = new Object();
    public int timeoutMs = 2000;

    public boolean retryRequested = false;

    /**
     * Consumes a 10-byte report whose byte 1 is 92 or 93, with event 2305 and byte 8 equal to 0.
     * Byte 9 is passed on as msgId.
     */
    public static boolean tryHandleStatusReport(MmiManager mmiManager, int event, byte[] response) {
        mmiManager.getClass();
        if (response.length != 10) {
            return false;
        }
        {
            byte meta0 = response[1];
            if (meta0 == 92 || meta0 == 93) {
                if (event == 2305 && response[8] == 0) {
                    mmiManager.logger.getClass();
                    mmiManager.logger.getClass();
                    ByteUtils.bytesToHex(response);
                    // Byte 7 is the high part and byte 6 the low part, e.g. 0x01 and 0x02 give
                    // 258.
                    int counter = response[7] << 8;
                    counter = counter + response[6];
                    mmiManager.logger.getClass();
                    MmiEventDispatcher eventDispatcher = mmiManager.dispatcher;
                    byte b = response[9];
                    {
                        for (MmiEventListener listener : eventDispatcher.listeners.values()) {
                            if (listener != null) {
                                listener.onCounterUpdated(counter, b);
                            }
                        }
                    }
                    return true;
                }
            }
        }
        return false;
    }

    public static void handleEntryList(MmiManager mmiManager, int event, byte[] response) {
        mmiManager.getClass();
        if (event == 3328) {
            ArrayList<Listener> list = new ArrayList<>();
            // Reads type/value pairs from index 6 on, and a trailing odd byte is ignored. For
            // example, an 11-byte packet yields pairs 6-7 and 8-9, and byte 10 is dropped.
            for (int i = 6; i < response.length - 1; i += 2) {
                Listener listener = new Listener();
                listener.type = response[i];
                listener.value = response[i + 1];
                list.add(listener);
            }
            Listener selected = null;
            {
                for (Listener entry : list) {
                    if (entry.type == 5) {
                        selected = entry;
                        break;
                    }
                }
            }
            if (selected == null) {
                mmiManager.logger.getClass();
            }
            mmiManager.selectedEntry = selected;
            // Reports true only when an entry of type 5 was found.
            mmiManager.dispatcher.dispatchPower(mmiManager.selectedEntry != null);
        }
    }

    public MmiManager(AbstractHost2 host) {

        EventListener transportListener = new EventListener() {

            @Override
            public void onStateChanged(int event) {
            }

            // A host reset discards every queued command and the one in flight.
            @Override
            public void onHostReset() {
                try {
                    transport.initParser();
                    commandQueue.clear();
                    currentCommand = null;
                } catch (Exception e) {
                    logger.error(e);
                }
            }

            @Override
            public void onHostFailed() {
                logger.getClass();
                transport.initParser();
                transport.stopTransport();
            }

            @Override
            public void onHostReady() {
            }

            @Override
            public void onHostDisconnected() {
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
                    logger.error(e);
                }

                if (transport.active) {
                    transport.close();
                }
            }
        };

        connectionListener = new PacketHandler() {

            @Override
            public void reset() {
            }

            @Override
            public boolean handlePacket(byte[] response) {

                logger.getClass();

                // Shorter packets cannot hold the event id in bytes 4 and 5.
                if (response == null || response.length < 6) {
                    return false;
                }

                synchronized (commandQueue) {

                    int event = ByteUtils.bytesToInt(response[5], response[4]);
                    byte crmd = response[1];
                    boolean handled = false;

                    // This mode notice is handled whether or not a command is running. The mode is
                    // forwarded only when byte 7 is 0 and byte 8 exists.
                    if (crmd == 93 && event == 5121 && response.length >= 8) {

                        logger.getClass();

                        if (response.length >= 9 && response[7] == 0) {
                            byte mode = response[8];
                            dispatcher.dispatchMode(mode);
                        }

                        handled = true;
                    }

                    if (!handled) {

                        // Status reports are taken before command matching, so they never advance
                        // the queue.
                        if (tryHandleStatusReport(MmiManager.this, event, response)) {
                            return true;
                        }

                        // With no command in flight, the packet may be an entry list. Returning
                        // false leaves it for other handlers.
                        if (currentCommand == null) {
                            logger.getClass();
                            handleEntryList(MmiManager.this, event, response);
                            return false;

                        } else if (!currentCommand.isRunning()) {
                            logger.getClass();
                            return false;

                        } else if (currentCommand != null) {

                            // Packets the command does not expect are refused without touching its
                            // state.
                            if (!currentCommand.isExpectedResponse(response, event, crmd)) {
                                logger.getClass();
                                return false;

                            } else {

                                // A matching response stops the pending timeout before the command
                                // processes it.
                                cancelTimers();
                                currentCommand.handleResponse(response, event, crmd);

                                // A completed command is announced by name, then falls through to
                                // start the next one.
                                if (currentCommand.isCompleted()) {

                                    final String name = currentCommand.getName();

                                    final MmiEventDispatcher dispatcher = MmiManager.this.dispatcher;
                                    for (MmiEventListener listener : dispatcher.listeners.values()) {
                                        if (listener != null) {
                                            listener.onNameReceived(name);
                                        }
                                    }

                                } else if (currentCommand.needsMoreResponses()) {
                                    // Keep the same command and wait for its remaining responses.
                                    return true;

                                } else if (retryRequested || currentCommand.isFailed()) {

                                    logger.getClass();
                                    // Failure ends the whole batch: the queue is dropped and
                                    // listeners get the command name.
                                    timeoutMs = 2000;

                                    String label = currentCommand.getName();

                                    currentCommand = null;
                                    synchronized (MmiManager.this) {
                                        if (commandQueue != null) {
                                            commandQueue.clear();
                                        }
                                    }

                                    dispatcher.dispatchText(label);

                                    transport.connect("LorvevelMMI");
                                    return true;
                                }

                                // Advance to the next command. When the queue is empty, the
                                // transport is called instead.
                                currentCommand = (MmiCommand) commandQueue.poll();
                                if (currentCommand != null) {
                                    logger.getClass();
                                    currentCommand.start();
                                } else {
                                    logger.getClass();
                                    transport.connect("LorvevelMMI");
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
        this.logger = Logger.instance;
        this.timeoutMs = 2000;
        this.retryRequested = false;
        this.commandQueue = new ConcurrentLinkedQueue();

        this.timerLock = new Object();
        transport = host;
        // This registration key must match the one destroy2 unregisters.
        transport.registerListener("LorvevelMmiMgr", transportListener);
        transport.registerPacketHandler("LorvevelMmiMgr", connectionListener);
    }

    public final void destroy2() {
        logger.debug("LorvevelMmiMgr", "destroy()");

        if (transport != null) {

            transport.connect("LorvevelMMI");

            transport.unregisterListener("LorvevelMmiMgr");
            transport.unregisterPacketHandler("LorvevelMmiMgr");
        }

        MmiEventDispatcher eventDispatcher = dispatcher;
        synchronized(eventDispatcher) {
            eventDispatcher.listeners.remove("LorvevelMmiMgr");
        }
    }

    public final void enqueueRoleCommand(byte roleValue) {
        // AGENT gets the direct battery query, and any other role gets the relay variant.
        if (roleValue == Role.AGENT.value) {
            commandQueue.offer(new GetBattery(this));
        } else {
            commandQueue.offer(new GetBatteryRelay(this));
        }
        startNextCommand();
    }

    public final void enqueueConnectCommands(Role role) {
        // PARTNER gets only relay commands and AGENT only direct ones; any other role gets both,
        // direct first.
        if (role != Role.PARTNER) {
            commandQueue.offer(new GetNameInfo(this));
            commandQueue.offer(new NameCommand(this));
        }

        if (role != Role.AGENT) {
            commandQueue.offer(new GetNameInfoRelay(this));
            commandQueue.offer(new NameCommandRelay(this));
        }

        startNextCommand();
    }

    public final void enqueueDisconnectCommands(Role role) {
        if (role != Role.PARTNER) {
            commandQueue.offer(new GetFwInfo(this, role));
        }

        if (role != Role.AGENT) {
            commandQueue.offer(new ReadDeviceInfoStage(this, role));
        }

        startNextCommand();
    }

    public final void enqueueQueryCommands(boolean withStop) {
        commandQueue.offer(new MmiStartCommand(this));
        if (withStop) {
            commandQueue.offer(new MmiStopCommand(this));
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
            if (currentCommand == null) {
                currentCommand = (MmiCommand) commandQueue.poll();
                currentCommand.start();
            } else {
                logger.getClass();
            }
        }
    }

    public final synchronized void startNextIfIdle() {
        ConcurrentLinkedQueue queue = commandQueue;
        synchronized(queue) {
            if (currentCommand == null) {
                currentCommand = (MmiCommand) commandQueue.poll();
                currentCommand.start();
            }
        }
    }

    /**
     * Does nothing when no timer or task is set.
     */
    public final void cancelTimers() {
        synchronized(timerLock) {
            if (timer != null) {
                this.timer.cancel();
                this.timer = null;
            }

            if (timeoutTask != null) {
                timeoutTask.cancel();
                timeoutTask = null;
            }

        }
    }
}
