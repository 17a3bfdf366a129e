package device;

import app.message.EqCategoriesMessage;
import app.message.EqCategory;
import app.message.EqPayload;
import app.message.DeviceMessage;
import dsp.SampleRate;
import bluetooth.host.AbstractHost2;
import callback.ResultCallback;
import command.DeletePeqCommand;
import protocol.GetBatteryCommand;
import command.GroupInfoCommand;
import command.PartnerSlotModeCommand;
import command.QueuedCommand;
import command.ReadEqSettingsCommand;
import command.ReadPartnerUiDataCommand;
import command.ReadUiDataCommand;
import protocol.SetGesturesCommand;
import protocol.SetPartnerGesturesCommand;
import command.SetSampleRateCommand;
import command.SlotModeCommand;
import command.SlotTableCommand;
import connection.ConnectionRequest;
import device2.GroupInfo;
import device2.DeviceSession;
import device2.IndexHolder;
import device2.ReadingBatch;
import device2.SensorReading;
import gatt.GattUuids;
import logging.Logger;
import model.DeviceKind;
import model.ResponseStatus;
import peq.PeqDispatcher;
import peq.PeqListener;
import peq.PeqManager;
import util.ByteUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

public final class LorvevelEqController extends BaseController {
    public String tag = "LorvevelPEQControl";
    public Logger logger5 = Logger.DEFAULT;
    public AbstractHost2 config;
    public ConnectionRequest device;
    public PeqListener callback = new PeqListener() {
        @Override
        public final void onGroupInfo(IndexHolder info) {
            logger5.getClass();

            Command cmd = ControlManager.currentCommand;

            if (cmd == null) {
                logger5.getClass();

                return;
            }

            if (info == null) {
                sendStatus(ResponseStatus.STATUS_FAIL, null);
                return;
            }

            currentItem.categoryId = info.firstIndex;

            EqPayload payload = currentItem.eqPayload;
            payload.index = info.secondIndex;
            payload.sampleRate = info.thirdIndex;
            payload.allSampleRates = toFrequencyBands(payload.sampleRate);
            // Values below 8000 are a bit mask of sample rates, not a rate in Hz
            if (info.thirdIndex < SampleRate.R8.getHz()) {
                payload.sampleRate = SampleRate.R441.getHz();
                if (payload.allSampleRates.length == 3) {
                    for (int hz : payload.allSampleRates) {
                        if (hz != SampleRate.R441.getHz() && hz != SampleRate.R48.getHz()) {
                            payload.sampleRate = hz;
                            break;
                        }
                    }
                }

            }
            payload.bandCount = info.tag;
            payload.leftGain = (float) (info.lastIndex / 100.0);

            logger5.getClass();
            logger5.getClass();
            logger5.getClass();
        }

        @Override
        public final void onError() {
            logger5.getClass();

            Command cmd = ControlManager.currentCommand;

            if (cmd == null) {
                logger5.getClass();

                return;
            }

            DeviceMessage message = new DeviceMessage();
            message.messageId = cmd.code;
            Objects.toString(cmd.type);
            logger5.getClass();

            sendStatus(ResponseStatus.STATUS_TIMEOUT, message);
        }

        @Override
        public final void onIdle() {
            logger5.getClass();

            Command cmd = ControlManager.currentCommand;

            if (cmd == null) {
                logger5.getClass();

                return;
            }

            PeqManager mgr = connection;
            int type = connection.peqData.indexOfReading(categoryOf);
            int device = LorvevelEqController.getSlotType();

            mgr.getClass();

            try {
                if (mgr.commandLock.tryLock() || mgr.commandLock.tryLock(5000L, TimeUnit.MILLISECONDS)) {
                    mgr.currentCommand = PeqManager.PeqCommand.ResetPEQSetting;

                    if (mgr.peqData.pendingWrites != null) {
                        mgr.peqData.clearPending();
                    }

                    DeviceSession session = mgr.peqData;
                    Logger sessionLogger = session.logger;
                    ByteUtils.toDisplayString(session.ackBuffer);
                    sessionLogger.getClass();

                    byte[] deletedFrame = session.ackBuffer;

                    if (deletedFrame != null && deletedFrame.length != 0) {
                        int a = 0;
                        byte[] bytes;
                        int b = 2;

                        LinkedList<GroupInfo> readings = new LinkedList<>();
                        LinkedList<byte[]> blocks = new LinkedList<>();
                        LinkedList<byte[]> descriptorBuffers = new LinkedList<>();

                        int size = ByteUtils.toInt(deletedFrame[1], deletedFrame[0]);
                        while (a < size) {
                            GroupInfo setting = new GroupInfo();
                            int paramLength = ByteUtils.toInt(deletedFrame[b + 1], deletedFrame[b]);
                            byte[] stateBytes = new byte[]{deletedFrame[b + 4 + 1], deletedFrame[b + 4]};
                            String state = ByteUtils.toHexString(stateBytes);
                            if (state.equals("F27C") || state.equals("F27D") || state.equals("F27E") || state.equals("F27F")) {

                                setting.slotId = ByteUtils.toInt(stateBytes[0], stateBytes[1]) - 62076; //F27C
                                setting.categoryId = setting.slotId + 101;
                            } else {
                                setting.slotId = 0;
                                setting.categoryId = readings.size() + 1;
                            }

                            bytes = new byte[2 + (4 * paramLength)];
                            System.arraycopy(deletedFrame, b, bytes, 0, bytes.length);
                            b += bytes.length;
                            blocks.add(bytes);
                            readings.add(setting);
                            a++;
                        }

                        byte[] sendBuffer = mgr.peqData.getSendBuffer();
                        size = ByteUtils.toInt(sendBuffer[1], sendBuffer[0]);

                        a = 0;
                        b = 2;
                        int currentSize = 2;

                        while (a < size) {
                            b += (ByteUtils.toInt(sendBuffer[b + 1], sendBuffer[b]) * 4) + 2;
                            bytes = new byte[b - currentSize];
                            System.arraycopy(sendBuffer, currentSize, bytes, 0, bytes.length);
                            currentSize = b;
                            descriptorBuffers.add(bytes);
                            a++;
                        }

                        // Restore the deleted slot from the acknowledged frame
                        int index = type - 1;
                        LinkedList<GroupInfo> descriptorIndexes = mgr.peqData.readings;
                        descriptorIndexes.set(index, readings.get(index));
                        mgr.peqData.readings = descriptorIndexes;
                        descriptorBuffers.set(index, blocks.get(index));

                        size = 2;
                        for (byte[] block : descriptorBuffers) {
                            size += block.length;
                        }

                        bytes = new byte[size];
                        bytes[0] = (byte) descriptorBuffers.size();
                        b = 2;

                        for (byte[] block : descriptorBuffers) {
                            System.arraycopy(block, 0, bytes, b, block.length);
                            b += block.length;
                        }

                        mgr.peqData.setSendBuffer(bytes);

                        DeviceSession s = mgr.peqData;
                        byte[] header = s.headerBytes;
                        header[0] = 0;
                        header[1] = 0;

                        if (device != 2) {
                            SlotModeCommand cmdParams = new SlotModeCommand(mgr, 2);
                            s.pendingWrites.offer(cmdParams);

                            SetGesturesCommand cmdSetGestures = new SetGesturesCommand(mgr);
                            mgr.peqData.pendingWrites.offer(cmdSetGestures);
                        }

                        if (device != 1) {
                            GroupInfoCommand e2 = new GroupInfoCommand(mgr, 0);
                            mgr.peqData.pendingWrites.offer(e2);
                            PartnerSlotModeCommand deletedFrame1 = new PartnerSlotModeCommand(mgr, 2);
                            mgr.peqData.pendingWrites.offer(deletedFrame1);
                            SetPartnerGesturesCommand setPartnerGesturesCommand = new SetPartnerGesturesCommand(mgr);
                            mgr.peqData.pendingWrites.offer(setPartnerGesturesCommand);
                        }

                        GroupInfoCommand cmdLocalVersion1 = new GroupInfoCommand(mgr, 1);
                        mgr.peqData.pendingWrites.offer(cmdLocalVersion1);

                        SlotTableCommand cmdLocalVersion = new SlotTableCommand(mgr, 1);
                        mgr.peqData.pendingWrites.offer(cmdLocalVersion);

                        GetBatteryCommand cmdGetBattery = new GetBatteryCommand(mgr, (byte) type);
                        mgr.peqData.pendingWrites.offer(cmdGetBattery);

                        mgr.processQueue();
                    }
                }
            } catch (Exception e3) {
                mgr.logger.error(e3);
                mgr.listeners.notifyFailure(mgr.currentCommand);
            } finally {
                if (mgr.commandLock.isHeldByCurrentThread()) mgr.commandLock.unlock();
            }
        }

        @Override
        public final void onCommandStart(PeqManager.PeqCommand code) {
            ResponseStatus status = ResponseStatus.STATUS_SUCCESS;
            logger5.getClass();

            if (code != null) {
                code.toString();
                logger5.getClass();

                if (ControlManager.currentCommand != null) {
                    int step = code.ordinal();
                    DeviceMessage message;

                    if (step != 3) {
                        switch (step) {
                            case 6:
                            case 7: {
                                connection.parseGroupInfo();
                                storedCount = connection.peqData.readings.size();
                                activeCategoryId = connection.peqData.flags;
                                LinkedList<EqCategory> eqCategoryList = new LinkedList<>();
                                eqCategoryList.add(currentItem);
                                DeviceMessage setEqDataMessage = new EqCategoriesMessage(eqCategoryList);
                                setEqDataMessage.messageId = 27;
                                sendStatus(status, setEqDataMessage);
                                return;
                            }
                            case 8:
                                sendStatus(status, null);
                                return;
                            case 9: {
                                PeqManager mgr = connection;
                                int slot = selectedIndex;
                                int slotType = LorvevelEqController.getSlotType();
                                mgr.getClass();

                                if (slot >= 0 && slot <= 3) {
                                    try {
                                        if (mgr.commandLock.tryLock() || mgr.commandLock.tryLock(5000L, TimeUnit.MILLISECONDS)) {
                                            mgr.currentCommand = PeqManager.PeqCommand.ReadUiExtData;
                                            mgr.peqData.clearPending();
                                            mgr.peqData.setPort(slot);
                                            ConcurrentLinkedQueue<QueuedCommand> queue;
                                            QueuedCommand readCommand;
                                            if (slotType != 2) {
                                                DeviceSession session = mgr.peqData;
                                                queue = session.pendingWrites;
                                                readCommand = new ReadUiDataCommand(mgr, session.portBytes, 0);
                                            } else {
                                                DeviceSession session = mgr.peqData;
                                                queue = session.pendingWrites;
                                                readCommand = new ReadPartnerUiDataCommand(mgr, session.portBytes, 0);
                                            }
                                            queue.offer(readCommand);
                                            mgr.processQueue();
                                        }
                                    } catch (Exception e) {
                                        mgr.logger.error(e);
                                    } finally {
                                        if (mgr.commandLock.isHeldByCurrentThread()) mgr.commandLock.unlock();
                                    }
                                    return;
                                }

                                mgr.logger.getClass();
                                return;
                            }
                            case 10: {
                                PeqManager mgr = connection;
                                IndexHolder holder = mgr.peqData.groupInfo;
                                holder.secondIndex = targetIndex;
                                int slot = selectedIndex;
                                int slotType = LorvevelEqController.getSlotType();

                                if (slot >= 0 && slot <= 3) {
                                    try {
                                        if (mgr.commandLock.tryLock() || mgr.commandLock.tryLock(5000L, TimeUnit.MILLISECONDS)) {
                                            mgr.currentCommand = PeqManager.PeqCommand.UpdateUiExtData;
                                            mgr.peqData.clearPending();
                                            mgr.peqData.setPort(slot);
                                            mgr.sendGroupSetting(slot, holder, slotType);
                                            mgr.processQueue();
                                        }
                                    } catch (Exception e) {
                                        mgr.logger.error(e);
                                    } finally {
                                        if (mgr.commandLock.isHeldByCurrentThread()) mgr.commandLock.unlock();
                                    }
                                    return;
                                }

                                mgr.logger.getClass();
                                return;
                            }
                            case 11: {
                                int srcOrder = -1;
                                int dstOrder = -1;

                                for (int a = 0; a < items.size(); a++) {
                                    if (items.get(a).categoryId == categoryId) {
                                        srcOrder = a;
                                        break;
                                    }
                                }

                                for (int a = 0; a < items.size(); a++) {
                                    if (items.get(a).categoryId == categoryIdTo) {
                                        dstOrder = a;
                                        break;
                                    }
                                }

                                EqCategory category = items.get(srcOrder);

                                if (items.get(dstOrder).status == 1) {
                                    category.status = 1;
                                }

                                category.eqPayload.index = dstOrder + 1;
                                items.set(dstOrder, category);
                                items.remove(srcOrder);

                                LinkedList<EqCategory> eqCategoryList = new LinkedList<>();
                                eqCategoryList.addAll(items);
                                DeviceMessage orderMessage = new EqCategoriesMessage(eqCategoryList);
                                orderMessage.messageId = 30;
                                sendStatus(status, orderMessage);
                                return;
                            }
                            case 12: {
                                connection.parseGroupInfo();
                                storedCount = connection.peqData.readings.size();
                                activeCategoryId = connection.peqData.flags;

                                int type = ControlManager.currentCommand.type.ordinal();
                                if (type != 0) {
                                    if (type != 1) {
                                        return;
                                    }

                                    GroupInfo recipe = connection.peqData.getReading(activeCategoryId - 1);
                                    if (recipe == null) {
                                        EqCategory currentCategory = createItem(activeCategoryId);
                                        LinkedList<EqCategory> eqCategoryList = new LinkedList<>();
                                        eqCategoryList.add(currentCategory);
                                        message = new EqCategoriesMessage(eqCategoryList);
                                    } else {
                                        int recipeCategory = recipe.categoryId;
                                        if (recipeCategory > 100) {
                                            new ReadThread(recipe.slotId).start();
                                            return;
                                        }

                                        EqCategory currentCategory = createItem(recipeCategory);
                                        LinkedList<EqCategory> eqCategoryList = new LinkedList<>();
                                        eqCategoryList.add(currentCategory);
                                        message = new EqCategoriesMessage(eqCategoryList);
                                    }
                                    message.messageId = 28;
                                    sendStatus(status, message);
                                    return;
                                }
                                break;
                            }
                            default:
                                return;
                        }
                    } else {
                        int type = ControlManager.currentCommand.type.ordinal();
                        if (type != 0) {
                            if (type != 1) {
                                return;
                            }

                            LinkedList<EqCategory> eqCategoryList = new LinkedList<>();
                            eqCategoryList.add(currentItem);
                            message = new EqCategoriesMessage(eqCategoryList);
                            if (ControlManager.currentCommand.type != ControlManager.CommandType.SET_EQ_SETTINGS) {
                                message.messageId = 28;
                            } else {
                                message.messageId = 27;
                            }
                            sendStatus(status, message);
                            return;
                        }
                    }

                    syncItems(LorvevelEqController.this);
                    return;
                }
            }

            logger5.getClass();
        }

        @Override
        public final void onCommandEnd(PeqManager.PeqCommand code) {
            Objects.toString(code);
            logger5.getClass();

            Command cmd = ControlManager.currentCommand;

            DeviceMessage message;

            if (cmd == null) {
                logger5.getClass();
                message = null;
            } else {
                Objects.toString(cmd.type);
                logger5.getClass();

                message = new DeviceMessage();
                message.messageId = ControlManager.currentCommand.code;
            }

            sendStatus(ResponseStatus.STATUS_FAIL, message);
        }

        @Override
        public final void onSettingLoaded(ReadingBatch payload) {
            logger5.getClass();

            Command cmd = ControlManager.currentCommand;

            if (cmd == null) {
                logger5.getClass();

                return;
            }

            if (payload == null) {
                sendStatus(ResponseStatus.STATUS_FAIL, null);
            } else if (cmd.type == ControlManager.CommandType.GET_ALL_EQ_SETTINGS) {
                currentItem = LorvevelEqController.buildSettingItem(LorvevelEqController.this, items.size() + 1, payload);
                items.add(currentItem);
            } else {
                currentItem = LorvevelEqController.buildSettingItem(LorvevelEqController.this, activeCategoryId, payload);
                currentItem.status = 1;
            }
        }
    };
    public PeqManager connection;
    public volatile int activeCategoryId = -1;
    public volatile int storedCount = -1;
    public int categoryId;
    public int categoryIdTo;
    public boolean saveEnabled = false;
    public LinkedList<EqCategory> items = new LinkedList<>();
    public EqCategory currentItem;
    public int selectedIndex = -1;
    public int targetIndex = -1;
    public int categoryOf;

