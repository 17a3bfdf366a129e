/*
 * Drives the PEQ exchange with a Bluetooth host. It builds encoded payloads (filter coefficients
 * computed through NativePeq, group settings, UI data) into shared PeqData buffers and queues
 * protocol stages in peqData.pendingWrites. processQueue starts the head stage, and the packet
 * handler feeds each reply to the current stage and starts the next one once it completes, so
 * stages run one after another. commandLock serializes the command entry points, replies and the
 * timeout task over currentStage and the queue, while timerLock guards the timeout timer. Results
 * reach listeners through the shared PeqDispatcher.
 */
package peq;

import dsp.SampleRate;

import bluetooth.host.BaseHost;
import bluetooth.host.EventListener;
import bluetooth.host.PacketHandler;

import util.ByteUtils;

import device.PeqData;
import device.GroupInfo;
import device.GroupSetting;
import device.PacketFrame;
import device.PeqSetting;
import device.PeqBand;

import logging.Logger;

import protocol.ReloadPartnerCoefficientsCommand;
import protocol.PeqExchangeStep;
import protocol.WriteGroupIndexCommand;
import protocol.GetPeqGroupIdxCommand;
import protocol.LoadPartnerGroupInfoCommand;
import protocol.LoadGroupInfoCommand;
import protocol.LoadPartnerUiDataCommand;
import protocol.LoadUiDataCommand;
import protocol.PeqPartnerStepCommand;
import protocol.PeqQueryCommand;
import protocol.PeqStageCommand;
import protocol.PeqStepCommand;
import protocol.WritePartnerCoefficientsCommand;
import protocol.WritePartnerGroupInfoCommand;
import protocol.WriteGroupTableCommand;
import protocol.WritePartnerGroupTableCommand;
import protocol.WritePartnerUiDataCommand;

