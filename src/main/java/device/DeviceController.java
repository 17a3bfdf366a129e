/*
 * DeviceController turns outside requests (Command objects) into sequences of stages on an MMI
 * command queue, and turns the events that queue reports into answers for the current request.
 * handleCommand switches on the command type's ordinal, offers stage objects to commandQueue.queue
 * and starts them. The anonymous listener, registered with the queue's dispatcher in the
 * constructor, receives each event and calls respond, cancelRequest or failRequest; these pass the
 * answer for ControlManager.currentCommand to a DeviceResultTask and move ControlManager on. Both
 * sides share partnerConnected, agentOnLeft, ancSettings, the multi-AI fields, shareMode and the
 * current and pending GestureStore lists. The public get/set methods only build Commands and
 * enqueue them with ControlManager.
 */
package device;

import androidx.appcompat.widget.AncFilterType;

import bluetooth.host.BaseHost;

import util.ByteUtils;

import bluetooth.util.GattOperation;


import app.commands.ReadAncRecordStage;
import app.commands.GetAudioChannel;
import app.mmi.MmiStageStatusQuery;
import app.commands.DeviceNameRelayStage;
import app.commands.FwVersionStage;
import app.commands.GetSystemInfo;
import app.commands.IrGetOnOff;
import app.commands.IrSetOnOff;
import app.commands.KeyActionRelayStage;
import app.commands.KeyActionStage;
import app.commands.NameCommand;
import app.commands.SetNameRelay;
import app.commands.NvReloadPartnerStage;
import app.commands.NvReloadRelayStage;
import app.commands.NvReloadStage;
import app.commands.ParamWriteStage;
import app.commands.PayloadCommand;
import app.commands.PayloadCommandRelay;
import app.commands.RawCommand;
import app.commands.ShareModeStage;
import app.commands.GetAvaDstOrGameMode;
import app.commands.ExtendedWaitStage;
import app.commands.SetDeviceMode;
import app.commands.SetMultiAiSetting;
import app.commands.SetMultiAiSettingRelay;
import app.commands.SetShareMode;
import app.commands.SetTripleParams;
import app.commands.SmartSwitchTask;

import connection.ConnectionRequest;

import callback.ControlHandler;
import callback.ResultCallback;

import gatt.GattUuids;

import app.gesture.GestureInfo;


import app.message.BudsInfo;
import app.message.BudsInfoMessage;
import app.message.EmptyPayload;
import app.message.EqFilterParam;
import app.message.EqParamsMessage;
import app.message.GestureInfoMessage;
import app.message.DeviceMessage;
import app.message.OtaInfo;
import app.message.OtaInfoMessage;
import app.message.PresetListMessage;
import app.message.Request;

import app.mmi.MmiEventDispatcher;
import app.mmi.MmiEventAdapter;
import app.mmi.MmiEventListener;
import app.mmi.MmiManager;
import app.mmi.SetDeviceNameTask;

import role.Side;

import model.DeviceKind;
import model.ProcessState;
import model.ResponseStatus;

import store.GestureStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/*
 * DeviceControl handles a request <Command> from outside and queues the MMI commands
 * needed to complete it.
 */

public final class DeviceController extends BaseController implements ControlHandler {
    // Key under which the listener is registered with the MMI dispatcher.
    public String listenerKey = "AB1562DeviceControl";

    /**
     * The connected device taken from the connector. Listener events for the agent side write its
     * name, battery level, firmware version and role state here, and case 5 sets its slot.
     */
    public ConnectionRequest agent;
    /**
     * Built fresh in the constructor with the agent's type. Events for any side code other than
     * the agent's are written here.
     */
    public ConnectionRequest partner;
    /**
     * Stages are offered to its queue field and then started with startNextCommand or
     * runNextCommand. Its dispatcher delivers events to listener.
     */
    public MmiManager commandQueue;   // Queue to handle all the MMI commands.
    /**
     * Cached ANC state holding the low and high gain, band index, gain, filter type, save flag,
     * mode and raw data. Case 8 writes it, as do onAncLevel, onPassthroughGain, onExtraData and
     * event code 5. It is sent back inside EqParamsMessage answers.
     */
    public EqFilterParam ancSettings;

    /**
     * Copied from the current command's DEVICE_CHANNEL parameter when onFeatureSupport reports
     * that SetTripleParams finished.
     */
    public volatile int channel = 0;
    /**
     * Copied from the current command's BEHAVIOR parameter at the same point as channel.
     */
    public volatile int behavior = 0;
    /**
     * Set by onSideChanged. It decides which gesture-id parity belongs to the partner in cases 18
     * and 19, and which byte of onBudsInfo is the left level.
     */
    public volatile boolean agentOnLeft = false;
    /**
     * Set by onTwsConnected and by dispatch on code 9. It decides whether relay stages for the
     * partner are queued and which side's report counts as the last one before an answer.
     */
    public volatile boolean partnerConnected = false;
    /**
     * The value requested by case 14. It is stored before the partner check and echoed in the
     * answer by onGestureSetResult.
     */
    public volatile int multiAi = 0;
    /**
     * The AI setting last reported for the agent side. onAiSetting compares the partner's setting
     * against it.
     */
    public volatile int agentAiSetting = 0;
    /**
     * The state last reported by onShareMode. Case 33 compares the requested mode against it to
     * detect a request that changes nothing.
     */
    public volatile byte shareMode;
    /** Whether the partner's NV reload of the multi-AI write in progress succeeded. */
    public volatile boolean partnerReloaded = false;

    /**
     * Looked up in the connector's host map by the agent's address, so agent must be set first.
     */
    public BaseHost host;

    /**
     * Field initializers run before this body, so listener and listenerKey are already set when
     * registration happens. The queue is created from host before its dispatcher can be reached.
     */
    public DeviceController( Connector  connector ) {
        this.agent = connector.currentDevice;
        this.host = connector.bluetooth.hosts.get(agent.address);
        this.partner = new ConnectionRequest();
        partner.type = agent.type;
        ancSettings = new EqFilterParam();
        UUID serviceUuid;
        if (agent.type == 2) serviceUuid = GattUuids.SERVICE_UUID;
        else serviceUuid = GattUuids.SERVICE_UUID;

        // The queue owns the dispatcher that delivers events. Creating the queue earlier than this
        // would need host to already be resolved.
        commandQueue = new MmiManager(host);
        MmiEventDispatcher dispatcher = commandQueue.dispatcher;
        // The presence check and the put run under the dispatcher's monitor, so they stay together
        // with respect to other code that locks the same object.
        synchronized (dispatcher) {
            // Registers listener under listenerKey unless the dispatcher's listeners already
            // report that key. Because listener is a field initializer, the null check passes
            // here.
            if (listenerKey != null && listener != null && !dispatcher.listeners.contains(listenerKey)) {
                dispatcher.listeners.put(listenerKey, listener);
            }
        }
        commandQueue.retryRequested = true;
    }