    public LorvevelEqController(Connector cf) {
        device = cf.currentDevice;
        String address = device.address;
        config = cf.bluetooth.hosts.get(address);

        if (device.type == 2) {
            UUID firstUuid = GattUuids.SERVICE_UUID;
            UUID secondUuid = GattUuids.SERVICE_UUID;
            UUID thirdUuid = GattUuids.SERVICE_UUID;
        } else {
            UUID firstUuid = GattUuids.SERVICE_UUID;
        }

        PeqManager manager = connection = new PeqManager(config);
        String listenerTag = tag;
        PeqListener listener = this.callback;
        PeqDispatcher registry = manager.listeners;
        synchronized (registry) {
            if (listenerTag != null && listener != null && !registry.listeners.contains(listenerTag)) {
                registry.logger.getClass();
                registry.listeners.put(listenerTag, listener);
            }
        }
        connection.initialized = true;
    }

    @Override
    public final boolean handleCommand(Command cmd) {
        DeviceKind earbuds = DeviceKind.EARBUDS;
        ResponseStatus cancel = ResponseStatus.STATUS_CANCEL;
        logger5.getClass();

        switch (cmd.type.ordinal()) {
            case 0:
            case 1: {
                // Read all settings or the current one
                logger5.getClass();

                connection.timeoutPeriod = 2000;
                logger5.getClass();

                if (cmd.type == ControlManager.CommandType.GET_ALL_EQ_SETTINGS) {
                    items.clear();
                    connection.peqData.readings.clear();
                }
                PeqManager mgr = connection;
                mgr.logger.getClass();

                try {
                    if (mgr.commandLock.tryLock() || mgr.commandLock.tryLock(5000L, TimeUnit.MILLISECONDS)) {
                        mgr.currentCommand = PeqManager.PeqCommand.GetEqSetting;
                        GroupInfoCommand e2 = new GroupInfoCommand(mgr, 1);
                        mgr.peqData.pendingWrites.offer(e2);
                        SlotTableCommand e1e = new SlotTableCommand(mgr, 1);
                        mgr.peqData.pendingWrites.offer(e1e);

                        ReadEqSettingsCommand queueReadEqSettingsCommand = new ReadEqSettingsCommand(mgr);
                        mgr.peqData.pendingWrites.offer(queueReadEqSettingsCommand);
                        mgr.processQueue();
                    }
                } catch (Exception e1) {
                    mgr.logger.error(e1);
                } finally {
                    if (mgr.commandLock.isHeldByCurrentThread()) mgr.commandLock.unlock();
                }
                logger5.getClass();

                return true;
            }
            case 3: {
                // Earbuds only accept this with the capability flag set
                if (ControlManager.instance.deviceKind != earbuds || ControlManager.instance.capabilityFlag) {
                    connection.timeoutPeriod = 2000;
                    logger5.getClass();

                    categoryOf = (int) cmd.params.get("CategoryId");

                    PeqManager mgr11 = connection;

                    mgr11.getClass();
                    try {
                        if (mgr11.commandLock.tryLock() || mgr11.commandLock.tryLock(5000L, TimeUnit.MILLISECONDS)) {
                            DeviceSession deletePEQCommandParams = mgr11.peqData;
                            if (deletePEQCommandParams.pendingWrites != null) {
                                deletePEQCommandParams.clearPending();
                            }
                            mgr11.currentCommand = null;
                            DeletePeqCommand deleteCommand = new DeletePeqCommand(mgr11);
                            mgr11.peqData.pendingWrites.offer(deleteCommand);
                            mgr11.processQueue();
                        }
                    } catch (Exception e2) {
                        mgr11.logger.error(e2);
                    } finally {
                        if (mgr11.commandLock.isHeldByCurrentThread()) mgr11.commandLock.unlock();
                    }
                } else {
                    logger5.getClass();
                    sendStatus(cancel, null);
                }

                return true;
            }
            case 2: {
                logger5.getClass();

                connection.timeoutPeriod = 10000;
                logger5.getClass();

                saveEnabled = (boolean) cmd.params.get("SaveOrNot");

                // Earbuds only accept saving with the capability flag set
                if (ControlManager.instance.deviceKind != earbuds || !saveEnabled || ControlManager.instance.capabilityFlag) {
                    int categoryId = (int) cmd.params.get("CategoryId");

                    EqPayload eqPayload = (EqPayload) cmd.params.get("Payload");

                    currentItem = null;

                    if (categoryId > 100) {
                        if (categoryId > 100 && categoryId < 105 && eqPayload != null) {
                            for (EqPayload.BandParam recipe : eqPayload.iirParams) {
                                if (recipe.frequency <= 0.0f || recipe.qValue <= 0.0f) {
                                    logger5.getClass();
                                    sendStatus(cancel, null);

                                    return true;
                                }
                            }

                            if (eqPayload.allSampleRates != null) {
                                HashMap<SampleRate, Double> rates = new HashMap<>();
                                for (int hz : eqPayload.allSampleRates) {
                                    SampleRate sr = toSampleRate(hz);
                                    if (sr == null) {
                                        logger5.getClass();
                                        sendStatus(cancel, null);

                                        return true;
                                    }
                                    rates.put(sr, (double) hz);
                                }

                                connection.sampleRates = rates;
                            } else {
                                SampleRate sr = toSampleRate(eqPayload.sampleRate);

                                if (sr == null) {
                                    logger5.getClass();
                                    sendStatus(cancel, null);

                                    return true;
                                }

                                PeqManager mgr5 = connection;
                                boolean containRate = false;
                                Double sampleRate = (double) eqPayload.sampleRate;

                                for (SampleRate rate : mgr5.sampleRates.keySet()) {
                                    if (rate == sr) {
                                        containRate = true;
                                        break;
                                    }
                                }

                                if (!containRate && mgr5.sampleRates.size() < 4) {
                                    mgr5.sampleRates.put(sr, sampleRate);
                                }
                            }

                            for (EqCategory recipeX : items) {
                                if (recipeX.categoryId == categoryId) {
                                    currentItem = recipeX;
                                    break;
                                }
                            }

                            if (currentItem == null) {
                                currentItem = new EqCategory();
                                currentItem.categoryId = categoryId;
                                currentItem.status = 0;

                                if (saveEnabled) {
                                    items.add(currentItem);
                                }
                            }

                            currentItem.eqPayload = eqPayload;

                            int groupIdx = categoryId - 100 - 1;
                            byte vp = (byte) connection.peqData.indexOfReading(categoryId);

                            if (vp == -1) {
                                vp = (byte) (connection.peqData.readings.size() + 1);
                            }

                            logger5.getClass();

                            PeqManager mgr = connection;
                            SensorReading[] bands = new SensorReading[10];
                            List<EqPayload.BandParam> iirParams = eqPayload.iirParams;

                            for (int a = 0; a < iirParams.size(); a++) {
                                float frequency = iirParams.get(a).frequency;
                                float bandwidth = frequency / iirParams.get(a).qValue;
                                float gainValue = iirParams.get(a).gainValue;
                                if (a < eqPayload.bandCount) {
                                    bands[a] = new SensorReading(frequency, bandwidth, gainValue, (byte) 1);
                                } else {
                                    bands[a] = new SensorReading(0.0f, 0.0f, 0.0f, (byte) 0);
                                }
                            }

                            for (int a = iirParams.size(); a < 10; a++) {
                                bands[a] = new SensorReading(0.0f, 0.0f, 0.0f, (byte) 0);
                            }

                            ReadingBatch recipe = new ReadingBatch(bands);
                            recipe.threshold = eqPayload.leftGain;
                            IndexHolder holder = new IndexHolder();
                            holder.firstIndex = categoryId;
                            holder.secondIndex = eqPayload.index;

                            int[] allSampleRates = eqPayload.allSampleRates;
                            if (allSampleRates != null) {
                                int srBits = 0;
                                for (int hz : allSampleRates) {
                                    srBits |= 1 << toSampleRate(hz).ordinal();
                                }

                                holder.thirdIndex = srBits;
                            } else {
                                holder.thirdIndex = eqPayload.sampleRate;
                            }

                            holder.tag = (short) (int) eqPayload.bandCount;
                            holder.lastIndex = (int) (eqPayload.leftGain * 100.0);
                            int device = LorvevelEqController.getSlotType();
                            boolean save = saveEnabled;
                            mgr.getClass();

                            if (groupIdx >= 0 && groupIdx <= 3) {
                                try {
                                    if (mgr.commandLock.tryLock() || mgr.commandLock.tryLock(5000L, TimeUnit.MILLISECONDS)) {
                                        mgr.currentCommand = PeqManager.PeqCommand.UpdateAndSave;

                                        if (!mgr.calculateCoefficients(recipe)) {
                                            mgr.logger.getClass();
                                            mgr.listeners.notifyFailure(mgr.currentCommand);
                                        } else {
                                            mgr.peqData.clearPending();

                                            SetSampleRateCommand setSampleRateCommand = new SetSampleRateCommand(mgr, mgr.coefficients);
                                            mgr.peqData.pendingWrites.offer(setSampleRateCommand);
                                            if (save) {
                                                mgr.sendPeqSetting(groupIdx, recipe, device);
                                                mgr.sendGroupSetting(groupIdx, holder, device);
                                                mgr.sendPeqGroups(groupIdx, device);

                                                GroupInfoCommand e2 = new GroupInfoCommand(mgr, 1);
                                                mgr.peqData.pendingWrites.offer(e2);
                                                SlotTableCommand e1e = new SlotTableCommand(mgr, 1);
                                                mgr.peqData.pendingWrites.offer(e1e);
                                                GetBatteryCommand queryBattery = new GetBatteryCommand(mgr, vp);
                                                mgr.peqData.pendingWrites.offer(queryBattery);
                                                ReadEqSettingsCommand queueReadEqSettingsCommand = new ReadEqSettingsCommand(mgr);
                                                mgr.peqData.pendingWrites.offer(queueReadEqSettingsCommand);
                                            }

                                            mgr.processQueue();
                                        }
                                    }
                                } catch (Exception e2) {
                                    mgr.logger.error(e2);
                                    mgr.listeners.notifyFailure(mgr.currentCommand);
                                } finally {
                                    if (mgr.commandLock.isHeldByCurrentThread()) mgr.commandLock.unlock();
                                }
                            } else {
                                mgr.logger.getClass();
                            }

                            logger5.getClass();
                            return true;
                        }

                        if (categoryId > 100 && categoryId < 105 && eqPayload == null) {
                            if (!saveEnabled) {
                                if (connection.peqData.indexOfReading(categoryId) != -1) {
                                    byte vp = (byte) connection.peqData.indexOfReading(categoryId);

                                    logger5.getClass();
                                    logger5.getClass();

                                    currentItem = items.get(vp - 1);

                                    PeqManager mgr2 = connection;

                                    mgr2.setGroupIdx(vp);
                                } else {
                                    logger5.getClass();
                                    sendStatus(cancel, null);
                                }
                            }
                        } else {
                            logger5.getClass();
                            sendStatus(cancel, null);
                        }

                        logger5.getClass();
                        return true;
                    }

                    if (categoryId == 0) {
                        currentItem = new EqCategory();
                        currentItem.categoryId = 0;
                        currentItem.status = 1;
                        connection.setGroupIdx((byte) 0);
                        logger5.getClass();
                        return true;
                    }

                    int position = connection.peqData.indexOfReading(categoryId);
                    if (position >= 0 && position <= items.size()) {
                        logger5.getClass();
                        logger5.getClass();

                        currentItem = items.get(position - 1);
                        connection.setGroupIdx((byte) position);
                        logger5.getClass();
                        return true;
                    }
                }

                logger5.getClass();
                sendStatus(cancel, null);
                return true;
            }
            case 4: {
                logger5.getClass();

                connection.timeoutPeriod = 2000;
                logger5.getClass();
                // Earbuds only accept this with the capability flag set
                if (ControlManager.instance.deviceKind != earbuds || ControlManager.instance.capabilityFlag) {
                    categoryId = (int) cmd.params.get("CategoryId");
                    categoryIdTo = (int) cmd.params.get("CategoryIdTo");

                    int groupId = connection.peqData.indexOfReading(categoryId);
                    targetIndex = connection.peqData.indexOfReading(categoryIdTo);

                    if (groupId < 0 || targetIndex < 0) {
                        logger5.getClass();
                        sendStatus(cancel, null);

                        return true;
                    }

                    selectedIndex = connection.peqData.getReading(groupId - 1).slotId;

                    PeqManager mgr3 = connection;
                    int vp2 = categoryId;
                    mgr3.getClass();

                    try {
                        byte[] indexBytes = mgr3.peqData.getSendBuffer();

                        if (indexBytes != null && indexBytes.length != 0) {
                            LinkedList<byte[]> parts = new LinkedList<>();
                            int total = ByteUtils.toInt(indexBytes[1], indexBytes[0]);
                            int offset = 2;

                            for (int a = 0; a < total; a++) {
                                int size2 = (ByteUtils.toInt(indexBytes[offset + 1], indexBytes[offset]) * 4) + 2 + offset;
                                byte[] part = new byte[size2 - offset];
                                System.arraycopy(indexBytes, offset, part, 0, part.length);
                                parts.add(part);
                                offset = size2;
                            }

                            int pos = targetIndex;
                            int index2 = mgr3.peqData.indexOfReading(vp2);
                            int vpx = pos - 1;
                            int repl = index2 - 1;
                            LinkedList<GroupInfo> posList = mgr3.peqData.readings;
                            posList.set(vpx, posList.get(repl));
                            parts.set(vpx, parts.get(repl));
                            posList.remove(repl);
                            parts.remove(repl);
                            int size3 = 2;

                            for (byte[] r : parts) {
                                size3 += r.length;
                            }

                            byte[] newBytes = new byte[size3];
                            newBytes[0] = (byte) parts.size();
                            int offset2 = 2;

                            for (byte[] r : parts) {
                                System.arraycopy(r, 0, newBytes, offset2, r.length);
                                offset2 += r.length;
                            }

                            DeviceSession session = mgr3.peqData;
                            session.readings = posList;
                            session.setSendBuffer(newBytes);
                            mgr3.replacePeqSetting((byte) targetIndex);
                        }
                    } catch (Exception e3) {
                        mgr3.logger.error(e3);
                        mgr3.listeners.notifyFailure(mgr3.currentCommand);
                    }

                    if (groupId > 100) {
                        logger5.getClass();

                        sendStatus(cancel, null);
                    }

                    logger5.getClass();
                    return true;
                } else {
                    logger5.getClass();
                    sendStatus(cancel, null);
                }

                return true;
            }
            default:
                return false;
        }
    }