import com.lorvevel.libNativePeq.NativePeq;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public final class PeqManager {
    public Logger logger = Logger.INSTANCE;

    /**
     * The same PeqDispatcher instance every manager shares; destroy clears its listener map for
     * all of them.
     */
    public PeqDispatcher listeners;
    /**
     * Handed to listeners when the queue empties, on error replies and on exceptions. loadGroup,
     * setGroupIdx and replacePeqSetting set it, and the timeout task resets it to null.
     */
    public PeqCommand currentCommand;
    /**
     * Null until calculateCoefficients runs; it holds at most one frame per sample rate.
     */
    public HashMap<SampleRate, PacketFrame> coefficients;
    public Map<SampleRate, Double> sampleRates;
    public BaseHost transport;
    /**
     * The shared PeqData taken at construction: stage queue, current stage and the payload buffers
     * the stages read.
     */
    public PeqData peqData;
    public PeqTimeoutTask timeoutTask;
    public Timer timeoutTimer;
    public int timeoutPeriod;
    /**
     * When true, an error reply ends the command at once in onData; the constructor sets it to
     * false.
     */
    public boolean errorRetry;
    /**
     * Reentrant, so processQueue can lock it again when called from loadGroup, setGroupIdx or
     * replacePeqSetting, which already hold it.
     */
    public ReentrantLock commandLock;
    /**
     * Kept separate from commandLock so cancelTimeout can run while onData holds commandLock.
     */
    public ReentrantLock timerLock;
    public PacketHandler packetHandler;
    public EventListener eventListener;

    public PeqManager(BaseHost host) {
        // The first manager creates the dispatcher; later managers reuse it, and the lock keeps
        // two constructors from both creating one.
        synchronized(PeqDispatcher.instanceLock) {
            if(PeqDispatcher.instance == null) {
            	PeqDispatcher.instance = new PeqDispatcher();
            }
        }

        this.listeners = PeqDispatcher.instance;
        this.timeoutPeriod = 2000;
        this.errorRetry = false;
        this.commandLock = new ReentrantLock();
        this.timerLock = new ReentrantLock();
        // Consumes replies for the stage in peqData.currentStage and moves the pending queue forward.
        // It takes commandLock so replies, timeouts and new commands never touch the queue at the
        // same time.
        this.packetHandler = new PacketHandler() {
            @Override
            public final void onClose() {
            }

            @Override
            public final boolean onData(byte[] packet) {
                try {
                    // Tries at once, then waits up to 5 seconds. If another thread still holds the
                    // lock, the packet is dropped unprocessed but still reported as handled.
                    if (!PeqManager.this.commandLock.tryLock()
                            && !PeqManager.this.commandLock.tryLock(5000L, TimeUnit.MILLISECONDS)) {
                        return true;
                    }
                    // Bytes 4 and 5 give the length and byte 1 the packet type. A packet shorter
                    // than 6 bytes throws here and goes to the catch, which ends the command.
                    int length = ByteUtils.bytesToInt(packet[5], packet[4]);
                    byte packetType = packet[1];
                    PeqExchangeStep stage = PeqManager.this.peqData.currentStage;
                    // Returns false only when no stage is waiting for a reply.
                    if (stage == null || !stage.isWaitingResp()) {
                        return false;
                    }
                    PeqManager.this.peqData.currentStage.handleResp(packet, length, packetType);
                    if (PeqManager.this.peqData.currentStage.isResponded()) {
                        PeqManager.this.cancelTimeout();
                        // A stage that replied OK waits here until it is completed. Advancing only
                        // happens through isCompleted below.
                        if (PeqManager.this.peqData.currentStage.isStageOk() && !PeqManager.this.peqData.currentStage.isCompleted()) {
                            return true;
                        }
                        // Reached when the stage replied with an error, or replied OK and is
                        // already completed. With errorRetry false, as the constructor sets it, an
                        // error reply falls through to the isCompleted check.
                        if (!PeqManager.this.peqData.currentStage.isStageOk() && PeqManager.this.errorRetry) {
                            PeqManager.this.logger.log("LorvevelPeqMgr",
                                    "gMgrPeqData.mCurrentStage(" + PeqManager.this.peqData.currentStage.getClass().getSimpleName()
                                    + ") isError!");
                            // Only the current stage is dropped; pendingWrites keeps its stages,
                            // and the next processQueue starts from them.
                            PeqManager.this.peqData.currentStage = null;
                            PeqManager.this.transport.replyReceived("LorvevelPEQ");
                            PeqManager.this.listeners.notifyCommandEnd(PeqManager.this.currentCommand);
                            return true;
                        }
                    }
                    // Also reached for stages that complete without isResponded, and for error
                    // replies when errorRetry is false.
                    if (PeqManager.this.peqData.currentStage.isCompleted()) {
                        PeqManager.this.cancelTimeout();
                        // move on to the next queued stage
                        PeqManager.this.peqData.currentStage = PeqManager.this.peqData.pendingWrites.poll();
                        PeqExchangeStep next = PeqManager.this.peqData.currentStage;
                        // The next stage starts here, still under commandLock; its reply arrives
                        // in a later onData call.
                        if (next != null) {
                            next.start();
                            return true;
                        }
                        // The queue is empty: the transport is released with the same tag as every
                        // other ending path, then listeners get currentCommand.
                        PeqManager.this.transport.replyReceived("LorvevelPEQ");
                        PeqManager.this.listeners.notifyCommandStart(PeqManager.this.currentCommand);
                    }
                    return true;
                } catch (Exception e) {
                    PeqManager.this.logger.logException(e);
                    PeqManager.this.listeners.notifyCommandEnd(PeqManager.this.currentCommand);
                    return true;
                } finally {
                    // tryLock may have failed, so the lock is released only if this thread holds
                    // it; unlocking otherwise throws IllegalMonitorStateException.
                    if (PeqManager.this.commandLock.isHeldByCurrentThread()) PeqManager.this.commandLock.unlock();
                }
            }
        };
        this.eventListener = new EventListener() {
            @Override
            public final void onError(int code) {
            }

            @Override
            public final void onOpen() {
                PeqManager.this.transport.initParser();
            }

            @Override
            public final void onClose() {
            }

            @Override
            public final void onReady() {
                if (PeqManager.this.transport.active) {
                    PeqManager.this.transport.close();
                }

            }

            @Override
            public final void onTimeout() {
            }
        };
        // Two rates, so calculateCoefficients builds at most two frames and sendPeqGroups sends a
        // frame count of 0, 1 or 2.
        this.sampleRates = new Hashtable<>();
        this.sampleRates.put(SampleRate.R441, 44100d);
        this.sampleRates.put(SampleRate.R48, 48000d);

        // Each new manager starts from a fresh PeqData; a manager created earlier keeps its own
        // reference to the old one.
        synchronized (PeqData.lock) {
        	PeqData.instance = new PeqData();
        }
        this.peqData = PeqData.getInstance();
        this.transport = host;
        // Both are registered under the name that destroy unregisters.
        host.registerListener("LorvevelPeqMgr", this.eventListener);
        this.transport.registerPacketHandler("LorvevelPeqMgr", this.packetHandler);
    }

    /**
     * Needs calculateCoefficients to have run, since coefficients is read without a null check. It
     * only queues stages: it takes no lock, and it neither clears nor starts the queue.
     */
    public final void sendPeqGroups(int index, int mode) {
        // Index 1 gives 62077 (0xF27D), stored low byte first as 0x7D, 0xF2; parseGroupList turns
        // keys F27C to F27F back into slots 0 to 3.
        int key = index + 62076;
        byte[] keyBytes = peqData.coefKeyBytes;
        keyBytes[0] = (byte) (key & 0xff);
        keyBytes[1] = (byte) (key >> 8 & 0xff);

        // payload: frame count, two reserved bytes, then one frame per sample rate
        List<Byte> payloadList = new ArrayList<>();
        // The count is the number of frames actually built, so a rate with no type-1 bands lowers
        // it.
        byte[] countBytes = ByteUtils.shortToBytes((short) this.coefficients.size());
        byte[] reserved = new byte[]{0, 0};

        for (int i = 0; i < 2; ++i) {
            payloadList.add(countBytes[i]);
        }

        for (int i = 0; i < 2; ++i) {
            payloadList.add(reserved[i]);
        }

        // Frames follow the HashMap's iteration order; the code does not tie it to the order of
        // sampleRates.
        for (PacketFrame frame : this.coefficients.values()) {
            byte[] frameBytes = frame.toBytes();
            for (int i = 0; i < frameBytes.length; ++i) {
                payloadList.add(frameBytes[i]);
            }
        }

        byte[] payload = new byte[payloadList.size()];

        for (int i = 0; i < payloadList.size(); ++i) {
            payload[i] = payloadList.get(i);
        }

        // Encodes the whole payload, count and reserved bytes included, on top of each frame's
        // bytes, which calculateCoefficients already encoded.
        ByteUtils.encodeInPlace(payload);
        peqData.writeBuffer = payload;
        
        // Mode 1 leaves out every Partner stage, mode 2 leaves out the local ones, and any other
        // value queues both, with the partner stages first in each phase. These first two stages
        // are queued for every mode. For mode 1 the queue is PeqStage(1), PeqQuery(1), PeqStep(1),
        // PeqStage(2), PeqStep(2), WriteGroupTable, PeqStep(3), PeqQuery(0).
        peqData.pendingWrites.offer(new PeqStageCommand(this, 1));
        peqData.pendingWrites.offer(new PeqQueryCommand(this, 1));

        if (mode != 1) {
            peqData.pendingWrites.offer(new PeqStageCommand(this, 0));
            peqData.pendingWrites.offer(new PeqPartnerStepCommand(this, 1));
            peqData.pendingWrites.offer(new WritePartnerCoefficientsCommand(this));
        }

        if (mode != 2) {
            peqData.pendingWrites.offer(new PeqStepCommand(this, 1));
            peqData.pendingWrites.offer(new PeqStageCommand(this, 2));
        }

        if (mode != 1) {
            peqData.pendingWrites.offer(new PeqPartnerStepCommand(this, 2));
            peqData.pendingWrites.offer(new WritePartnerGroupTableCommand(this));
            peqData.pendingWrites.offer(new PeqPartnerStepCommand(this, 3));
        }

        if (mode != 2) {
            peqData.pendingWrites.offer(new PeqStepCommand(this, 2));
            peqData.pendingWrites.offer(new WriteGroupTableCommand(this));
            peqData.pendingWrites.offer(new PeqStepCommand(this, 3));
        }

        if (mode != 1) {
            peqData.pendingWrites.offer(new ReloadPartnerCoefficientsCommand(this));
        }
        
        if (mode != 2) {
            peqData.pendingWrites.offer(new PeqQueryCommand(this, 0));
        }

    }

    /**
     * Field order on the wire: category, position and sample rate, 2-byte band count, gain. The mode
     * rules match sendPeqGroups.
     */
    public final void sendGroupSetting(int port, GroupSetting setting, int mode) {
        // The queued write stages receive only this manager, so the port and sendBuffer must be in
        // peqData before they run.
        peqData.setPort(port);

        List<Byte> requestList = new ArrayList<>();
        List<Byte> fieldList = new ArrayList<>();

        byte[] categoryBytes = ByteUtils.intToBytes(setting.categoryId);
        for (int i = 0; i < categoryBytes.length; i++) {
            fieldList.add(categoryBytes[i]);
        }

        byte[] positionBytes = ByteUtils.intToBytes(setting.position);
        for (int i = 0; i < positionBytes.length; i++) {
            fieldList.add(positionBytes[i]);
        }

        byte[] sampleRateBytes = ByteUtils.intToBytes(setting.sampleRate);
        for (int i = 0; i < sampleRateBytes.length; i++) {
            fieldList.add(sampleRateBytes[i]);
        }

        // Only the first two bytes of the shortToBytes result are copied, giving a 2-byte band
        // count.
        byte[] bandCountBytes = ByteUtils.shortToBytes(setting.bandCount);
        for (int i = 0; i < 2; i++) {
            fieldList.add(bandCountBytes[i]);
        }

        byte[] gainBytes = ByteUtils.intToBytes(setting.scaledGain);
        for (int i = 0; i < gainBytes.length; i++) {
            fieldList.add(gainBytes[i]);
        }

        int fieldCount = fieldList.size();
        byte[] fieldBytes = new byte[fieldCount];

        for (int i = 0; i < fieldList.size(); ++i) {
            fieldBytes[i] = fieldList.get(i);
        }

        // fieldBytes is copied into requestList unchanged, so the request is exactly the field
        // bytes in the order above.
        for (int i = 0; i < fieldCount; i++) {
            requestList.add(fieldBytes[i]);
        }

        byte[] request = new byte[requestList.size()];

        for (int i = 0; i < requestList.size(); ++i) {
            request[i] = requestList.get(i);
        }

        ByteUtils.encodeInPlace(request);
        peqData.sendBuffer = request;
        
        // Mode 1 queues only PeqStep(5) and PeqStage(3); mode 2 queues only PeqStage(0),
        // PeqPartnerStep(4) and WritePartnerGroupInfo; any other mode queues all five, partner
        // first.
        if (mode != 1) {
            peqData.pendingWrites.offer(new PeqStageCommand(this, 0));
            peqData.pendingWrites.offer(new PeqPartnerStepCommand(this, 4));
            peqData.pendingWrites.offer(new WritePartnerGroupInfoCommand(this));
        }

        if (mode != 2) {
            peqData.pendingWrites.offer(new PeqStepCommand(this, 5));
            peqData.pendingWrites.offer(new PeqStageCommand(this, 3));
        }
    }

    /**
     * Layout: setting type byte, header bytes, then per band type, version, frequency, gain, bandwidth
     * and q bytes. With no bands, only the type and header are sent.
     */
    public final void sendUiData(int index, PeqSetting setting, int mode) {
        // The key is written low byte first into uiDataKey, the same buffer loadGroup fills.
        int key = index + 61184;
        // Index 2 gives 61186 (0xEF02), stored as 0x02 then 0xEF. loadGroup writes the same
        // buffer, so whichever runs last sets the key.
        byte[] keyBytes = peqData.uiDataKey;
        keyBytes[0] = (byte) (key & 0xff);
        keyBytes[1] = (byte) (key >> 8 & 0xff);

        // Like the other send methods, this only fills a buffer and queues stages; nothing runs
        // until processQueue.
        List<Byte> requestList = new ArrayList<>();
        List<Byte> settingList = new ArrayList<>();
        settingList.add(setting.type);
        byte[] headerBytes = setting.header;
        for (int i = 0; i < headerBytes.length; i++) {
            settingList.add(headerBytes[i]);
        }

        // No band count is written; the bands follow one another in list order.
        for (PeqBand band : setting.bands) {
            List<Byte> bandList = new ArrayList<>();
            bandList.add(band.type);
            bandList.add(band.version);
            byte[] frequencyBytes = band.frequencyBytes;
            for (int i = 0; i < frequencyBytes.length; i++) {
                bandList.add(frequencyBytes[i]);
            }
            byte[] gainBytes = band.gainBytes;
            for (int i = 0; i < gainBytes.length; i++) {
                bandList.add(gainBytes[i]);
            }
            byte[] bandwidthBytes = band.bandwidthBytes;
            for (int i = 0; i < bandwidthBytes.length; i++) {
                bandList.add(bandwidthBytes[i]);
            }
            byte[] qBytes = band.qBytes;
            for (int i = 0; i < qBytes.length; i++) {
                bandList.add(qBytes[i]);
            }
            int bandByteCount = bandList.size();
            byte[] bandBytes = new byte[bandByteCount];
            for (int i = 0; i < bandList.size(); i++) {
                bandBytes[i] = bandList.get(i);
            }
            for (int i = 0; i < bandByteCount; i++) {
                settingList.add(bandBytes[i]);
            }
        }

        int settingCount = settingList.size();
        byte[] settingBytes = new byte[settingCount];
        for (int i = 0; i < settingList.size(); i++) {
            settingBytes[i] = settingList.get(i);
        }

        for (int i = 0; i < settingCount; i++) {
            requestList.add(settingBytes[i]);
        }

        byte[] request = new byte[requestList.size()];
        for (int i = 0; i < requestList.size(); i++) {
            request[i] = requestList.get(i);
        }

        // Stored in uiDataBuffer, apart from sendBuffer and writeBuffer, so queuing one payload of
        // each kind does not overwrite another.
        ByteUtils.encodeInPlace(request);
        peqData.uiDataBuffer = request;

        // Mode 1 queues PeqStep(4) and PeqQuery(2); mode 2 queues PeqStage(0), PeqPartnerStep(4)
        // and WritePartnerUiData; any other mode queues all five, partner first.
        if (mode != 1) {
            peqData.pendingWrites.offer(new PeqStageCommand(this, 0));
            peqData.pendingWrites.offer(new PeqPartnerStepCommand(this, 4));
            peqData.pendingWrites.offer(new WritePartnerUiDataCommand(this));
        }

        if (mode != 2) {
            peqData.pendingWrites.offer(new PeqStepCommand(this, 4));
            peqData.pendingWrites.offer(new PeqQueryCommand(this, 2));
        }
    }
    
    /**
     * Releases the transport and the listeners; any exception is logged, not thrown.
     */
    public final void destroy() {
    	logger.log("LorvevelPeqMgr", "destroy()");
    	try {
    		// Cancelling the Timer first discards any timeout that has not yet run.
    		cancelTimeout();
    		if(transport!=null){
    			transport.replyReceived("LorvevelPEQ");
    			transport.unregisterListener("LorvevelPeqMgr");
    			transport.unregisterPacketHandler("LorvevelPeqMgr");
    		}
    		PeqDispatcher dispatcher = listeners;
    		// Takes the same monitor as the notify methods, so the clear never overlaps a
    		// notification loop. The dispatcher is shared, so this removes the listeners
    		// registered for every manager.
    		synchronized (dispatcher) {
    			dispatcher.listeners.clear();
    		}
    	}catch (Exception e) {
    		logger.logException(e);
    	}
    }

    /**
     * Builds one frame per sample rate from the bands of type 1. A rate with no such bands
     * gets no frame, which lowers the count sent by sendPeqGroups. Returns false on the first
     * native failure, leaving coefficients partly filled.
     */
    public final boolean calculateCoefficients(PeqSetting setting) {
        // A fresh map on each call, so frames from an earlier setting never remain; after a
        // failure it holds only the rates done before it.
        this.coefficients = new HashMap<>();

        for (SampleRate rate : this.sampleRates.keySet()) {
            List<PeqBand> bands = setting.bands;
            List<PeqBand> enabled = new ArrayList<>();

            for (PeqBand band : bands) {
                // Only bands of type 1 reach the native code, and the same filtered list is used
                // for every rate.
                if (band.type == 1) {
                    enabled.add(band);
                }
            }

            // The native filter is reconfigured for each rate, with that rate's frequency and the
            // type-1 band count, before any point is set.
            NativePeq.setParam(0, this.sampleRates.get(rate).doubleValue(), enabled.size(), 1, 0, 0);
            int pointCount = 0;

            for (PeqBand band : enabled) {
                if (band.type == 1) {
                    // Points are numbered 0, 1, 2 and so on, in band order.
                    NativePeq.setPeqPoint(0, pointCount, band.frequency, band.gain, band.bandwidth);
                    pointCount++;
                }
            }

            if (pointCount > 0) {
                int rc = NativePeq.generateCofe(0);
                if (rc != 0) {
                    return false;
                }

                // Rescaling by the setting's overall gain happens after generation and before the
                // coefficients are read.
                NativePeq.changeRescaleCofe(0, setting.gain);
                short cofeCount = (short) NativePeq.getCofeCount(0);
                short[] cofeParam = NativePeq.getCofeParam(0);
                // Each short becomes two bytes, so 10 coefficients give 20 bytes.
                byte[] coefBytes = new byte[cofeParam.length * 2];

                for (int i = 0; i < cofeParam.length; ++i) {
                    System.arraycopy(ByteUtils.shortToBytes(cofeParam[i]), 0, coefBytes, i * 2, 2);
                }

                ByteUtils.encodeInPlace(coefBytes);
                PacketFrame frame = new PacketFrame(rate.code, cofeCount, coefBytes);
                this.coefficients.put(rate, frame);
            }
        }

        return true;
    }

    /**
     * Rebuilds peqData.groups from the buffer getSendBuffer returns; with a null or 1-byte buffer
     * the old list is kept.
     */
    public final void parseGroupList() {
        byte[] data = peqData.getSendBuffer();
        if (data != null && data.length >= 2) {
            LinkedList<GroupInfo> groups = new LinkedList<>();
            // The first two bytes give the group count, combined in the same order as the length
            // bytes in onData.
            int groupCount = ByteUtils.bytesToInt(data[1], data[0]);
            int offset = 2;
            for (int n = 0; n < groupCount; n++) {
                // Stops early on a truncated buffer, and the groups parsed so far are still
                // stored; the offset < 0 test catches an offset pushed past int range by a large
                // entryCount.
                if (offset < 0 || offset + 1 >= data.length) {
                    break;
                }
                // From offset 2 with entryCount 1, the key is read at bytes 6 and 7 and the next
                // entry starts at 2 + 1*4 + 2 = 8.
                int entryCount = ByteUtils.bytesToInt(data[offset + 1], data[offset]);
                int keyOffset = offset + 4;
                if (keyOffset + 1 >= data.length) {
                    break;
                }
                GroupInfo info = new GroupInfo();
                // The stored bytes are swapped so the hex text reads high byte first and can be
                // compared with F27C to F27F: stored 0x7D, 0xF2 gives F27D.
                byte[] keyBytes = {data[keyOffset + 1], data[keyOffset]};
                String key = ByteUtils.toHexString(keyBytes);
                int number;
                // coefficient keys F27C..F27F map to slots 0..3
                if (!key.equals("F27C") && !key.equals("F27D") && !key.equals("F27E") && !key.equals("F27F")) {
                    // Other keys get slot 0 and a category numbered by list position, so the third
                    // group gets 3.
                    info.slotId = 0;
                    number = groups.size() + 1;
                } else {
                    // F27D gives 62077 - 62076 = 1, so slotId is 1 and categoryId is 102.
                    info.slotId = ByteUtils.bytesToInt(keyBytes[0], keyBytes[1]) - 62076;
                    number = info.slotId + 101;
                }
                info.categoryId = number;
                offset += entryCount * 4 + 2;
                groups.add(info);
            }
            peqData.groups = groups;
        }
    }

    /**
     * Ports 0 through 4 are accepted. slotType 2 selects the Alt variants of both load stages.
     */
    public final void loadGroup(int port, int slotType) {
        // Accepts ports 0 to 4 and starts the command itself. If commandLock cannot be taken
        // within 5 seconds, nothing is queued and nothing is reported.
        if (port >= 0 && port <= 4) {
            try {
            	if (commandLock.tryLock() ||commandLock.tryLock(5000,TimeUnit.MILLISECONDS)) {
            		currentCommand = PeqManager.PeqCommand.LoadUiData;

                    // Port 3 gives key 61187, the same key sendUiData(3, ...) writes.
                    int key = 61184 + port;
                    byte[] keyBytes = peqData.uiDataKey;
                    keyBytes[0] = (byte) (key & 0xff);
                    keyBytes[1] = (byte) (key >> 8 & 0xff);
                    peqData.setPort(port);
                    // Stages left over from an earlier command are dropped, so only the two load
                    // stages run.
                    peqData.clearPending();

            		// Any slotType other than 2 uses the local load stages.
            		if (slotType != 2) {
            			peqData.pendingWrites.offer(new LoadUiDataCommand(this, peqData.uiDataKey));
            			peqData.pendingWrites.offer(new LoadGroupInfoCommand(this, peqData.portBytes));
            		} else {
            			peqData.pendingWrites.offer(new LoadPartnerUiDataCommand(this, peqData.uiDataKey));
            			peqData.pendingWrites.offer(new LoadPartnerGroupInfoCommand(this, peqData.portBytes));
            		}
            		
                	processQueue();
            	}
            } catch (Exception e) {
            	logger.logException(e);
            } finally {
            	if (commandLock.isHeldByCurrentThread()) commandLock.unlock();
            }
        } else {
        	logger.log("LorvevelPeqMgr", "input 1~4");
        }

    }

    /**
     * Clears earlier stages, writes the index, then queues GetPeqGroupIdxCommand so the value is
     * read back in the same run.
     */
    public final void setGroupIdx(byte groupIdx) {
        try {
        	if (commandLock.tryLock() ||commandLock.tryLock(5000,TimeUnit.MILLISECONDS)) {
        		currentCommand = PeqManager.PeqCommand.SetPEQGroupIdx;
        		peqData.clearPending();
        		peqData.pendingWrites.offer(new WriteGroupIndexCommand(this, groupIdx));
            	peqData.pendingWrites.offer(new GetPeqGroupIdxCommand(this));
            	processQueue();
        	}
        } catch (Exception e) {
        	logger.logException(e);
        } finally {
        	if (commandLock.isHeldByCurrentThread()) commandLock.unlock();
        }
    }

    /**
     * Synchronized on this manager and also takes commandLock. The callers that already hold
     * commandLock can take it again because it is a ReentrantLock.
     */
    public final synchronized void processQueue() {
        try {
            if (commandLock.tryLock() || commandLock.tryLock(5000, TimeUnit.MILLISECONDS)) {
                // Needs a non-empty queue: otherwise poll returns null and the call on it throws,
                // which is only logged. The started stage's reply drives the rest through onData.
                if (peqData.currentStage == null) {
                	peqData.currentStage = peqData.pendingWrites.poll();
                	peqData.currentStage.start();
                } else {
                	// A stage that is already running is left alone; the queued stages wait for
                	// onData to advance them.
                	peqData.currentStage.describeStage();
                }
            }
        } catch (Exception e) {
        	logger.logException(e);
        } finally {
        	if (commandLock.isHeldByCurrentThread()) commandLock.unlock();
        }

    }

    /**
     * Called from onData when a stage replies or completes, and from destroy. It waits up to 3
     * seconds for timerLock; if the lock is not free by then, nothing is cancelled.
     */
    public final void cancelTimeout() {
		try {
			if (timerLock.tryLock() ||
					timerLock.tryLock(3000, TimeUnit.MILLISECONDS)) {
				// Both references are set to null, so repeated calls do nothing.
				if (timeoutTimer != null) {
					timeoutTimer.cancel();
					timeoutTimer = null;
				}
				if (timeoutTask != null) {
					timeoutTask.cancel();
					timeoutTask = null;
				}
				
			}
		} catch (Exception e) {
			logger.logException(e);
		} finally {
			if (timerLock.isHeldByCurrentThread()) timerLock.unlock();
		}
    }

    /**
     * Queues the local group table write, then the partner's, then the index write, and starts
     * them. Only an exception here notifies listeners directly; otherwise onData notifies them
     * when the queue empties.
     */
    public final void replacePeqSetting(byte groupIdx) {
        try {
        	if (commandLock.tryLock() || 
        			commandLock.tryLock(5000,TimeUnit.MILLISECONDS)) {
        		
        		peqData.clearPending();
        		
        		currentCommand = PeqCommand.ReplacePEQSetting;
        		peqData.pendingWrites.offer(new PeqStepCommand(this, 2));
                peqData.pendingWrites.offer(new WriteGroupTableCommand(this));
                peqData.pendingWrites.offer(new PeqStageCommand(this, 0));
                peqData.pendingWrites.offer(new PeqPartnerStepCommand(this, 2));
                peqData.pendingWrites.offer(new WritePartnerGroupTableCommand(this));
                peqData.pendingWrites.offer(new WriteGroupIndexCommand(this, groupIdx));
            	processQueue();
        	}
        	
        } catch (Exception e) {
        	logger.logException(e);
        	listeners.notifyCommandEnd(currentCommand);
        } finally {
        	if (commandLock.isHeldByCurrentThread()) commandLock.unlock();
        }
    }

    /**
     * Values stored in currentCommand and handed to listeners; this class itself sets only
     * LoadUiData, SetPEQGroupIdx and ReplacePEQSetting.
     */
    public enum PeqCommand {
        RealTimeUpdate,
        SaveCoef,
        SaveUiData,
        LoadUiData,
        GetPEQGroupNum,
        GetPEQGroupIdx,
        SetPEQGroupIdx,
        UpdateAndSave,
        ResetPEQSetting,
        ReplacePEQSetting,
        ReadUiExtData,
        UpdateUiExtData,
        GetEqSetting,
        CheckLDAC;

        PeqCommand() {
        }
    }

    /**
     * Runs on the Timer's thread and takes commandLock like onData, so it never acts on the queue
     * while a reply is being handled.
     */
    public final class PeqTimeoutTask extends TimerTask {

        @Override
        public final void run() {
            try {
	            if (!commandLock.tryLock() && !commandLock.tryLock(5000, TimeUnit.MILLISECONDS)) {
	                return;
	            }
	
	            // The Timer reference is dropped because this task has fired; timeoutTask stays
	            // set until cancelTimeout.
	            timeoutTimer = null;
	            PeqExchangeStep stage = peqData.currentStage;
	            // With no stage running, only the transport is released.
	            if (stage == null) {
	            	transport.replyReceived("LorvevelPEQ");
	            	return;
	            }
	            // A stage without an OK reply ends the whole command: the command and stage are
	            // reset, the queue is cleared, the transport is released and the listeners'
	            // onError is called. A stage that replied OK is left to go on.
	            if (!stage.isStageOk()) {
	                String task = peqData.currentStage.describeStage();
	                currentCommand = null;
	                peqData.currentStage = null;
	                // drop every stage still queued for this command
	                peqData.clearPending();
	                transport.replyReceived("LorvevelPEQ");
	                listeners.notifyError(task);
	                return;
	            }
            } catch (Exception e) {
            	logger.logException(e);
            	return;
            } finally {
            	if (commandLock.isHeldByCurrentThread()) commandLock.unlock();
            }
        }
    }

    /** The partner earbud, as the relay destinations name it (PEQ steps that go to the partner pick it). */
    public app.relay.Destination partner;

    /** Set once LorvevelEqController has registered its listener on this manager. */
    public boolean initialized;
}