    /**
     * Routing uses the ordinal of command.type, so reordering the CommandType constants changes
     * which branch runs. Every listed case returns true, including cancelled ones; only unlisted
     * ordinals return false. Stages are offered in the order the device must see them.
     */
    @Override
    public boolean handleCommand(Command command) {
        DeviceKind earbuds = DeviceKind.EARBUDS;
        ResponseStatus statusOk = ResponseStatus.STATUS_SUCCESS;
        switch (command.type.ordinal()) {
            // Reads the audio channel, then the role init and firmware information for the agent,
            // and the same for the partner when one is connected. Slots become 5 and 6 with a
            // partner, or 3 for the agent alone.
            case       5:
                commandQueue.queue.offer(new GetAudioChannel(commandQueue));
                commandQueue.startNextCommand();
                commandQueue.queueRoleStageInit(Side.AGENT);
                commandQueue.queue.offer(new FwVersionStage(commandQueue, Side.AGENT));
                commandQueue.startNextCommand();
                commandQueue.enqueueFwInfoReads(Side.AGENT);
                if (partnerConnected){
                    commandQueue.queueRoleStageInit(Side.PARTNER);
                    // Both linkedAddress fields point at the agent's address, so the pair shares
                    // one link key.
                    agent.linkedAddress = agent.address;
                    commandQueue.queue.offer(new FwVersionStage(commandQueue, Side.PARTNER));
                    commandQueue.startNextCommand();
                    commandQueue.enqueueFwInfoReads(Side.PARTNER);
                    agent.slot = 5;
                    partner.linkedAddress = agent.address;
                    partner.slot = 6;
                }else
                    agent.slot = 3;
                break;

            case       6:
                // Earbuds without a connected partner cannot be renamed.
                if (ControlManager.instance.deviceKind == earbuds && !partnerConnected) {
                    cancelRequest(command, "Partner is not found." );
                    break;
                }
                // The cast means a non-String DEVICE_NAME throws outside the try block below.
                String name = (String) command.params.get("DEVICE_NAME");
                boolean relayName = partnerConnected;
                // If offering or starting a stage throws, the rename runs through a
                // SetDeviceNameTask on its own thread with the same queue. onFeatureSupport
                // answers the rename when FwVersionStage finishes (no partner) or when
                // DeviceNameRelayStage finishes (with partner).
                try {
                    commandQueue.queue.offer(new FwVersionStage(commandQueue, name));
                    if (relayName) {
                        commandQueue.queue.offer(new DeviceNameRelayStage(commandQueue, name));
                    }
                    commandQueue.startNextCommand();
                } catch (Exception e) {
                    new Thread(new SetDeviceNameTask(commandQueue)).start();
                }
                break;

            case       7:
                // System info is read twice, with arguments 0 and 1, and each read is run right
                // after it is offered.
                commandQueue.queue.offer(new GetSystemInfo(commandQueue, 0));
                commandQueue.runNextCommand();
                commandQueue.queue.offer(new GetSystemInfo(commandQueue, 1));
                commandQueue.runNextCommand();
                break;
            case       8:
                // Each parameter is unboxed by a cast, so a missing key throws
                // NullPointerException and a wrongly boxed value throws ClassCastException.
                // setAncSettings fills all four keys.
                int filterType = (int) command.params.get("ANC_PASSTHRU_FILTER");
                double passthroughGain = (double) command.params.get("ANC_PASSTHRU_GAIN");
                boolean save = (boolean) command.params.get("ANC_SAVE_OR_NOT");
                int filterMode = (int) command.params.get("ANC_FILTER_MODE");
                ancSettings.enabled = save;
                ancSettings.ancMode = filterMode;
                // The low and high gains start from the cached values, so the one the filter type
                // does not touch keeps its old value.
                double lowGain = ancSettings.lowValue, highGain = ancSettings.highValue, gain = passthroughGain;
                int bandIndex = 0;
                // The filter type is turned into a device band index. Codes 1, 2 and 3 give bands
                // 1, 2 and 3, and code 7 gives band 4; these adjust the low gain. Codes 4, 5 and 6
                // give bands 9, 10 and 11 and adjust the high gain. Any other code gives band 0.
                // filterType must be a valid index into AncFilterType._values(). mapAncMode maps the same
                // band indexes back to these codes, so both tables must change together.
                switch (GattOperation.ordinal(AncFilterType._values()[filterType])) {
                  case      1:
                        bandIndex = 1; // band index
                        lowGain = gain;
                        break;
                  case      2:
                        bandIndex = 2;
                        lowGain = gain;
                        break;
                  case      3:
                        bandIndex = 3;
                        lowGain = gain;
                        break;
                  case      4:
                        bandIndex = 9;
                        highGain = gain;
                        break;
                  case      5:
                        bandIndex = 10;
                        highGain = gain;
                        break;
                  case      6:
                        bandIndex = 11;
                        highGain = gain;
                        break;
                  case      7:
                        bandIndex = 4;
                        lowGain = gain;
                        break;
                  default:
                        bandIndex = 0;
                        break;
                    }

                    // The cache is updated before any stage is queued, so later callbacks and the
                    // saved record below see the new values.
                    ancSettings.lowValue = lowGain;
                    ancSettings.highValue = highGain;
                    ancSettings.bandIndex = bandIndex;
                    ancSettings.gain = passthroughGain;
                    ancSettings.filterType = filterType;

                    // Band 0 only queries status and writes parameter 0, then leaves the case,
                    // even when save is set.
                    if (bandIndex == 0) {
                        commandQueue.queue.offer(new MmiStageStatusQuery(commandQueue));
                        commandQueue.runNextCommand();
                        commandQueue.queue.offer(new ParamWriteStage(commandQueue, (short) 0));
                        commandQueue.runNextCommand();
                        break;
                    }
                    // When saving, the stored ANC record is read before the mode and gain are
                    // written.
                    if (save) {
                        commandQueue.queue.offer(new ReadAncRecordStage(commandQueue));
                        commandQueue.startNextCommand();
                    }
                    // Bands 9, 10 and 11 always send mode byte 4; the lower bands send the
                    // requested filterMode.
                    switch (bandIndex) {
                        case      9:
                        case       10:
                        case       11:
                            commandQueue.queue.offer(new SetDeviceMode(commandQueue, (byte) bandIndex, (byte) 4));
                            commandQueue.runNextCommand();
                            break;
                        default:
                            commandQueue.queue.offer(new SetDeviceMode(commandQueue, (byte) bandIndex, (byte) filterMode));
                            commandQueue.runNextCommand();
                            break;
                    }
                    // Gain goes to the device in hundredths, truncated toward zero: 1.25 becomes
                    // 125 and -3.5 becomes -350. Magnitudes above 327.67 do not fit in a short and
                    // wrap.
                    short scaledGain = (short) (passthroughGain * 100);
                    commandQueue.queue.offer(new ParamWriteStage(commandQueue, scaledGain));
                    commandQueue.runNextCommand();
                    if (save) {
                        // Builds the 12-byte record: an enabled flag, the band, low and high gains
                        // in hundredths, and the mode. Bytes 2 and 3 stay zero.
                        byte[] data = new byte[12];
                        bandIndex = ancSettings.bandIndex;
                        lowGain = ancSettings.lowValue;
                        highGain = ancSettings.highValue;
                        filterMode = ancSettings.ancMode;


                        // This is always 1 here, because band 0 already left the case above.
                        data[0] = (byte) (bandIndex != 0 ? 1 : 0);
                        data[1] = (byte) bandIndex;
                        // The low gain is scaled the same way as the passthrough gain, so a low
                        // gain of 2.5 is stored as 250 in bytes 4 and 5.
                        byte[] bytes = ByteUtils.shortToBytes((short) (lowGain * 100));
                        data[4] = bytes[0];
                        data[5] = bytes[1];
                        bytes = ByteUtils.shortToBytes((short) (highGain * 100));
                        data[6] = bytes[0];
                        data[7] = bytes[1];
                        // The filter mode takes four bytes, 8 through 11, in the order
                        // ByteUtils.intToBytes returns them.
                        bytes = ByteUtils.intToBytes(filterMode);
                        data[8] = bytes[0];
                        data[9] = bytes[1];
                        data[10] = bytes[2];
                        data[11] = bytes[3];
                        boolean relayData = partnerConnected;
                        // No start call follows these offers in this case, so they wait behind the
                        // stages already queued. With a partner, the same record is also relayed.
                        // onFeatureSupport answers SET_ANC_SETTINGS when PayloadCommand finishes.
                        commandQueue.queue.offer(new NameCommand(commandQueue, (short) 0xC));
                        commandQueue.queue.offer(new PayloadCommand(commandQueue, data));
                        if (relayData) {
                            commandQueue.queue.offer(new GetAvaDstOrGameMode(commandQueue, 0));
                            commandQueue.queue.offer(new SetNameRelay(commandQueue, (short) 0xC));
                            commandQueue.queue.offer(new PayloadCommandRelay(commandQueue, data));
                        }
                    }
                break;

            case       9:
                // Reads the IR on/off state.
                commandQueue.queue.offer(new IrGetOnOff(commandQueue));
                commandQueue.startNextCommand();
                break;

            case     10:
                boolean autoPause = (boolean) command.params.get("AUTO_PAUSE_ONOFF");
                // AUTO_PAUSE_ONOFF must be boxed as a Boolean for this cast to succeed.
                commandQueue.queue.offer(new IrSetOnOff(commandQueue, autoPause));
                commandQueue.startNextCommand();
                break;

            case     13:
                if (!partnerConnected) {
                    cancelRequest(command, "Partner is not found.");
                    break;
                }
                // Reloads NV on the agent first, then on the partner; the partner check above
                // means both stages always have a target.
                commandQueue.queue.offer(new NvReloadStage(commandQueue));
                commandQueue.queue.offer(new NvReloadPartnerStage(commandQueue));
                commandQueue.startNextCommand();
                break;

            case     14:
                // Stored before the partner check, so a cancelled request still overwrites
                // multiAi.
                multiAi = (int) command.params.get("MULTIAI");
                if (!partnerConnected) {
                    cancelRequest(command, "Partner is not found.");
                    break;
                }
                // Only the low 8 bits of the requested value reach the device.
                byte roleStateValue = (byte) multiAi;
                // Cleared so that a reload result from an earlier run cannot satisfy this one. The
                // queue order (agent write, partner write, partner reload, agent reload) is what
                // onGestureSetResult relies on.
                partnerReloaded = false;
                commandQueue.queue.offer(new SetMultiAiSetting(commandQueue, roleStateValue));
                commandQueue.queue.offer(new SetMultiAiSettingRelay(commandQueue, roleStateValue));
                commandQueue.queue.offer(new NvReloadRelayStage(commandQueue));
                commandQueue.queue.offer(new NvReloadStage(commandQueue, 0));
                commandQueue.startNextCommand();
                break;

            case     15:
                // Answered at once with a new BudsInfo and no device traffic.
                BudsInfo buds = new BudsInfo();
                DeviceMessage budsMessage = new BudsInfoMessage(buds);
                budsMessage.msgContent = buds;
                respond(statusOk, budsMessage);
                break;

            case     16:
                int deviceChannel = (int) command.params.get("DEVICE_CHANNEL");
                int behaviorValue = (int) command.params.get("BEHAVIOR");
                int behaviorBit1 = 0;
                int behaviorBit0 = 0;
                int channelCode = 0;
                // Channel codes: 1 gives 1, 0 or 3 give 2, and 2 or any other value gives 0.
                switch (deviceChannel) {
                    case       1:
                        channelCode = 1;
                        break;
                    case       3:
                        channelCode = 2;
                        break;
                    case       0:
                        channelCode = 2;
                        break;
                    case       2:
                        break;
                }
                // Behavior 1 sets bit 0, 2 sets bit 1, 3 sets both, and anything else sets
                // neither. For example, channel 0 with behavior 3 sends (1, 1, 2).
                switch (behaviorValue) {
                    case       1:
                        behaviorBit0 = 1;
                        break;
                    case       2:
                        behaviorBit1 = 1;
                        break;
                    case       3:
                        behaviorBit1 = 1;
                        behaviorBit0 = 1;
                        break;
                    default:
                        break;
                }
                commandQueue.queue.offer(new SetTripleParams(commandQueue, (byte) behaviorBit1, (byte) behaviorBit0, (byte) channelCode));
                commandQueue.startNextCommand();
                break;

            case     17:
                // The current list is emptied before the read, so it holds only what this read
                // reports. The relay stage reads the partner's key actions.
                GestureStore.current.clear();
                boolean partnerExists = partnerConnected;
                commandQueue.queue.offer(new KeyActionStage(commandQueue));
                if (partnerExists) {
                    commandQueue.queue.offer(new KeyActionRelayStage(commandQueue));
                }
                commandQueue.startNextCommand();
                break;

            case     18:
                List gestureList = (List) command.params.get("GESTURELIST");
                // pending holds the new gestures converted to store entries. onGestureSetResult
                // makes it the current list on success.
                GestureStore.pending = toGestureEntries(gestureList);
                if (!partnerConnected) {
                    // Without a partner, a gesture for the partner's side cannot be set.
                    boolean forPartner = false;
                    int gestureIndex = 0;
                    while (gestureIndex < GestureStore.pending.size()) {
                        // Even ids belong to the left bud and odd ids to the right. With the agent
                        // on the left, odd ids are the partner's; otherwise even ids are. For
                        // example, agentOnLeft with ids [2, 5] is cancelled because of 5.
                        if ((agentOnLeft && GestureStore.pending.get(gestureIndex).gestureId % 2 == 1) || (!agentOnLeft && GestureStore.pending.get(gestureIndex).gestureId % 2 == 0)) {
                            forPartner = true;
                            break;
                        }
                        gestureIndex++;
                    }
                    if (forPartner) {
                        cancelRequest(command, "SetGestureInfo to partner, but partner does not exist.");
                        break;
                    }
                }
                // Every current gesture whose id is not in the request is appended to pending, so
                // gestures the caller left out keep their actions. The search is nested, costing
                // current size times request size.
                int currentIndex = 0;
                while (true) {
                    if (currentIndex >= GestureStore.current.size()) {
                        break;
                    }
                    boolean found = false;
                    int i = 0;
                    while (true) {
                        if (i < gestureList.size()) {
                            // The search uses the request list, which holds the same ids as
                            // pending before the appends.
                            if (((app.message.GestureInfo) gestureList.get(i)).gestureId == GestureStore.current.get(currentIndex).gestureId) {
                                found = true;
                                break;
                            }
                            i++;
                        } else
                            break;
                    }
                    if (!found) {
                        GestureStore.pending.add(GestureStore.current.get(currentIndex));
                    }
                    currentIndex++;
                }
                // Writes the merged key map, and also relays it when a partner is connected.
                commandQueue.enqueueKeyMapWrites(partnerConnected);
                break;

            case       19:
                int removeIdValue = (int) command.params.get("RESET_GESTURE");
                // 0xff resets every gesture by making pending empty.
                if (removeIdValue == 0xff) {
                    GestureStore.pending = new ArrayList<>();
                } else {
                    // Without a partner, resetting the partner's parity is refused: 0xfd (odd)
                    // when the agent is on the left, 0xfe (even) when it is on the right. && binds
                    // tighter than ||, so a connected partner always passes.
                    if (partnerConnected || (!agentOnLeft
                            || (removeIdValue != 0xfd))
                            && ((agentOnLeft || (removeIdValue != 0xfe)))) {
                        // 0xfe drops even ids and keeps odd ones; any other value drops odd ids.
                        // For example, current ids [1, 2, 3] with 0xfe leave [1, 3].
                        int dropParity = (removeIdValue == 0xfe) ? 0:1;
                        ArrayList kept = new ArrayList();
                        for (int i = 0; i < GestureStore.current.size(); i++) {
                            if (GestureStore.current.get(i).gestureId % 2 != dropParity)
                                kept.add(GestureStore.current.get(i));
                        }
                        GestureStore.pending = kept;
                    } else {
                        cancelRequest(command, "ResetGestureInfo to partner, but partner does not exist.");
                        break;
                    }
                }
                commandQueue.enqueueKeyMapWrites(partnerConnected);
                break;

            case     20:
                if (ControlManager.instance.deviceKind == earbuds && !partnerConnected) {
                    cancelRequest(command, "Partner is not found.");
                    break;
                }
                // Answered at once with a new OtaInfo; nothing is queued.
                final OtaInfo info = new OtaInfo();
                ProcessState state = ControlManager.instance.processState;
                respond(statusOk, new OtaInfoMessage(info));
                break;

            case     21:
                // Reads the audio channel, then the mode with argument 0.
                commandQueue.queue.offer(new GetAudioChannel(commandQueue));
                commandQueue.startNextCommand();
                commandQueue.queue.offer(new GetAvaDstOrGameMode(commandQueue, 0));
                commandQueue.runNextCommand();
                break;

            case 23:
                // Queues a single wait stage.
                commandQueue.queue.offer(new ExtendedWaitStage(commandQueue));
                commandQueue.startNextCommand();
                break;

            case     24:
                // Enables the agent side and, when connected, the partner side. No answer is sent
                // from this case.
                commandQueue.enableSide(Side.AGENT.code);
                if (partnerConnected)
                    commandQueue.enableSide(Side.PARTNER.code);
                break;

            case     26:
                // Same read stage as case 21, with argument 1.
                commandQueue.queue.offer(new GetAvaDstOrGameMode(commandQueue, 1));
                commandQueue.runNextCommand();
                break;

            case       27:
                int setting = (int) command.params.get("SMART_SWITCH_STATUS");
                // 2 switches the smart switch on and 1 switches it off, the same coding
                // onSwitchState uses for its answer.
                if (setting == 2) {
                    commandQueue.queue.offer(new SmartSwitchTask(commandQueue, true));
                    commandQueue.runNextCommand();
                }else {
                    if (setting == 1) {
                        commandQueue.queue.offer(new SmartSwitchTask(commandQueue, false));
                        commandQueue.runNextCommand();
                    }
                    // A status with no switch state is refused, so that the command ends.
                    else cancelRequest(command, "Smart switch status " + setting + " is neither on (2) nor off (1).");
                }
                break;

            case       32:
                // Reads the share mode; onShareMode answers.
                commandQueue.queue.offer(new ShareModeStage(commandQueue));
                commandQueue.startNextCommand();
                break;

            // Accepted, and answered with the cancel result: this chip has no touch control.
            // Returning true marks them as handled, unlike the default branch.
            case  28:
            case       29:
                cancelRequest(command, "Not Support");
                break;

            case 33:
                // The parameter must be boxed as a Byte for this unboxing cast.
                byte mode = (byte) command.params.get("SHARE_MODE_ONOFF");
                // A request for the state already held is answered with CANCEL and Request(0)
                // under message id 24, without device traffic.
                if (mode == this.shareMode) {
                    DeviceMessage message = new DeviceMessage();
                    message.messageId = 24;
                    message.msgContent = new Request(0);
                    respond(ResponseStatus.STATUS_CANCEL, message);
                    break;
                } else {
                    boolean onOff = false;
                    // On is sent for mode 2, or for mode 0 when the current state is 2. For
                    // example, current 1 with requested 0 sends off. onShareModeResult answers
                    // with the requested value.
                    if (mode == 2 || (mode == 0 && this.shareMode == 2)) {
                        onOff = true;
                    }
                    commandQueue.queue.offer(new SetShareMode(commandQueue, onOff));
                    commandQueue.startNextCommand();
                }
                break;

            case 30:
                // Sends the caller's bytes as they are. onCustomData answers with the response
                // bytes under message id 34.
                byte[] customPayload = (byte[]) command.params.get("SEND_CUSTOM_CMD");
                byte responseType = (byte) command.params.get("RESP_CUSTOM_TYPE");
                commandQueue.queue.offer(new RawCommand(commandQueue, customPayload, responseType));
                commandQueue.startNextCommand();
                break;

            default:
                // Tells the caller this controller does not handle the type.
                return false;
        }
        return true;
    }