    public static int getSlotType() {
        return ControlManager.instance.deviceKind == DeviceKind.EARBUDS ? 3 : 1;
    }

    public final void sendSetEqSettings(int categoryId, EqPayload eqPayload, boolean save, ResultCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("CategoryId", categoryId);
        params.put("Payload", eqPayload);
        params.put("SaveOrNot", save);
        Command cmd = new Command(ControlManager.CommandType.SET_EQ_SETTINGS, 27, params, callback);
        ControlManager.instance.enqueue(cmd);
    }

    public static SampleRate toSampleRate(int hz) {
        switch (hz) {
            case 8000:
                return SampleRate.R8;
            case 16000:
                return SampleRate.R16;
            case 32000:
                return SampleRate.R32;
            case 44100:
                return SampleRate.R441;
            case 48000:
                return SampleRate.R48;
            case 88200:
                return SampleRate.R882;
            case 96000:
                return SampleRate.R96;
            default:
                return null;
        }
    }

    public static void syncItems(LorvevelEqController controller) {
        controller.logger5.getClass();

        int b = controller.items.size();
        if (b < controller.storedCount) {
            for (int i = b; i < controller.connection.peqData.readings.size(); i++) {
                GroupInfo recipe = controller.connection.peqData.getReading(i);
                if (recipe.categoryId <= 100) {
                    EqCategory item = controller.createItem(recipe.categoryId);
                    controller.items.add(item);

                    if (i == controller.connection.peqData.readings.size() - 1) {
                        controller.notifyListUpdated();
                    }
                } else {
                    controller.new ReadThread(recipe.slotId).start();
                    return;
                }
            }

            return;
        }

        controller.notifyListUpdated();
    }

