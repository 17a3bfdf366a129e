/*
 * Bridges app-level EQ commands to a Bluetooth PEQ device through a PeqManager it creates and
 * listens to. handleCommand decodes read, set, delete and move requests, edits local group tables
 * and queues device writes under the manager's command lock, then starts the manager's queue.
 * Results come back through peqListener, whose callbacks fill items and currentItem and answer
 * ControlManager.currentCommand through sendStatus. Several fields carry state between the two
 * halves: deleteCategoryId, selectedSlot, targetIndex, categoryId and categoryIdTo are set by
 * handleCommand and read later by the callbacks. items is a list of EqCategory kept in device
 * position order, where position p is stored at index p - 1.
 */
package device;

import app.message.EqCategoriesMessage;
import app.message.EqCategory;
import app.message.EqPayload;
import app.message.DeviceMessage;
import dsp.SampleRate;
import bluetooth.host.BaseHost;
import callback.ResultCallback;
import command.DeletePeqCommand;
import protocol.WriteGroupIndexCommand;
import command.GroupInfoCommand;
import command.ReservePartnerRoomCommand;
import command.QueuedCommand;
import command.ReadGroupIndexCommand;
import command.ReadPartnerGroupInfoCommand;
import command.ReadGroupInfoCommand;
import protocol.WriteGroupTableCommand;
import protocol.WritePartnerGroupTableCommand;
import command.WriteRunningCoefficientsCommand;
import command.ReserveRoomCommand;
import command.ReadGroupTableCommand;
import connection.ConnectionRequest;
import gatt.GattUuids;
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
    public BaseHost host;
    public ConnectionRequest device;
    /**
     * Receives the manager's events and turns them into replies for ControlManager.currentCommand.
     * Every callback returns early when no command is current, so events that arrive after a
     * command has been answered have no effect.
     */
    public PeqListener peqListener = new PeqListener() {
        // Copies a group's setting into currentItem, which must already exist, so a setting must
        // have been loaded before this event arrives. No reply is sent here unless info is null.
        @Override
        public final void onGroupInfo(GroupSetting info) {
            logger.getClass();

            Command cmd = ControlManager.currentCommand;

            if (cmd == null) {
                logger.getClass();

                return;
            }

            if (info == null) {
                sendStatus(ResponseStatus.STATUS_FAIL, null);
                return;
            }

            // Takes the category id from the device record, not from the request, so currentItem
            // reflects what the device reports.
            currentItem.categoryId = info.categoryId;

            EqPayload payload = currentItem.eqPayload;
            payload.index = info.position;
            payload.sampleRate = info.sampleRate;
            // Expands the device value into explicit rates before sampleRate is overwritten below,
            // so allSampleRates keeps the full set.
            payload.allSampleRates = toSampleRates(payload.sampleRate);
            // Values below 8000 are a bit mask of sample rates, not a rate in Hz
            if (info.sampleRate < SampleRate.R8.getHz()) {
                // For a mask, the single rate shown defaults to 44100. When the mask yields three
                // rates, the first one that is neither 44100 nor 48000 is chosen, e.g. {44100,
                // 48000, 96000} gives 96000.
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
            payload.bandCount = info.bandCount;
            // The device stores gain as a hundredth-scaled integer, so 350 becomes 3.5;
            // handleCommand applies the inverse scaling when writing.
            payload.leftGain = (float) (info.scaledGain / 100.0);

            logger.getClass();
            logger.getClass();
            logger.getClass();
        }

        // Treats a manager error as a timeout of the current command and echoes the command's code
        // in the reply, so the caller can tell which request failed.
        @Override
        public final void onError() {
            logger.getClass();

            Command cmd = ControlManager.currentCommand;

            if (cmd == null) {
                logger.getClass();

                return;
            }

            DeviceMessage message = new DeviceMessage();
            message.messageId = cmd.code;
            Objects.toString(cmd.type);
            logger.getClass();

            sendStatus(ResponseStatus.STATUS_TIMEOUT, message);
        }

        // Runs after a delete and restores the deleted slot. It parses the acknowledged table and
        // the current send buffer into per-group blocks, swaps in the acknowledged block and
        // GroupInfo at the deleted category's position, rebuilds the send buffer, and queues
        // writes that push the table back, reload it and reselect that position.
        @Override
        public final void onIdle() {
            logger.getClass();

            Command cmd = ControlManager.currentCommand;

            if (cmd == null) {
                logger.getClass();

                return;
            }

            PeqManager mgr = peqManager;
            // Looked up before the table is rebuilt, because positionOf reads the group list that
            // is replaced below; the result is a 1-based position.
            int position = peqManager.peqData.positionOf(deleteCategoryId);
            // getSlotType returns only 1 or 3, so the local-table writes below are always queued
            // and the partner writes are queued only for earbuds.
            int slotType = LorvevelEqController.getSlotType();

            mgr.getClass();

            try {
                // Tries the lock at once, then waits up to 5 s. If both attempts fail, nothing is
                // queued and no reply is sent.
                if (mgr.commandLock.tryLock() || mgr.commandLock.tryLock(5000L, TimeUnit.MILLISECONDS)) {
                    mgr.currentCommand = PeqManager.PeqCommand.ResetPEQSetting;

                    // Drops any writes still waiting from an earlier command, so the queue holds
                    // only this restore sequence.
                    if (mgr.peqData.pendingWrites != null) {
                        mgr.peqData.clearPending();
                    }

                    PeqData session = mgr.peqData;
                    ByteUtils.toHexString(session.ackBuffer);
                    session.logger.getClass();

                    byte[] factoryTable = session.ackBuffer;

                    if (factoryTable != null && factoryTable.length != 0) {
                        int groupIndex = 0;
                        byte[] bytes;
                        int offset = 2;

                        LinkedList<GroupInfo> factoryGroups = new LinkedList<>();
                        LinkedList<byte[]> factoryBlocks = new LinkedList<>();
                        LinkedList<byte[]> currentBlocks = new LinkedList<>();

                        // Table layout as parsed here: the group count sits in the first two
                        // bytes, then each group is a 2-byte entry count followed by 4 bytes per
                        // entry. A group with 3 entries therefore takes 2 + 12 = 14 bytes.
                        int size = ByteUtils.bytesToInt(factoryTable[1], factoryTable[0]);
                        while (groupIndex < size) {
                            GroupInfo group = new GroupInfo();
                            int entryCount = ByteUtils.bytesToInt(factoryTable[offset + 1], factoryTable[offset]);
                            byte[] keyBytes = new byte[]{factoryTable[offset + 4 + 1], factoryTable[offset + 4]};
                            String key = ByteUtils.toHexString(keyBytes);
                            // Groups whose key matches one of the four fixed values get a slot id
                            // measured from the first of them and a category id of slot + 101,
                            // i.e. above 100. Any other group gets slot 0 and the next sequential
                            // id (1, 2, ...).
                            if (key.equals("F27C") || key.equals("F27D") || key.equals("F27E") || key.equals("F27F")) {

                                group.slotId = ByteUtils.bytesToInt(keyBytes[0], keyBytes[1]) - 62076; //F27C
                                group.categoryId = group.slotId + 101;
                            } else {
                                group.slotId = 0;
                                group.categoryId = factoryGroups.size() + 1;
                            }

                            bytes = new byte[2 + (4 * entryCount)];
                            System.arraycopy(factoryTable, offset, bytes, 0, bytes.length);
                            offset += bytes.length;
                            factoryBlocks.add(bytes);
                            factoryGroups.add(group);
                            groupIndex++;
                        }

                        // The current send buffer is split with the same layout, keeping each
                        // block's bytes intact so that untouched groups are written back
                        // unchanged.
                        byte[] sendBuffer = mgr.peqData.getSendBuffer();
                        size = ByteUtils.bytesToInt(sendBuffer[1], sendBuffer[0]);

                        groupIndex = 0;
                        offset = 2;
                        int blockStart = 2;

                        while (groupIndex < size) {
                            offset += (ByteUtils.bytesToInt(sendBuffer[offset + 1], sendBuffer[offset]) * 4) + 2;
                            bytes = new byte[offset - blockStart];
                            System.arraycopy(sendBuffer, blockStart, bytes, 0, bytes.length);
                            blockStart = offset;
                            currentBlocks.add(bytes);
                            groupIndex++;
                        }

                        // Restore the deleted slot from the acknowledged frame
                        int index = position - 1;
                        // Only the entry at the deleted position is swapped; the group list and
                        // the block list stay index-aligned, which the later reads through
                        // positionOf and getGroup depend on.
                        LinkedList<GroupInfo> groups = mgr.peqData.groups;
                        groups.set(index, factoryGroups.get(index));
                        mgr.peqData.groups = groups;
                        currentBlocks.set(index, factoryBlocks.get(index));

                        // The new buffer size is the 2-byte header plus every block. The count
                        // goes into byte 0, and byte 1 stays at the zero the new array starts
                        // with.
                        size = 2;
                        for (byte[] block : currentBlocks) {
                            size += block.length;
                        }

                        bytes = new byte[size];
                        bytes[0] = (byte) currentBlocks.size();
                        offset = 2;

                        for (byte[] block : currentBlocks) {
                            System.arraycopy(block, 0, bytes, offset, block.length);
                            offset += block.length;
                        }

                        mgr.peqData.setSendBuffer(bytes);

                        PeqData peqData = mgr.peqData;
                        byte[] header = peqData.headerBytes;
                        // Zeroes the first two header bytes before the writes are queued.
                        header[0] = 0;
                        header[1] = 0;

                        // Own-side table: reserve room, then write the group table. These must
                        // precede the reload so that the device is read back after it has changed.
                        if (slotType != 2) {
                            ReserveRoomCommand reserveRoomCommand = new ReserveRoomCommand(mgr, 2);
                            peqData.pendingWrites.offer(reserveRoomCommand);

                            WriteGroupTableCommand writeGroupTableCommand = new WriteGroupTableCommand(mgr);
                            mgr.peqData.pendingWrites.offer(writeGroupTableCommand);
                        }

                        // Partner-side copy for earbuds: select the partner group info, reserve
                        // room and write the partner table, in that order.
                        if (slotType != 1) {
                            GroupInfoCommand pickPartnerCommand = new GroupInfoCommand(mgr, 0);
                            mgr.peqData.pendingWrites.offer(pickPartnerCommand);
                            ReservePartnerRoomCommand reservePartnerRoomCommand = new ReservePartnerRoomCommand(mgr, 2);
                            mgr.peqData.pendingWrites.offer(reservePartnerRoomCommand);
                            WritePartnerGroupTableCommand writePartnerGroupTableCommand = new WritePartnerGroupTableCommand(mgr);
                            mgr.peqData.pendingWrites.offer(writePartnerGroupTableCommand);
                        }

                        // Reload and re-read the table so that the manager's group list matches
                        // the device before the restored position is selected.
                        GroupInfoCommand reloadTableCommand = new GroupInfoCommand(mgr, 1);
                        mgr.peqData.pendingWrites.offer(reloadTableCommand);

                        ReadGroupTableCommand readTableCommand = new ReadGroupTableCommand(mgr, 1);
                        mgr.peqData.pendingWrites.offer(readTableCommand);

                        // The position is cast to a byte for the select command, so only positions
                        // up to 127 survive the cast unchanged.
                        WriteGroupIndexCommand selectGroupCommand = new WriteGroupIndexCommand(mgr, (byte) position);
                        mgr.peqData.pendingWrites.offer(selectGroupCommand);

                        mgr.processQueue();
                    }
                }
            } catch (Exception e) {
                mgr.logger.error(e);
                mgr.listeners.notifyCommandEnd(mgr.currentCommand);
            } finally {
                // Unlocks only when this thread holds the lock, since both tryLock calls may have
                // failed.
                if (mgr.commandLock.isHeldByCurrentThread()) mgr.commandLock.unlock();
            }
        }

        // Dispatches on the ordinal of the manager step that started and sends the matching reply
        // for the current command. For ordinals 3 and 12, a request of type ordinal 0 falls
        // through to syncItems, which builds the full item list; other ordinals are ignored.
        @Override
        public final void onCommandStart(PeqManager.PeqCommand command) {
            ResponseStatus status = ResponseStatus.STATUS_SUCCESS;
            logger.getClass();

            if (command != null) {
                command.toString();
                logger.getClass();

                if (ControlManager.currentCommand != null) {
                    int step = command.ordinal();
                    DeviceMessage message;

                    if (step != 3) {
                        switch (step) {
                            // Refreshes the group count and the active group from the parsed list,
                            // then answers with currentItem alone as message 27.
                            case 6:
                            case 7: {
                                peqManager.parseGroupList();
                                storedCount = peqManager.peqData.groups.size();
                                activeCategoryId = peqManager.peqData.activeGroup;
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
                            // Reads the stored group info for selectedSlot, which the move branch
                            // of handleCommand set; slots outside 0..3 are skipped without a
                            // reply.
                            case 9: {
                                PeqManager mgr = peqManager;
                                int slot = selectedSlot;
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
                                            // Chooses the own or partner read command from the
                                            // slot type, queues it with the port bytes just set by
                                            // setPort, and starts the queue.
                                            if (slotType != 2) {
                                                PeqData session = mgr.peqData;
                                                queue = session.pendingWrites;
                                                readCommand = new ReadGroupInfoCommand(mgr, session.portBytes, 0);
                                            } else {
                                                PeqData session = mgr.peqData;
                                                queue = session.pendingWrites;
                                                readCommand = new ReadPartnerGroupInfoCommand(mgr, session.portBytes, 0);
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
                            // Writes the group setting for selectedSlot with its position changed
                            // to targetIndex, both recorded by the move branch of handleCommand.
                            case 10: {
                                PeqManager mgr = peqManager;
                                GroupSetting holder = mgr.peqData.groupSetting;
                                holder.position = targetIndex;
                                int slot = selectedSlot;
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
                            // Applies the move to items: the moved entry overwrites the target's
                            // place and is removed from its old index. E.g. [A,B,C] with A moved
                            // onto C gives [B,A]. The whole list is then sent as message 30.
                            case 11: {
                                int srcOrder = -1;
                                int dstOrder = -1;

                                for (int i = 0; i < items.size(); i++) {
                                    if (items.get(i).categoryId == categoryId) {
                                        srcOrder = i;
                                        break;
                                    }
                                }

                                for (int i = 0; i < items.size(); i++) {
                                    if (items.get(i).categoryId == categoryIdTo) {
                                        dstOrder = i;
                                        break;
                                    }
                                }

                                EqCategory category = items.get(srcOrder);

                                // The moved item inherits the active mark when it lands on the
                                // active entry's place.
                                if (items.get(dstOrder).status == 1) {
                                    category.status = 1;
                                }

                                // The payload index becomes the 1-based target position.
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
                            // Re-parses the group list, then answers a single-setting request with
                            // the active group as message 28.
                            case 12: {
                                peqManager.parseGroupList();
                                storedCount = peqManager.peqData.groups.size();
                                activeCategoryId = peqManager.peqData.activeGroup;

                                int type = ControlManager.currentCommand.type.ordinal();
                                if (type != 0) {
                                    if (type != 1) {
                                        return;
                                    }

                                    // Groups are addressed by position minus one here. A missing
                                    // group is reported as a bare item; a group with category
                                    // above 100 has its setting loaded by ReadThread instead, and
                                    // the reply is sent later from the load events.
                                    GroupInfo group = peqManager.peqData.getGroup(activeCategoryId - 1);
                                    if (group == null) {
                                        EqCategory currentCategory = createItem(activeCategoryId);
                                        LinkedList<EqCategory> eqCategoryList = new LinkedList<>();
                                        eqCategoryList.add(currentCategory);
                                        message = new EqCategoriesMessage(eqCategoryList);
                                    } else {
                                        int groupCategory = group.categoryId;
                                        if (groupCategory > 100) {
                                            new ReadThread(group.slotId).start();
                                            return;
                                        }

                                        EqCategory currentCategory = createItem(groupCategory);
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
                        // For a type-1 request, sends currentItem alone. The message id is 27 for
                        // SET_EQ_SETTINGS and 28 otherwise.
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

                    // Reached for type ordinal 0, where the full list is assembled, possibly over
                    // several device reads.
                    syncItems(LorvevelEqController.this);
                    return;
                }
            }

            logger.getClass();
        }

        // Any manager command that ends without an explicit success reply is reported as a
        // failure. The message carries the command code when a command is current, and is null
        // otherwise.
        @Override
        public final void onCommandEnd(PeqManager.PeqCommand command) {
            Objects.toString(command);
            logger.getClass();

            Command cmd = ControlManager.currentCommand;

            DeviceMessage message;

            if (cmd == null) {
                logger.getClass();
                message = null;
            } else {
                Objects.toString(cmd.type);
                logger.getClass();

                message = new DeviceMessage();
                message.messageId = ControlManager.currentCommand.code;
            }

            sendStatus(ResponseStatus.STATUS_FAIL, message);
        }

        // Stores a loaded setting as an item. A full-list read appends it at position items.size()
        // + 1; any other read builds it for the active category and marks it active.
        @Override
        public final void onSettingLoaded(PeqSetting setting) {
            logger.getClass();

            Command cmd = ControlManager.currentCommand;

            if (cmd == null) {
                logger.getClass();

                return;
            }

            if (setting == null) {
                sendStatus(ResponseStatus.STATUS_FAIL, null);
            } else if (cmd.type == ControlManager.CommandType.GET_ALL_EQ_SETTINGS) {
                // Appending keeps items in device order, because syncItems starts each read only
                // after the earlier positions are filled.
                currentItem = LorvevelEqController.buildSettingItem(LorvevelEqController.this, items.size() + 1, setting);
                items.add(currentItem);
            } else {
                currentItem = LorvevelEqController.buildSettingItem(LorvevelEqController.this, activeCategoryId, setting);
                currentItem.status = 1;
            }
        }
    };
    /**
     * Owned by this controller; it is created in the constructor with this controller's listener
     * registered.
     */
    public PeqManager peqManager;
    /**
     * Both are volatile because they are written in listener callbacks and read in syncItems and
     * createItem; -1 means not yet read from the device.
     */
    public volatile int activeCategoryId = -1;
    public volatile int storedCount = -1;
    /**
     * Source and target category of the last move request, read again when the move's steps are
     * reported.
     */
    public int categoryId;
    public int categoryIdTo;
    /**
     * Whether the last set request asked to save, which decides whether new items join items and
     * whether the table writes are queued.
     */
    public boolean saveEnabled = false;
    public LinkedList<EqCategory> items = new LinkedList<>();
    public EqCategory currentItem;
    /**
     * Slot and 1-based target position of the last move, read by the follow-up steps in
     * onCommandStart.
     */
    public int selectedSlot = -1;
    public int targetIndex = -1;
    /**
     * Category named by the last delete request, read by onIdle to find the slot to restore.
     */
    public int deleteCategoryId;

    /**
     * Finds the host for the connected device's address, creates the manager, and registers the
     * listener under tag.
     */
    public LorvevelEqController(Connector connector) {
        device = connector.currentDevice;
        String address = device.address;
        host = connector.bluetooth.hosts.get(address);

        if (device.type == 2) {
            UUID firstUuid = GattUuids.SERVICE_UUID;
            UUID secondUuid = GattUuids.SERVICE_UUID;
            UUID thirdUuid = GattUuids.SERVICE_UUID;
        } else {
            UUID firstUuid = GattUuids.SERVICE_UUID;
        }

        PeqManager manager = peqManager = new PeqManager(host);
        String listenerTag = tag;
        PeqListener listener = this.peqListener;
        PeqDispatcher registry = manager.listeners;
        // Registration is checked and done under the registry's monitor, so a tag is added only
        // once even if controllers are built concurrently.
        synchronized (registry) {
            if (listenerTag != null && listener != null && !registry.listeners.contains(listenerTag)) {
                registry.logger.getClass();
                registry.listeners.put(listenerTag, listener);
            }
        }
        peqManager.initialized = true;
    }

    /**
     * Returns true for the four EQ command kinds it handles and false for anything else. Replies
     * are sent here for rejected requests, and later through the listener for queued ones.
     */
    @Override
    public final boolean handleCommand(Command cmd) {
        DeviceKind earbuds = DeviceKind.EARBUDS;
        ResponseStatus cancel = ResponseStatus.STATUS_CANCEL;
        logger.getClass();

        switch (cmd.type.ordinal()) {
            case 0:
            case 1: {
                // Read all settings or the current one
                logger.getClass();

                // Each request sets the manager's timeout first; saves get 10000, everything else
                // 2000.
                peqManager.timeoutPeriod = 2000;
                logger.getClass();

                // A full read starts from empty lists, so the item list is rebuilt from the device
                // and syncItems sees count 0.
                if (cmd.type == ControlManager.CommandType.GET_ALL_EQ_SETTINGS) {
                    items.clear();
                    peqManager.peqData.groups.clear();
                }
                PeqManager mgr = peqManager;
                mgr.logger.getClass();

                try {
                    if (mgr.commandLock.tryLock() || mgr.commandLock.tryLock(5000L, TimeUnit.MILLISECONDS)) {
                        mgr.currentCommand = PeqManager.PeqCommand.GetEqSetting;
                        // Reload the table, read it, and then read the active group index. The
                        // group list and active group must be known before items can be built.
                        GroupInfoCommand reloadTableCommand = new GroupInfoCommand(mgr, 1);
                        mgr.peqData.pendingWrites.offer(reloadTableCommand);
                        ReadGroupTableCommand readTableCommand = new ReadGroupTableCommand(mgr, 1);
                        mgr.peqData.pendingWrites.offer(readTableCommand);

                        ReadGroupIndexCommand readGroupIndexCommand = new ReadGroupIndexCommand(mgr);
                        mgr.peqData.pendingWrites.offer(readGroupIndexCommand);
                        mgr.processQueue();
                    }
                } catch (Exception e) {
                    mgr.logger.error(e);
                } finally {
                    if (mgr.commandLock.isHeldByCurrentThread()) mgr.commandLock.unlock();
                }
                logger.getClass();

                return true;
            }
            case 3: {
                // Earbuds only accept this with the TWS link up
                if (ControlManager.instance.deviceKind != earbuds || ControlManager.instance.twsConnected) {
                    peqManager.timeoutPeriod = 2000;
                    logger.getClass();

                    // Remembered for onIdle, which restores the entry at this category's position
                    // after the delete finishes.
                    deleteCategoryId = (int) cmd.params.get("CategoryId");

                    PeqManager mgr = peqManager;

                    mgr.getClass();
                    try {
                        if (mgr.commandLock.tryLock() || mgr.commandLock.tryLock(5000L, TimeUnit.MILLISECONDS)) {
                            PeqData peqData = mgr.peqData;
                            if (peqData.pendingWrites != null) {
                                peqData.clearPending();
                            }
                            // No command is set before the delete is queued, unlike the other
                            // branches.
                            mgr.currentCommand = null;
                            DeletePeqCommand deleteCommand = new DeletePeqCommand(mgr);
                            mgr.peqData.pendingWrites.offer(deleteCommand);
                            mgr.processQueue();
                        }
                    } catch (Exception e) {
                        mgr.logger.error(e);
                    } finally {
                        if (mgr.commandLock.isHeldByCurrentThread()) mgr.commandLock.unlock();
                    }
                } else {
                    logger.getClass();
                    sendStatus(cancel, null);
                }

                return true;
            }
            case 2: {
                logger.getClass();

                peqManager.timeoutPeriod = 10000;
                logger.getClass();

                // Params come from sendSetEqSettings: CategoryId, Payload and SaveOrNot. The casts
                // fail if a key is missing or holds another type.
                saveEnabled = (boolean) cmd.params.get("SaveOrNot");

                // Earbuds only accept saving with the TWS link up
                if (ControlManager.instance.deviceKind != earbuds || !saveEnabled || ControlManager.instance.twsConnected) {
                    int categoryId = (int) cmd.params.get("CategoryId");

                    EqPayload eqPayload = (EqPayload) cmd.params.get("Payload");

                    // Cleared so that the lookup below either finds an existing item or creates
                    // one.
                    currentItem = null;

                    // Categories 101 to 104 are the four user slots; any other value above 100 is
                    // rejected.
                    if (categoryId > 100) {
                        if (categoryId > 100 && categoryId < 105 && eqPayload != null) {
                            for (EqPayload.BandParam band : eqPayload.iirParams) {
                                // Every band needs a positive frequency and Q; Q is also the
                                // divisor in the bandwidth computed below.
                                if (band.frequency <= 0.0f || band.qValue <= 0.0f) {
                                    logger.getClass();
                                    sendStatus(cancel, null);

                                    return true;
                                }
                            }

                            // An explicit rate list replaces the manager's rate map, and every
                            // rate must be one of the seven supported values or the request is
                            // cancelled.
                            if (eqPayload.allSampleRates != null) {
                                HashMap<SampleRate, Double> rates = new HashMap<>();
                                for (int hz : eqPayload.allSampleRates) {
                                    SampleRate sr = toSampleRate(hz);
                                    if (sr == null) {
                                        logger.getClass();
                                        sendStatus(cancel, null);

                                        return true;
                                    }
                                    rates.put(sr, (double) hz);
                                }

                                peqManager.sampleRates = rates;
                            } else {
                                SampleRate sr = toSampleRate(eqPayload.sampleRate);

                                if (sr == null) {
                                    logger.getClass();
                                    sendStatus(cancel, null);

                                    return true;
                                }

                                PeqManager mgr = peqManager;
                                boolean containRate = false;
                                Double sampleRate = (double) eqPayload.sampleRate;

                                for (SampleRate rate : mgr.sampleRates.keySet()) {
                                    if (rate == sr) {
                                        containRate = true;
                                        break;
                                    }
                                }

                                // A single rate is added to the manager's map only if it is new
                                // and the map holds fewer than four entries.
                                if (!containRate && mgr.sampleRates.size() < 4) {
                                    mgr.sampleRates.put(sr, sampleRate);
                                }
                            }

                            for (EqCategory item : items) {
                                if (item.categoryId == categoryId) {
                                    currentItem = item;
                                    break;
                                }
                            }

                            // An unknown category gets a fresh inactive item, which joins items
                            // only when saving, so a preview does not grow the list.
                            if (currentItem == null) {
                                currentItem = new EqCategory();
                                currentItem.categoryId = categoryId;
                                currentItem.status = 0;

                                if (saveEnabled) {
                                    items.add(currentItem);
                                }
                            }

                            currentItem.eqPayload = eqPayload;

                            // Slot index from category: 101 gives 0 and 104 gives 3.
                            int groupIdx = categoryId - 100 - 1;
                            byte position = (byte) peqManager.peqData.positionOf(categoryId);

                            // A category not yet stored is placed after the last group, e.g. with
                            // 5 groups it goes to position 6.
                            if (position == -1) {
                                position = (byte) (peqManager.peqData.groups.size() + 1);
                            }

                            logger.getClass();

                            PeqManager mgr = peqManager;
                            // The device always takes 10 bands. Bands beyond bandCount, and any
                            // missing up to 10, are written as zeroed type-0 bands.
                            PeqBand[] bands = new PeqBand[10];
                            List<EqPayload.BandParam> iirParams = eqPayload.iirParams;

                            for (int i = 0; i < iirParams.size(); i++) {
                                float frequency = iirParams.get(i).frequency;
                                // Bandwidth is frequency / Q, e.g. 1000 Hz at Q 2 gives 500.
                                float bandwidth = frequency / iirParams.get(i).qValue;
                                float gainValue = iirParams.get(i).gainValue;
                                if (i < eqPayload.bandCount) {
                                    bands[i] = new PeqBand(frequency, bandwidth, gainValue, (byte) 1);
                                } else {
                                    bands[i] = new PeqBand(0.0f, 0.0f, 0.0f, (byte) 0);
                                }
                            }

                            for (int i = iirParams.size(); i < 10; i++) {
                                bands[i] = new PeqBand(0.0f, 0.0f, 0.0f, (byte) 0);
                            }

                            PeqSetting setting = new PeqSetting(bands);
                            setting.gain = eqPayload.leftGain;
                            GroupSetting groupSetting = new GroupSetting();
                            groupSetting.categoryId = categoryId;
                            groupSetting.position = eqPayload.index;

                            // Several rates are sent as a bit mask with one bit per SampleRate
                            // ordinal; a single rate is sent as its value in Hz, which the read
                            // side tells apart by the 8000 threshold.
                            int[] allSampleRates = eqPayload.allSampleRates;
                            if (allSampleRates != null) {
                                int rateMask = 0;
                                for (int hz : allSampleRates) {
                                    rateMask |= 1 << toSampleRate(hz).ordinal();
                                }

                                groupSetting.sampleRate = rateMask;
                            } else {
                                groupSetting.sampleRate = eqPayload.sampleRate;
                            }

                            groupSetting.bandCount = (short) eqPayload.bandCount;
                            // Gain is stored scaled by 100 and truncated, e.g. -2.5 becomes -250.
                            groupSetting.scaledGain = (int) (eqPayload.leftGain * 100.0);
                            int slotType = LorvevelEqController.getSlotType();
                            boolean save = saveEnabled;
                            mgr.getClass();

                            if (groupIdx >= 0 && groupIdx <= 3) {
                                try {
                                    if (mgr.commandLock.tryLock() || mgr.commandLock.tryLock(5000L, TimeUnit.MILLISECONDS)) {
                                        mgr.currentCommand = PeqManager.PeqCommand.UpdateAndSave;

                                        // If coefficients can't be computed, the command ends at
                                        // once, and onCommandEnd reports a failure.
                                        if (!mgr.calculateCoefficients(setting)) {
                                            mgr.logger.getClass();
                                            mgr.listeners.notifyCommandEnd(mgr.currentCommand);
                                        } else {
                                            mgr.peqData.clearPending();

                                            // The running coefficients are always written so the
                                            // sound changes immediately; the stored data and table
                                            // writes follow only when saving.
                                            WriteRunningCoefficientsCommand writeCoefficientsCommand = new WriteRunningCoefficientsCommand(mgr, mgr.coefficients);
                                            mgr.peqData.pendingWrites.offer(writeCoefficientsCommand);
                                            if (save) {
                                                mgr.sendUiData(groupIdx, setting, slotType);
                                                mgr.sendGroupSetting(groupIdx, groupSetting, slotType);
                                                mgr.sendPeqGroups(groupIdx, slotType);

                                                // After saving, the table is reloaded and the new
                                                // position selected and read back, so the listener
                                                // sees the updated group list.
                                                GroupInfoCommand reloadTableCommand = new GroupInfoCommand(mgr, 1);
                                                mgr.peqData.pendingWrites.offer(reloadTableCommand);
                                                ReadGroupTableCommand readTableCommand = new ReadGroupTableCommand(mgr, 1);
                                                mgr.peqData.pendingWrites.offer(readTableCommand);
                                                WriteGroupIndexCommand selectGroupCommand = new WriteGroupIndexCommand(mgr, position);
                                                mgr.peqData.pendingWrites.offer(selectGroupCommand);
                                                ReadGroupIndexCommand readGroupIndexCommand = new ReadGroupIndexCommand(mgr);
                                                mgr.peqData.pendingWrites.offer(readGroupIndexCommand);
                                            }

                                            mgr.processQueue();
                                        }
                                    }
                                } catch (Exception e) {
                                    mgr.logger.error(e);
                                    mgr.listeners.notifyCommandEnd(mgr.currentCommand);
                                } finally {
                                    if (mgr.commandLock.isHeldByCurrentThread()) mgr.commandLock.unlock();
                                }
                            } else {
                                mgr.logger.getClass();
                            }

                            logger.getClass();
                            return true;
                        }

                        // A user slot without a payload, when not saving, just selects its stored
                        // position; saving without a payload is cancelled.
                        if (categoryId > 100 && categoryId < 105 && eqPayload == null) {
                            if (!saveEnabled) {
                                if (peqManager.peqData.positionOf(categoryId) != -1) {
                                    byte position = (byte) peqManager.peqData.positionOf(categoryId);

                                    logger.getClass();
                                    logger.getClass();

                                    currentItem = items.get(position - 1);

                                    PeqManager mgr = peqManager;

                                    mgr.setGroupIdx(position);
                                } else {
                                    logger.getClass();
                                    sendStatus(cancel, null);
                                }
                            }
                        } else {
                            logger.getClass();
                            sendStatus(cancel, null);
                        }

                        logger.getClass();
                        return true;
                    }

                    // Category 0 selects group index 0 and makes a fresh active item for it,
                    // without touching items.
                    if (categoryId == 0) {
                        currentItem = new EqCategory();
                        currentItem.categoryId = 0;
                        currentItem.status = 1;
                        peqManager.setGroupIdx((byte) 0);
                        logger.getClass();
                        return true;
                    }

                    // Built-in categories are selected by their stored 1-based position, and
                    // currentItem becomes the item at that position.
                    int position = peqManager.peqData.positionOf(categoryId);
                    if (position >= 0 && position <= items.size()) {
                        logger.getClass();
                        logger.getClass();

                        currentItem = items.get(position - 1);
                        peqManager.setGroupIdx((byte) position);
                        logger.getClass();
                        return true;
                    }
                }

                logger.getClass();
                sendStatus(cancel, null);
                return true;
            }
            // Moves one group onto another's position. It rewrites the local table and group list,
            // then asks the manager to apply the setting at the target.
            case 4: {
                logger.getClass();

                peqManager.timeoutPeriod = 2000;
                logger.getClass();
                // Earbuds only accept this with the TWS link up
                if (ControlManager.instance.deviceKind != earbuds || ControlManager.instance.twsConnected) {
                    categoryId = (int) cmd.params.get("CategoryId");
                    categoryIdTo = (int) cmd.params.get("CategoryIdTo");

                    int position = peqManager.peqData.positionOf(categoryId);
                    targetIndex = peqManager.peqData.positionOf(categoryIdTo);

                    // Both categories must already be stored; positionOf gives -1 otherwise.
                    if (position < 0 || targetIndex < 0) {
                        logger.getClass();
                        sendStatus(cancel, null);

                        return true;
                    }

                    // The moved group's slot is kept for the step that later re-reads or rewrites
                    // that slot's info.
                    selectedSlot = peqManager.peqData.getGroup(position - 1).slotId;

                    PeqManager mgr = peqManager;
                    int movedCategoryId = categoryId;
                    mgr.getClass();

                    try {
                        byte[] groupTable = mgr.peqData.getSendBuffer();

                        if (groupTable != null && groupTable.length != 0) {
                            LinkedList<byte[]> parts = new LinkedList<>();
                            // The send buffer is split into blocks using the same layout as in
                            // onIdle, so blocks and groups stay index-aligned for the swap.
                            int total = ByteUtils.bytesToInt(groupTable[1], groupTable[0]);
                            int offset = 2;

                            for (int i = 0; i < total; i++) {
                                int partEnd = (ByteUtils.bytesToInt(groupTable[offset + 1], groupTable[offset]) * 4) + 2 + offset;
                                byte[] part = new byte[partEnd - offset];
                                System.arraycopy(groupTable, offset, part, 0, part.length);
                                parts.add(part);
                                offset = partEnd;
                            }

                            int pos = targetIndex;
                            int movedPosition = mgr.peqData.positionOf(movedCategoryId);
                            int targetIdx = pos - 1;
                            int movedIdx = movedPosition - 1;
                            LinkedList<GroupInfo> groups = mgr.peqData.groups;
                            // The moved entry overwrites the target and is removed from its old
                            // index, in both lists at once. E.g. positions 1 to 3 with 1 moved to
                            // 3 leave [old 2, old 1].
                            groups.set(targetIdx, groups.get(movedIdx));
                            parts.set(targetIdx, parts.get(movedIdx));
                            groups.remove(movedIdx);
                            parts.remove(movedIdx);
                            int size = 2;

                            for (byte[] part : parts) {
                                size += part.length;
                            }

                            // The table is rebuilt with the new count in byte 0 and the blocks in
                            // their new order.
                            byte[] table = new byte[size];
                            table[0] = (byte) parts.size();
                            int writeOffset = 2;

                            for (byte[] part : parts) {
                                System.arraycopy(part, 0, table, writeOffset, part.length);
                                writeOffset += part.length;
                            }

                            PeqData session = mgr.peqData;
                            session.groups = groups;
                            session.setSendBuffer(table);
                            mgr.replacePeqSetting((byte) targetIndex);
                        }
                    } catch (Exception e) {
                        mgr.logger.error(e);
                        mgr.listeners.notifyCommandEnd(mgr.currentCommand);
                    }

                    if (position > 100) {
                        logger.getClass();

                        sendStatus(cancel, null);
                    }

                    logger.getClass();
                    return true;
                } else {
                    logger.getClass();
                    sendStatus(cancel, null);
                }

                return true;
            }
            // Other command types are left for other controllers.
            default:
                return false;
        }
    }

    /**
     * Returns 3 for earbuds and 1 for every other device kind.
     */
    public static int getSlotType() {
        return ControlManager.instance.deviceKind == DeviceKind.EARBUDS ? 3 : 1;
    }

    /**
     * Wraps a set request in a SET_EQ_SETTINGS command with code 27 and the three parameter keys
     * that handleCommand reads, then queues it on ControlManager.
     */
    public final void sendSetEqSettings(int categoryId, EqPayload eqPayload, boolean save, ResultCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("CategoryId", categoryId);
        params.put("Payload", eqPayload);
        params.put("SaveOrNot", save);
        Command cmd = new Command(ControlManager.CommandType.SET_EQ_SETTINGS, 27, params, callback);
        ControlManager.instance.enqueue(cmd);
    }

    /**
     * Maps a rate in Hz to its enum value and returns null for anything unsupported, e.g. 22050;
     * callers treat null as a reason to cancel.
     */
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

    /**
     * Extends items up to storedCount from the parsed groups, starting at the first missing index.
     * Built-in categories are added directly. The first user slot starts a device read and stops;
     * the loaded setting is appended by onSettingLoaded, and a later step calls this again to
     * continue.
     */
    public static void syncItems(LorvevelEqController controller) {
        controller.logger.getClass();

        int count = controller.items.size();
        // When items already covers storedCount, the full list is sent at once.
        if (count < controller.storedCount) {
            for (int i = count; i < controller.peqManager.peqData.groups.size(); i++) {
                GroupInfo group = controller.peqManager.peqData.getGroup(i);
                if (group.categoryId <= 100) {
                    EqCategory item = controller.createItem(group.categoryId);
                    controller.items.add(item);

                    // The list is sent only when the last group was built locally; if the loop
                    // ended by starting a read, the reply waits for that read.
                    if (i == controller.peqManager.peqData.groups.size() - 1) {
                        controller.notifyListUpdated();
                    }
                } else {
                    controller.new ReadThread(group.slotId).start();
                    return;
                }
            }

            return;
        }

        controller.notifyListUpdated();
    }

    /**
     * Builds an item from a loaded setting, taking the group at categoryId - 1 to fill the
     * category id. The categoryId argument acts as a 1-based position, and the item is active when
     * that position equals activeCategoryId.
     */
    public static EqCategory buildSettingItem(LorvevelEqController controller, int categoryId, PeqSetting setting) {
        GroupInfo group = controller.peqManager.peqData.getGroup(categoryId - 1);

        EqCategory item = new EqCategory();
        item.categoryId = group.categoryId;

        if (categoryId == controller.activeCategoryId) {
            item.status = 1;
        } else {
            item.status = 0;
        }

        controller.logger.getClass();

        EqPayload payload;

        if (setting != null) {
            payload = new EqPayload();
            List<PeqBand> bands = setting.bands;
            controller.logger.getClass();

            LinkedList<EqPayload.BandParam> iirParams = new LinkedList<>();
            int bandCount = 0;

            // Only type-1 bands become parameters, so bandCount counts the enabled bands, and
            // disabled padding bands are dropped.
            for (int i = 0; i < bands.size(); i++) {
                PeqBand band = bands.get(i);
                if (band.type == 1) {
                    EqPayload.BandParam iirParam = new EqPayload.BandParam();
                    iirParam.frequency = band.frequency;
                    iirParam.gainValue = band.gain;
                    iirParam.qValue = band.q;
                    iirParams.add(iirParam);

                    if (band.type == 1) {
                        bandCount++;
                    }
                }
            }

            payload.bandCount = bandCount;
            payload.iirParams = iirParams;
        } else {
            payload = null;
        }

        // Sample-rate handling matches onGroupInfo: a value below 8000 is treated as a mask, shown
        // as 44100 or as the extra third rate.
        payload.allSampleRates = toSampleRates(payload.sampleRate);
        if (payload.sampleRate < SampleRate.R8.getHz()) {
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

        item.eqPayload = payload;

        return item;
    }

    /**
     * Answers the current command on a new CommandTask thread, then asks ControlManager to process
     * the next command. The reply can be deferred through answerLater, which receives a task that
     * calls this method again with the same arguments.
     */
    public final void sendStatus(ResponseStatus status, DeviceMessage data) {
        logger.getClass();
        if (ControlManager.answerLater(() -> sendStatus(status, data))) {
            return;
        }
        try {

        try {
            // Waits up to 3 s for ControlManager's lock; if it isn't obtained, no reply is
            // started, but the next command is still processed.
            if (ControlManager.lock.tryLock() || ControlManager.lock.tryLock(3000L, TimeUnit.MILLISECONDS)) {
                Command current = ControlManager.currentCommand;

                if (current != null) {
                    new Thread(new CommandTask(this, current, status, data)).start();
                }
            }
        } catch (Exception e) {
            logger.error(e);
        } finally {
            if (ControlManager.lock.isHeldByCurrentThread()) ControlManager.lock.unlock();
        }

        ControlManager.instance.processNext();
        } finally {
            ControlManager.lock.unlock();
        }
    }

    /**
     * Sends a copy of items as message 27 with success status; the copy keeps later edits to items
     * out of the sent list.
     */
    public final void notifyListUpdated() {
        logger.getClass();

        LinkedList<EqCategory> eqCategoryList = new LinkedList<>();
        eqCategoryList.addAll(items);
        DeviceMessage message = new EqCategoriesMessage(eqCategoryList);
        message.messageId = 27;
        sendStatus(ResponseStatus.STATUS_SUCCESS, message);
    }

    /**
     * Makes a payload-less item that is active when its category equals activeCategoryId.
     */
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

    /**
     * Loads one user slot's stored setting off the calling thread, using the slot type for the
     * current device kind.
     */
    public final class ReadThread extends Thread {
        public int slot;

        public ReadThread(int slot) {
            this.slot = slot;
        }

        @Override
        public final void run() {
            try {
                int slotType = LorvevelEqController.getSlotType();

                // Errors are only logged, so a failed load sends no reply from here.
                peqManager.loadGroup(slot, slotType);
            } catch (Exception ex) {
                logger.error(ex);
            }
        }
    }

    /**
     * Turns a device sample-rate value into explicit rates in Hz. A value below 8000 is a mask
     * with bits 0 to 6 looked up through SampleRate.BY_BIT, in bit order.
     */
    public static int[] toSampleRates(int sampleRates) {
        LinkedList<Integer> rates = new LinkedList<>();
        if (sampleRates < SampleRate.R8.getHz()) {
            // Values below 8000 are a bit mask of sample rates
            for (short bit = 0; bit <= 6; bit = (short) (bit + 1)) {
                if (((1 << bit) & sampleRates) != 0) {
                    rates.add(SampleRate.BY_BIT.get(bit).getHz());
                }
            }
        } else {
            // A plain rate always lists 44100 and 48000 first and appends the given rate only if
            // it differs. E.g. 48000 gives [44100, 48000] and 96000 gives [44100, 48000, 96000].
            rates.add(SampleRate.R441.getHz());
            rates.add(SampleRate.R48.getHz());

            if (sampleRates != SampleRate.R441.getHz() && sampleRates != SampleRate.R48.getHz()) {
                rates.add(sampleRates);
            }
        }

        int[] hz = new int[rates.size()];

        for (int i = 0; i < rates.size(); i++) {

            hz[i] = rates.get(i);
        }


        return hz;
    }
}