    @Override
    public  void  getAncSettings(ResultCallback callback) {
        // Get and set both use code 4. The code becomes the message id of cancel and fail answers.
        Command command = new Command(ControlManager.CommandType.GET_ANC_SETTINGS, 4, callback);
        ControlManager.instance.enqueue(command);
    }

    @Override
    public void setAncSettings(EqFilterParam settings, ResultCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("ANC_PASSTHRU_FILTER", settings.filterType);
        params.put("ANC_PASSTHRU_GAIN",settings.gain);
        // Settings set through this method are never saved, so case 8 skips the record write and
        // onSettingsReady gives the answer.
        params.put("ANC_SAVE_OR_NOT",false);
        params.put("ANC_FILTER_MODE", settings.ancMode);
        Command command = new Command(ControlManager.CommandType.SET_ANC_SETTINGS, 4, params, callback);
        ControlManager.instance.enqueue(command);
    }

    @Override
    public void getTwsConnectStatus(ResultCallback callback){
        // onTwsConnected answers this type with message id 10.
        Command command = new Command(ControlManager.CommandType.GET_TWS_CONNECT_STATUS, 10, callback);
        ControlManager.instance.enqueue(command);
    }

    @Override
    public void getGestureStatus(int gestureId, ResultCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("GESTURE", gestureId);
        Command command = new Command(ControlManager.CommandType.GET_GESTURE_STATUS, 12, params, callback);
        ControlManager.instance.enqueue(command);
    }