    public static EqCategory buildSettingItem(LorvevelEqController controller, int categoryId, ReadingBatch staging) {
        GroupInfo currentRecipe = controller.connection.peqData.getReading(categoryId - 1);

        EqCategory current = new EqCategory();
        current.categoryId = currentRecipe.categoryId;

        if (categoryId == controller.activeCategoryId) {
            current.status = 1;
        } else {
            current.status = 0;
        }

        controller.logger5.getClass();

        EqPayload cancelParams;

        if (staging != null) {
            cancelParams = new EqPayload();
            List<SensorReading> banks = staging.readings;
            controller.logger5.getClass();

            LinkedList<EqPayload.BandParam> iirParams = new LinkedList<>();
            int bandCount = 0;

            for (int b2 = 0; b2 < banks.size(); b2++) {
                SensorReading bank = banks.get(b2);
                if (bank.type == 1) {
                    EqPayload.BandParam iirParam = new EqPayload.BandParam();
                    iirParam.frequency = bank.width;
                    iirParam.gainValue = bank.depth;
                    iirParam.qValue = bank.aspectRatio;
                    iirParams.add(iirParam);

                    if (bank.type == 1) {
                        bandCount++;
                    }
                }
            }

            cancelParams.bandCount = bandCount;
            cancelParams.iirParams = iirParams;
        } else {
            cancelParams = null;
        }

        cancelParams.allSampleRates = toFrequencyBands(cancelParams.sampleRate);
        if (cancelParams.sampleRate < SampleRate.R8.getHz()) {
            cancelParams.sampleRate = SampleRate.R441.getHz();

            if (cancelParams.allSampleRates.length == 3) {
                for (int hz : cancelParams.allSampleRates) {
                    if (hz != SampleRate.R441.getHz() && hz != SampleRate.R48.getHz()) {
                        cancelParams.sampleRate = hz;
                        break;
                    }
                }
            }
        }

        current.eqPayload = cancelParams;

        return current;
    }