    @Override
    public void setGestureStatus(List<app.message.GestureInfo> gestureList, ResultCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("GESTURELIST", gestureList);
        Command command = new Command(ControlManager.CommandType.SET_GESTURE_STATUS, 12, params, callback);
        ControlManager.instance.enqueue(command);
    }

    /**
     * Forwards unsolicited messages. Code 9 first updates partnerConnected and the twsConnected
     * flag, then falls through to dispatchResult like codes 3, 13 and 23. All other codes are
     * dropped. The code comes from GattOperation.ordinal of the message id, not the id itself.
     */
    public static void dispatch(DeviceController controller, DeviceMessage message){
        ResponseStatus statusOk = ResponseStatus.STATUS_SUCCESS;
        switch (GattOperation.ordinal(message.getMessageId())) {
           case 9:
               // The content must be a Boolean. The global twsConnected flag is kept equal to this
               // controller's value.
               controller.partnerConnected = (boolean) message.getMsgContent();
               ControlManager.instance.twsConnected = controller.partnerConnected;
               // falls through
            case 3:
            case 13:
            case 23:
                controller.dispatchResult(statusOk, message);
                break;
        }
    }

    /**
     * Returns the text "null" for a null or empty list. For example, entries (1,3) and (2,4) give
     * "<GestureID,ActionID> <1,3> <2,4> " with a trailing space.
     */
    public final String describeGestures(List<GestureInfo> list) {
        if (list == null || list.size() == 0) {
            return "null";
        }

        String description = "<GestureID,ActionID> ";
        for (GestureInfo gesture : list) {
            description = description + "<" + gesture.gestureId + "," + gesture.actionId + "> ";
        }

        return description;
    }

    /**
     * Converts store entries to message entries, creating new objects so the answer does not share
     * entries with GestureStore. Every element must be an app.gesture.GestureInfo, or the cast
     * throws.
     */
    public static ArrayList toGestureList(DeviceController controller, List source) {
        ArrayList<app.message.GestureInfo> gestures = new ArrayList<>();
        for (int i = 0; i < source.size(); i++) {
            app.message.GestureInfo gesture = new app.message.GestureInfo(((GestureInfo) source.get(i)).gestureId, ((GestureInfo) source.get(i)).actionId);
            gestures.add(i, gesture);
        }
        return gestures;
    }
    /**
     * The reverse of toGestureList: message entries become new store entries. Elements must be
     * app.message.GestureInfo.
     */
    public final ArrayList toGestureEntries(List source) {
        ArrayList<GestureInfo> gestures = new ArrayList<>();
        for (int i = 0; i < source.size(); i++) {
            GestureInfo gesture = new GestureInfo(((app.message.GestureInfo) source.get(i)).gestureId, ((app.message.GestureInfo) source.get(i)).actionId);
            gestures.add(i, gesture);
        }
        return gestures;
    }

    /**
     * Most handlers return early when ControlManager.currentCommand is null, dropping events that
     * arrive when no request waits. onTwsConnected and onSideChanged update state before that
     * check. onCustomData, onPairingResult, onRoleEvent, onEventCode and onEarbudList do not check
     * at all.
     */
    public MmiEventListener listener = new MmiEventAdapter() {
        @Override
        public void onFail(String reason) {
            if (ControlManager.currentCommand == null) {
                return;
            }
            DeviceMessage message = new DeviceMessage();
            message.messageId = ControlManager.currentCommand.code;
            message.msgContent = "FAIL: " + reason;
            respond(ResponseStatus.STATUS_FAIL, message);
        }

        @Override
        public void onCustomData(byte[] data) {
            DeviceMessage message = new DeviceMessage();
            message.messageId = 34;
            message.msgContent = data;
            respond(ResponseStatus.STATUS_SUCCESS, message);
        }

        @Override
        public void onTimeout() {

            if (ControlManager.currentCommand == null) {
                return;
            }
            DeviceMessage message = new DeviceMessage();
            message.messageId = ControlManager.currentCommand.code;
            message.msgContent = "TIMEOUT: " + ControlManager.currentCommand.type;
            respond(ResponseStatus.STATUS_TIMEOUT, message);
        }

        @Override
        public void onTwsConnected(boolean connectToPartner) {
            partnerConnected = connectToPartner;
            ControlManager.instance.twsConnected = partnerConnected;
            if (ControlManager.currentCommand == null) {
                return;
            }
            if (ControlManager.currentCommand.type == ControlManager.CommandType.GET_TWS_CONNECT_STATUS) {
                DeviceMessage message = new DeviceMessage();
                message.messageId = 10;
                message.msgContent = partnerConnected;
                respond(ResponseStatus.STATUS_SUCCESS, message);
            }
        }

        @Override
        public void onReady() {
            // No response is sent for this event.
        }
        @Override
        public void onDisconnect() {
            // No response is sent for this event.
        }

        @Override
        public void onRetry() {
            // No response is sent for this event.
        }

        @Override
        public void onIdle() {
            // No response is sent for this event.
        }

        @Override
        public void onSettingValue(byte val) {
            if (ControlManager.currentCommand == null) {
                return;
            }
            DeviceMessage message = new DeviceMessage();
            message.messageId = 15;
            message.msgContent = (val + 1);
            respond(ResponseStatus.STATUS_SUCCESS, message);
        }

        @Override
        public void onAiSetting(byte side, boolean exists, byte setting) {
            if (ControlManager.currentCommand == null) {
                return;
            }
            if (side == Side.AGENT.code) {
                if (!exists) {
                    return;
                }
                if (!partnerConnected) {
                    DeviceMessage message = new DeviceMessage();
                    message.messageId = 7;
                    message.msgContent = (int) setting;
                    respond(ResponseStatus.STATUS_SUCCESS, message);
                }
                agentAiSetting = setting;
            } else if (side == Side.PARTNER.code) {
                if (!exists) {
                    failRequest(ControlManager.currentCommand, "Partner doesn't exist AI setting.");
                    return;
                }
                if (setting == agentAiSetting) {
                    DeviceMessage message = new DeviceMessage();
                    message.messageId = 7;
                    message.msgContent = (int) setting;
                    respond(ResponseStatus.STATUS_SUCCESS, message);
                } else {
                    failRequest(ControlManager.currentCommand, "Agent and Partner have the different AI setting.");
                }
            }
        }

        @Override
        public void onNameChanged(byte side, boolean valid, String name) {
            if (ControlManager.currentCommand == null) {
                return;
            }
            if (name.length() == 0 && !valid) {
                return;
            }
            ConnectionRequest target = (side == Side.AGENT.code) ? agent : partner;
            target.deviceName = name;
        }

        @Override
        public void onBatteryLevel(byte side, byte level) {
            if (ControlManager.currentCommand == null) {
                return;
            }
            boolean isLastReport = false;
            if (side == Side.AGENT.code) {
                isLastReport = !partnerConnected;
            } else if (side == Side.PARTNER.code) {
                isLastReport = true;
            }
            ConnectionRequest target = (side == Side.AGENT.code) ? agent : partner;
            target.batteryLevel = level;
            if (isLastReport && ControlManager.currentCommand.type == ControlManager.CommandType.GET_BATTERY_INFO) {
                DeviceMessage message = new DeviceMessage();
                message.messageId = 14;
                message.msgContent = new Request(agent.batteryLevel, partnerConnected ? partner.batteryLevel : -1);
                respond(ResponseStatus.STATUS_SUCCESS, message);
            }
        }

        @Override
        public void onRoleEvent(byte side) {
            // No response is sent for this event.
            // The side's firmware version was read (FwVersionStage): the device info carries it.
            ((side == Side.AGENT.code) ? agent : partner).firmwareVersion = commandQueue.firmwareVersions.get(side);
        }

        @Override
        public void onGestureStatus(byte side) {
            if (ControlManager.currentCommand == null) {
                return;
            }
            if (ControlManager.currentCommand.type == ControlManager.CommandType.GET_GESTURE_STATUS) {
                boolean answerDue = false;
                if (side == Side.AGENT.code) {
                    answerDue = !partnerConnected;
                } else if (side == Side.PARTNER.code) {
                    answerDue = true;
                }
                int requested = (int) ControlManager.currentCommand.params.get("GESTURE");
                ArrayList gestureList = new ArrayList<GestureInfo>();
                DeviceMessage message;
                // All current gestures are copied and converted for the answer.
                if (requested == 0xff) {
                    if (!answerDue) {
                        return;
                    }
                    for (int j = 0; j < GestureStore.current.size(); j++) {
                        gestureList.add(GestureStore.current.get(j));
                    }
                    message = new GestureInfoMessage(toGestureList(DeviceController.this, gestureList));
                } else if (requested == 0xfe || requested == 0xfd) {
                    boolean findOdd = false;
                    if (!answerDue) {
                        return;
                    }
                    if (requested == 0xfe) {
                        findOdd = false;
                    }else {
                        //findOdd
                        findOdd = true;
                    }

                    for (int j = 0; j < GestureStore.current.size(); j++) {
                        if (GestureStore.current.get(j).gestureId % 2 == (findOdd ? 1 : 0)) {
                            GestureInfo info = new GestureInfo();
                            info.gestureId = GestureStore.current.get(j).gestureId;
                            info.actionId = GestureStore.current.get(j).actionId;
                            gestureList.add(info);
                        }
                    }
                    if (gestureList.size() > 0) {
                        message = new GestureInfoMessage(toGestureList(DeviceController.this, gestureList));
                    } else {
                        failRequest(ControlManager.currentCommand, "It can't get corresponding gesture action id.");
                        return;
                    }
                } else {
                    int gestureId = requested;
                    if (answerDue) {
                        for (int j = 0; j < GestureStore.current.size(); j++) {
                            if (GestureStore.current.get(j).gestureId == gestureId) {
                                GestureInfo info = new GestureInfo();
                                info.gestureId = GestureStore.current.get(j).gestureId;
                                info.actionId = GestureStore.current.get(j).actionId;
                                gestureList.add(info);
                                // Clearing answerDue marks the id as found. If it is still
                                // true after the loop, the id is absent and the request fails.
                                answerDue = false;
                                break;
                            }
                        }
                        if (answerDue) {
                            failRequest(ControlManager.currentCommand, "It can't get corresponding gesture action id.");
                            return;
                        } else {
                            message = new GestureInfoMessage(toGestureList(DeviceController.this, gestureList));
                        }
                    } else {
                        return;
                    }
                }
                respond(ResponseStatus.STATUS_SUCCESS, message);
            }
        }

        @Override
        public void onAncLevel(byte level, short value) {
            if (ControlManager.currentCommand == null) {
                return;
            }
            ancSettings.lowValue = value / 100.0;
            ancSettings.bandIndex = level;
        }

        @Override
        public void onPassthroughGain(short gain) {
            if (ControlManager.currentCommand == null) {
                return;
            }
            ancSettings.highValue = gain / 100.0;
            int filterType = mapAncMode(DeviceController.this);
            double value = ancSettings.getValueForType(filterType);
            ancSettings.filterType = filterType;
            ancSettings.gain = value;
            LinkedList<EqFilterParam> list = new LinkedList<>();
            list.add(ancSettings);
            EqParamsMessage eqMessage = new EqParamsMessage(list);
            respond(ResponseStatus.STATUS_SUCCESS, eqMessage);
        }

        @Override
        public void onPassthroughFilter() {
            if (ControlManager.currentCommand == null) {
                return;
            }
            int filter = (int) ControlManager.currentCommand.params.get("ANC_PASSTHRU_FILTER");
            if (filter == 0) {
                LinkedList<EqFilterParam> list = new LinkedList<>();
                list.add(ancSettings);
                EqParamsMessage eqMessage = new EqParamsMessage(list);
                respond(ResponseStatus.STATUS_SUCCESS, eqMessage);
            }
        }


        @Override
        public void onSideChanged(boolean side) {
            agentOnLeft = side;
            if (ControlManager.currentCommand == null) {
                return;
            }
            if (side) {
                agent.roleState = 4;
                partner.roleState = 3;
            }else {
                agent.roleState = 3;
                partner.roleState = 4;
            }

        }

        @Override
        public void onPairingResult(byte result) {
            DeviceMessage message = new DeviceMessage();
            message.messageId = 5;
            if (result == (byte) 0xff) {
                respond(ResponseStatus.STATUS_FAIL, message);
            }else {
                message.msgContent = (result != 0) ? true : false;
                respond(ResponseStatus.STATUS_SUCCESS, message);
            }
        }

        @Override
        public void onGestureSetResult(byte side, boolean result) {
            if (ControlManager.currentCommand == null) {
                return;
            }
            // The NV reloads that end a multi-AI write report here too, the partner's
            // (NvReloadRelayStage) before the agent's (NvReloadStage): the agent's answers the
            // command, with the setting written when both reloads succeeded.
            if (ControlManager.currentCommand.type == ControlManager.CommandType.SET_MULTI_AI_STATUS) {
                if (side == Side.PARTNER.code) {
                    partnerReloaded = result;
                } else if (result && partnerReloaded) {
                    DeviceMessage message = new DeviceMessage();
                    message.messageId = 7;
                    message.msgContent = multiAi;
                    respond(ResponseStatus.STATUS_SUCCESS, message);
                } else {
                    failRequest(ControlManager.currentCommand, "Set AI setting then reload Nv failed.");
                }
                return;
            }
            // Only set and reset gesture requests go on from here.
            boolean isSet = ControlManager.currentCommand.type == ControlManager.CommandType.SET_GESTURE_STATUS
                    || ControlManager.currentCommand.type == ControlManager.CommandType.RESET_GESTURE_STATUS;
            if (!isSet) {
                return;
            }
            // The last report is the partner's, or the agent's when no partner is connected;
            // earlier reports are ignored.
            boolean isLastReport = false;
            if (side == Side.AGENT.code) {
                isLastReport = !partnerConnected;
            } else if (side == Side.PARTNER.code) {
                isLastReport = true;
            }

            if (isLastReport) {
                if (result) {
                    // After this, current and pending refer to the same list object.
                    GestureStore.current = GestureStore.pending;
                    DeviceMessage message = new GestureInfoMessage(toGestureList(DeviceController.this, GestureStore.pending));
                    respond(ResponseStatus.STATUS_SUCCESS, message);
                } else {
                    // Only reached when result is false, so the text always ends in "false".
                    String errorStatus = "SetGestureInfo has wrong status =" + result;
                    failRequest(ControlManager.currentCommand, errorStatus);
                }
            }
        }

        @Override
        public void onExtraData(byte[] data) {
            if (ControlManager.currentCommand == null) {
                return;
            }
            ancSettings.rawData = data;
        }

        @Override
        public void onFeatureSupport(String raw) {
            if (ControlManager.currentCommand == null) {
                return;
            }
            DeviceMessage message;
            if (raw.equals(SetTripleParams.class.getSimpleName())) {
                BudsInfo info = new BudsInfo();
                 if (ControlManager.currentCommand != null) {
                     channel = (int) ControlManager.currentCommand.params.get("DEVICE_CHANNEL");
                     behavior = (int) ControlManager.currentCommand.params.get("BEHAVIOR");
                 }
                message = new BudsInfoMessage(info);
                respond(ResponseStatus.STATUS_SUCCESS, message);
            }else {
                if (!partnerConnected && raw.equals(FwVersionStage.class.getSimpleName())) {
                    message = new DeviceMessage();
                    message.messageId = 3;
                    if (ControlManager.currentCommand != null) {
                        message.msgContent = (String)ControlManager.currentCommand.params.get("DEVICE_NAME");
                    }
                    respond(ResponseStatus.STATUS_SUCCESS, message);
                }else if (partnerConnected && raw.equals(DeviceNameRelayStage.class.getSimpleName())) {
                    message = new DeviceMessage();
                    message.messageId = 3;
                    if (ControlManager.currentCommand != null) {
                        message.msgContent = (String)ControlManager.currentCommand.params.get("DEVICE_NAME");
                    }
                    respond(ResponseStatus.STATUS_SUCCESS, message);
                }else {
                    if (raw.equals(PayloadCommand.class.getSimpleName())) {
                        if (ControlManager.currentCommand.type == ControlManager.CommandType.SET_ANC_SETTINGS) {
                            LinkedList<EqFilterParam> list = new LinkedList<>();
                            list.add(ancSettings);
                            message = new EqParamsMessage(list);
                            respond(ResponseStatus.STATUS_SUCCESS, message);
                        }
                    }
                }
            }
        }

        @Override
        public void onSwitchState(boolean state) {
            if (ControlManager.currentCommand == null) {
                return;
            }
            DeviceMessage message = new DeviceMessage();
            message.messageId = 15;
            message.msgContent = (state ? 2 : 1);
            respond(ResponseStatus.STATUS_SUCCESS, message);
        }

        @Override
        public void onBudsInfo(byte packetType, byte[] data) {
            if (ControlManager.currentCommand == null) {
                return;
            }
            if (packetType == 0 && data[0] == 1 && data.length == 3) {
                EmptyPayload info = new EmptyPayload();
                byte leftLevel, rightLevel;
                if (agentOnLeft) {
                    leftLevel = data[1];
                    rightLevel = data[2];
                } else {
                    leftLevel = data[2];
                    rightLevel = data[1];
                }
                info.leftResult = leftLevel;
                info.rightResult = rightLevel;
                DeviceMessage message = new DeviceMessage();
                message.messageId = 11;
                message.msgContent = info;
                respond(ResponseStatus.STATUS_SUCCESS, message);
            }
        }
        @Override
        public void onEventCode(int eventCode, int value) {
            // Builds unsolicited messages and passes them to dispatch, not respond, so they do not
            // end the current request. Unknown codes are ignored.
            DeviceMessage message;
            switch (eventCode) {
                // value carries the TWS link state, where nonzero means connected. After dispatch, a
                // status request is queued with no callback.
                case 104: {
                    message = new DeviceMessage();
                    message.messageId = 10;
                    message.msgContent = value == 0 ? false : true ;
                    dispatch(DeviceController.this, message);
                    DeviceController.this.getTwsConnectStatus(null);
                    return;
                }
                case 5: {
                    // The event's value is taken as the new band index. The gain sent is the
                    // cached low gain for filter types 1, 2, 3 and 7, the high gain for 4, 5 and
                    // 6, and 0.0 otherwise. A new EqFilterParam carries it, so the cache object
                    // itself is not sent.
                    ancSettings.bandIndex = value;
                    int filterType = mapAncMode(DeviceController.this);
                    LinkedList<EqFilterParam> list = new LinkedList<>();
                    EqFilterParam filterParam = new EqFilterParam();
                    filterParam.filterType = filterType;
                    filterParam.gain = (filterType == 1 || filterType == 2 || filterType == 3 || filterType == 7) ? ancSettings.lowValue : (
                                    (filterType == 4 || filterType == 5 || filterType == 6) ? ancSettings.highValue : 0.0);
                    list.add(filterParam);
                    EqParamsMessage eqMessage = new EqParamsMessage(list);
                    dispatch(DeviceController.this, eqMessage);
                    return;
                }
                // Codes 101, 102 and 103 all send message id 14 with an empty Request.
                case 101: {
                    message = new DeviceMessage();
                    message.messageId = 14;
                    message.msgContent = new Request();
                    dispatch(DeviceController.this, message);
                    return;
                }
                case 103:{
                    message = new DeviceMessage();
                    message.messageId = 14;
                    message.msgContent = new Request();
                    dispatch(DeviceController.this, message);
                    return;
                }
                case 102:{
                    message = new DeviceMessage();
                    message.messageId = 14;
                    message.msgContent = new Request();
                    dispatch(DeviceController.this, message);
                    return;

               }
                case 200:{
                    // Forwards the value under message id 22. As the last case, it needs no
                    // return.
                    message = new DeviceMessage();
                    message.messageId = 22;
                    message.msgContent = value;
                    dispatch(DeviceController.this, message);
                }
            }
        }

        @Override
        public void onEarbudList(byte side) {
            LinkedList<ConnectionRequest> list;
            if (side == Side.AGENT.code) {
                if (partnerConnected){
                    return;
                }
                list = new LinkedList<>();
                list.add(agent);

            } else {
                list = new LinkedList<>();
                list.add(agent);
                list.add(partner);
            }
            PresetListMessage presetListMessage = new PresetListMessage(list);
            respond(ResponseStatus.STATUS_SUCCESS, presetListMessage);
        }

        @Override
        public void onSettingsReady() {
            if (ControlManager.currentCommand == null) {
                return;
            }
            if (!ancSettings.enabled) {
                LinkedList<EqFilterParam> list = new LinkedList<>();
                list.add(ancSettings);
                EqParamsMessage eqParamsMessage = new EqParamsMessage(list);
                respond(ResponseStatus.STATUS_SUCCESS, eqParamsMessage);
            }
        }

        @Override
        public void onShareMode(byte state) {
            shareMode = state;
            DeviceMessage message = new DeviceMessage();
            message.messageId = 24;
            message.msgContent = state;
            if (ControlManager.currentCommand == null) {
                dispatch(DeviceController.this, message);
            } else {
                respond(ResponseStatus.STATUS_SUCCESS, message);
            }
        }

        @Override
        public void onShareModeResult(byte status) {
            if (ControlManager.currentCommand == null) {
                return;
            }

            if (status != 0) {
                String err = "Failed to set share mode: status= " + ByteUtils.toHexString(status);
                failRequest(ControlManager.currentCommand, err);
            } else {
                DeviceMessage message = new DeviceMessage();
                message.messageId = 24;
                message.msgContent = ControlManager.currentCommand.params.get("SHARE_MODE_ONOFF");
                respond(ResponseStatus.STATUS_SUCCESS, message);
            }
        }
    };

// Maps the device band index to the filter type used in EqFilterParam.
    public static int mapAncMode(DeviceController controller) {
        int band = controller.ancSettings.bandIndex;
        if (band != 0){
            if (band == 1){
                return 1;
            }else {
                if (band == 2){
                    return 2;
                }else {
                    if (band == 3){
                        return 3;
                    }else {
                        if (band == 4){
                            return 7;
                        }else {
                            switch (band) {
                                case 9:
                                    return 4;
                                case 10:
                                    return 5;
                                case 11:
                                    return 6;
                            }
                        }
                    }
                }
            }
        }
        return 0;
    }