    public final void sendStatus(ResponseStatus status, DeviceMessage data) {
        logger5.getClass();
        if (ControlManager.answerLater(() -> sendStatus(status, data))) {
            return;
        }
        try {

        try {
            if (ControlManager.lock.tryLock() || ControlManager.lock.tryLock(3000L, TimeUnit.MILLISECONDS)) {
                Command current = ControlManager.currentCommand;

                if (current != null) {
                    new Thread(new CommandTask(this, current, status, data)).start();
                }
            }
        } catch (Exception e) {
            logger5.error(e);
        } finally {
            if (ControlManager.lock.isHeldByCurrentThread()) ControlManager.lock.unlock();
        }

        ControlManager.instance.processNext();
        } finally {
            ControlManager.lock.unlock();
        }
    }

    public final void notifyListUpdated() {
        logger5.getClass();

        LinkedList<EqCategory> eqCategoryList = new LinkedList<>();
        eqCategoryList.addAll(items);
        DeviceMessage message = new EqCategoriesMessage(eqCategoryList);
        message.messageId = 27;
        sendStatus(ResponseStatus.STATUS_SUCCESS, message);
    }

    public final EqCategory createItem(int categoryId) {
        EqCategory item = new EqCategory();
        item.categoryId = categoryId;

        if (categoryId == activeCategoryId) {
            item.status = 1;
        } else {
            item.status = 0;
        }
        return item;
    }

    public final class ReadThread extends Thread {
        public int index;

        public ReadThread(int index) {
            this.index = index;
        }

        @Override
        public final void run() {
            try {
                int deviceType = LorvevelEqController.getSlotType();

                connection.loadGroup(index, deviceType);
            } catch (Exception ex) {
                logger5.error(ex);
            }
        }
    }

    public static int[] toFrequencyBands(int sampleRates) {
        LinkedList<Integer> srList = new LinkedList<>();
        if (sampleRates < SampleRate.R8.getHz()) {
            // Values below 8000 are a bit mask of sample rates
            for (short b = 0; b <= 6; b = (short) (b + 1)) {
                if (((1 << b) & sampleRates) != 0) {
                    srList.add(((SampleRate) SampleRate.BY_BIT.get(b)).getHz());
                }
            }
        } else {
            srList.add(SampleRate.R441.getHz());
            srList.add(SampleRate.R48.getHz());

            if (sampleRates != SampleRate.R441.getHz() && sampleRates != SampleRate.R48.getHz()) {
                srList.add(sampleRates);
            }
        }

        int[] srs = new int[srList.size()];

        for (int i = 0; i < srList.size(); i++) {

            srs[i] = srList.get(i);
        }


        return srs;
    }
}