    /**
     * If ControlManager.answerLater accepts the deferred call, it returns here and respond runs
     * again later. Otherwise it takes ControlManager.lock, trying at once and then waiting up to
     * three seconds. Under the lock, the current command's answer is delivered by a
     * DeviceResultTask on a new thread. processNext then runs even if the lock was not taken.
     */
    public final void respond(ResponseStatus status, DeviceMessage msg) {
        if (ControlManager.answerLater(() -> respond(status, msg))) {
            return;
        }
        try {
        boolean locked = false;
        try {
            // The || short-circuits, so the timed wait happens only when the immediate attempt
            // fails. An interrupt during the wait is caught below and logged.
            locked = ControlManager.lock.tryLock() || ControlManager.lock.tryLock(3000, TimeUnit.MILLISECONDS);
            if (locked) {
                Command command = ControlManager.currentCommand;
                // With no current command the answer is dropped.
                if (command != null)
                    new Thread(new DeviceResultTask(this, command, status, msg)).start();
            }
        } catch (Exception e) {
            logger.log(e);
        } finally {
            if (locked) {
                ControlManager.lock.unlock();
            }
        }
        ControlManager.instance.processNext();
        } finally {
            ControlManager.lock.unlock();
        }
    }

    /**
     * The message id is the command's code. For example, renaming earbuds with no partner answers
     * CANCEL with "CANCEL: Partner is not found.".
     */
    public final void cancelRequest(Command command, String reason) {
        DeviceMessage message = new DeviceMessage();
        message.messageId = command.code;
        message.msgContent = "CANCEL: " + reason;
        respond(ResponseStatus.STATUS_CANCEL, message);
    }

    /**
     * Same shape as cancelRequest, with FAIL status and a "FAIL: " prefix.
     */
    public final void failRequest(Command command, String reason) {
        DeviceMessage message = new DeviceMessage();
        message.messageId = command.code;
        message.msgContent = "FAIL: " + reason;
        respond(ResponseStatus.STATUS_FAIL, message);
    }

}
