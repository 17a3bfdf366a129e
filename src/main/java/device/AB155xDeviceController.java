/*
 * Turns control commands for a two-earbud headset (an agent earbud plus an optional partner) into
 * MMI stages, and turns the queue's callbacks back into result messages for
 * ControlManager.currentCommand. handleCommand picks a branch by the command type's ordinal,
 * offers one or more stages to commandQueue.commands and flushes them. Replies come back through
 * the ControlHandler and ConnectionListener callbacks, which update agentInfo, partnerInfo,
 * ancState or GestureStore before calling sendResult. Many callbacks answer only for the last side
 * to reply: the agent when twsConnected is false, otherwise the partner. Gesture edits are built
 * in GestureStore.pending, and onSetAck copies them to GestureStore.current only after that last
 * acknowledgement.
 */
package device;

import androidx.appcompat.widget.AncFilterType;

import bluetooth.config.GattConnectRequest;
import bluetooth.config.ConnectRequest;
import connection.ConnectionRequest;
import bluetooth.config.SppConnectRequest;
import callback.ControlHandler;
import callback.ResultCallback;
import bluetooth.util.GattOperation;
import app.message.BudsInfo;
import app.message.BudsInfoMessage;
import app.message.EmptyPayload;
import app.message.EqFilterParam;
import app.message.EqParamsMessage;
import app.message.GestureInfo;
import app.message.GestureInfoMessage;
import app.message.DeviceMessage;
import app.message.OtaInfo;
import app.message.OtaInfoMessage;
import app.message.PresetListMessage;
import app.message.Request;
import app.mmi.GetAncRecordStage;
import app.mmi.GetKeyMapStage;
import app.mmi.GetPassThruGainStage;
import app.mmi.GetSdkFullVersionStage;
import app.mmi.MmiStageStatusQuery;
import app.mmi.PartnerGetKeyMapStage;
import app.mmi.PartnerReloadNvRelayStage;
import app.mmi.PartnerReloadNvStage;
import app.mmi.PartnerSetDeviceNameStage;
import app.mmi.GetAncLevelCommand;
import app.mmi.ReloadNvStage;
import app.mmi.GetAutoPauseCommand;
import app.mmi.SendCustomCommand;
import app.mmi.GetFwVersionCommand;
import app.mmi.SetAncCommand;
import app.mmi.SetAncSettingsCommand;
import app.mmi.SetAutoPauseCommand;
import app.mmi.FindMyBudsCommand;
import app.mmi.SetDeviceNameStage;
import app.mmi.GetEarbudStatusCommand;
import app.mmi.GetBatteryLevelCommand;
import app.mmi.SetSmartSwitchStage;
import app.mmi.SetPartnerMultiAiCommand;
import app.mmi.FitTestStage;
import app.mmi.MmiManager;
import app.queue.ConnectionListener;
import app.mmi.MmiEventDispatcher;
import app.mmi.SetDeviceNameTask;
import role.Side;
import model.DeviceKind;
import model.ProcessState;
import model.ResponseStatus;
import store.GestureStore;
import collect.ByteCollector;
import util.ByteUtils;
import bluetooth.host.BaseHost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class AB155xDeviceController extends BaseController implements ControlHandler, ConnectionListener
{
  /**
   * Looked up in the connector's host map by the agent's address and handed to MmiManager in the
   * constructor.
   */
  public BaseHost host;
  /**
   * The only ANC and pass-through state object. applyAncMode, onAncLevel, onGainChanged,
   * setRawStatus and onEventReceived write it, and EqParamsMessage replies carry this same object,
   * not a copy.
   */
  public EqFilterParam ancState;
  /**
   * The connector's current device. Callbacks write its battery level, name, firmware version,
   * slot and role state.
   */
  public ConnectionRequest agentInfo;
  /**
   * Built empty in the constructor with the agent's type. Only partner replies and the
   * agent/partner pairing code fill it in.
   */
  public ConnectionRequest partnerInfo;
  public ConnectRequest transport;
  /**
   * Every branch of handleCommand offers stages here and then calls flush. Stages offered before
   * one flush go out in the same batch.
   */
  public MmiManager commandQueue;
  /**
   * Key under which the constructor registers this controller with the queue's dispatcher, and the
   * tag for warning logs.
   */
  public String deviceTag = "AB155xDeviceControl";
  public String address;
  /**
   * Set by setAgentOnLeft. It decides which gesture-id parity the agent owns (even when true, odd
   * when false) and how onEarbudInfo maps its payload bytes to left and right.
   */
  public volatile boolean agentOnLeft = false;
  /**
   * Written by onTwsConnectChanged and dispatchResponse and copied into ControlManager.instance.
   * It decides whether partner stages are queued and which side's reply counts as the last one.
   */
  public volatile boolean twsConnected = false;
  /**
   * Cleared before a multi-AI write and set by onSetAck when the partner acknowledges. While a
   * partner is connected, the agent's acknowledgement succeeds only after this is true.
   */
  public volatile boolean partnerReloaded = false;
  /**
   * Value from the last multi-AI command. It is stored before the partner check so that onSetAck
   * can echo it back in message 7.
   */
  public volatile int multiAiSetting = 0;
  /**
   * AI setting last reported by the agent. onAiSettingReceived compares the partner's report
   * against it.
   */
  public volatile int agentAiSetting = 0;

  /**
   * Wires the agent, a blank partner record, the ANC state and a command queue on the agent's
   * host, then registers this controller as a queue listener.
   */
  public AB155xDeviceController(Connector connector)
  {
    this.agentInfo         = connector.currentDevice;
    this.address           = this.agentInfo.address;
    this.host              = connector.bluetooth.hosts.get(this.address);
    this.partnerInfo       = new ConnectionRequest();
    this.partnerInfo.type  = this.agentInfo.type;
    this.ancState          = new EqFilterParam();
    // Agent type 2 uses the GATT transport. Every other type uses SppConnectRequest.
    this.transport         = this.agentInfo.type == 2 ? new GattConnectRequest(this.agentInfo.address) : new SppConnectRequest(this.agentInfo.address);
    this.commandQueue      = new MmiManager(this.host);

    // register this controller as listener of the queue under its tag
    String tag = deviceTag;
    MmiEventDispatcher listenerHub = this.commandQueue.dispatcher;
    // The check and the put both happen while holding the dispatcher's monitor, so they act as one
    // step for any other code that locks the same object. A tag that is already present is left as
    // it is.
    synchronized (listenerHub)
    {
      if (tag != null && !listenerHub.listeners.contains(tag))
      {
        listenerHub.logger.getClass();
        listenerHub.listeners.put(tag, this);
      }
    }
    this.commandQueue.retryRequested = true;
  }

  /**
   * Chooses a branch by command.type.ordinal(), so reordering the enum changes which branch runs.
   * Ordinals with no case (0 to 4, 11, 12, 22, 25 and above 31) return false. Every handled
   * ordinal returns true, even when it cancels, because results go out through sendResult and not
   * through the return value. Example: ordinal 12 goes to default and returns false.
   */
  @Override
  public boolean handleCommand(final Command command)
  {
    ResponseStatus status;
    DeviceKind earbuds;

    // status stays STATUS_SUCCESS in every branch here. feature holds the ANC band index in case 8
    // and the first find-my-buds byte in case 16.
    boolean result = true;
    status         = ResponseStatus.STATUS_SUCCESS;
    int feature    = 0;
    earbuds        = DeviceKind.EARBUDS;

    logger.getClass();

    switch (command.type.ordinal())
    {
      // Reads earbud status, then the agent's firmware version, and the partner's version when
      // connected. Each version read is flushed inside lockSide and unlockSide for its side. The
      // slot numbers set afterwards are 5 and 6 for a pair, or 3 for the agent alone.
      case 5:
        logger.getClass();
        commandQueue.commands.offer(new GetEarbudStatusCommand(commandQueue, 0));
        commandQueue.flush();
        commandQueue.lockSide(Side.AGENT);
        commandQueue.commands.offer(new GetFwVersionCommand(commandQueue, Side.AGENT.code));
        commandQueue.flush();
        commandQueue.unlockSide(Side.AGENT);
        if (twsConnected)
        {
          commandQueue.lockSide(Side.PARTNER);
          commandQueue.commands.offer(new GetFwVersionCommand(commandQueue, Side.PARTNER.code));
          commandQueue.flush();
          commandQueue.unlockSide(Side.PARTNER);
          // The partner's linkedAddress is copied from the agent's, so both records hold the
          // agent's own address.
          this.agentInfo.linkedAddress = this.agentInfo.address;
          this.agentInfo.slot   = 5;
          this.partnerInfo.linkedAddress = this.agentInfo.linkedAddress;
          this.partnerInfo.slot = 6;
        }
        else
        {
          this.agentInfo.slot = 3;
        }
        logger.getClass();
        break;
      // Cancels when the device kind is earbuds and no partner is connected. Otherwise the agent
      // rename and, when connected, the partner rename are queued before a single flush.
      // onCommandDone answers after whichever of the two stages runs last.
      case 6:
        logger.getClass();
        if (ControlManager.instance.deviceKind == earbuds && !twsConnected)
        {
          this.cancelCommand(command, "Partner is not found.");
          logger.getClass();
        }
        else
        {
          String newName = (String)command.params.get("DEVICE_NAME");
          boolean renamePartner = twsConnected;
          try
          {
            commandQueue.commands.offer(new SetDeviceNameStage(commandQueue, newName));
            if (renamePartner)
            {
              commandQueue.commands.offer(new PartnerSetDeviceNameStage(commandQueue, newName));
            }
            commandQueue.flush();
          }
          catch (Exception e)
          {
            new Thread(new SetDeviceNameTask(commandQueue)).start();
          }
        }
        logger.getClass();
        break;
      // Reads the ANC level, then the pass-through gain, as two separate flushes. onAncLevel
      // stores the band and low value, and onGainChanged then builds the reply from both.
      case 7:
        logger.getClass();
        commandQueue.commands.offer(new GetAncLevelCommand(commandQueue, 0));
        commandQueue.flush();
        commandQueue.commands.offer(new GetPassThruGainStage(commandQueue));
        commandQueue.flush();
        logger.getClass();
        break;
      case 8:
        logger.getClass();
        // All four parameters are unboxed directly, so a missing key throws NullPointerException
        // before any stage is queued.
        int ancPassThruFilter = (int)command.params.get("ANC_PASSTHRU_FILTER");
        double ancPassThruGain = (double)command.params.get("ANC_PASSTHRU_GAIN");
        boolean ancSaveOrNot = (boolean)command.params.get("ANC_SAVE_OR_NOT");
        int ancFilterMode = (int)command.params.get("ANC_FILTER_MODE");
        this.ancState.enabled = ancSaveOrNot;
        this.ancState.ancMode = ancFilterMode;
        // applyAncMode returns the band index. Band 0 means the filter has no band, so only a
        // status query runs and none of the set stages does.
        feature = this.applyAncMode(ancPassThruFilter, ancPassThruGain);
        if (feature != 0)
        {
          // When saving, the ANC record is read before the set stages. buildAncPayload later uses
          // ancState.rawData, which only setRawStatus writes in this class.
          if (ancSaveOrNot)
          {
            this.sendAncPrepare();
          }
          commandQueue.commands.offer(new SetAncCommand(commandQueue, ((byte) feature), ((byte) ancFilterMode)));
          commandQueue.flush();
          // The gain is sent in hundredths, truncated toward zero by the short cast: 1.5 becomes
          // 150 and 0.257 becomes 25.
          commandQueue.commands.offer(new GetPassThruGainStage(commandQueue, (short)(ancPassThruGain * 100)));
          commandQueue.flush();
          if (ancSaveOrNot)
          {
            this.sendAncPayload();
          }
          logger.getClass();
        }
        else
        {
          commandQueue.commands.offer(new MmiStageStatusQuery(commandQueue));
          commandQueue.flush();
        }
        break;
      case 9:
        this.queryAutoPlayPause();
        break;
      case 10:
        this.setAutoPause(command);
        break;
      case 13:
        logger.getClass();
        if (ControlManager.instance.deviceKind == earbuds && !twsConnected)
        {
          this.cancelCommand(command, "Partner is not found.");
          logger.getClass();
        }
        else
        {
          boolean reloadPartner = twsConnected;
          commandQueue.commands.offer(new ReloadNvStage(commandQueue));
          if (reloadPartner)
          {
            commandQueue.commands.offer(new PartnerReloadNvStage(commandQueue));
          }
          commandQueue.flush();
        }
        logger.getClass();
        break;
      // Queue order is partner multi-AI write, agent write, partner reload relay, then agent
      // reload, all in one flush. onSetAck expects the partner's success before the agent's when a
      // partner is connected.
      case 14:
        logger.getClass();
        this.multiAiSetting = (int)command.params.get("MULTIAI");
        logger.getClass();
        if (ControlManager.instance.deviceKind == earbuds && !twsConnected)
        {
          this.cancelCommand(command, "Partner is not found.");
          logger.getClass();
        }
        else
        {
          this.partnerReloaded = false;
          byte multiAi = (byte)this.multiAiSetting;
          boolean toPartner = twsConnected;
          if (toPartner)
          {
            commandQueue.commands.offer(new SetPartnerMultiAiCommand(commandQueue, multiAi));
          }
          commandQueue.commands.offer(new SetAutoPauseCommand(commandQueue, multiAi));
          if (toPartner)
          {
            commandQueue.commands.offer(new PartnerReloadNvRelayStage(commandQueue, (short) 62186));
          }
          commandQueue.commands.offer(new ReloadNvStage(commandQueue, (short) 62186));
          commandQueue.flush();
        }
        logger.getClass();
        break;
      // Answers at once with an empty BudsInfo and sends nothing to the device.
      case 15:
        logger.getClass();
        BudsInfo budsInfo = new BudsInfo();
        DeviceMessage budsMessage = new BudsInfoMessage(budsInfo);
        budsMessage.msgContent = budsInfo;
        this.sendResult(status, budsMessage);
        logger.getClass();
        break;
      case 16:
        logger.getClass();
        int channel = (int)command.params.get("DEVICE_CHANNEL");
        int behavior = (int)command.params.get("BEHAVIOR");
        // Channel mapping: 0 to 2, 1 to 1, 2 to 0, 3 to 2, and any other value to 0.
        channel = channel == 0 ? 2 : (channel == 1 ? 1 : (channel == 2 ? 0 : (channel != 3 ? 0 : 2)));
        // BEHAVIOR 1 gives bytes (feature 0, behavior 1), 2 gives (1, 0), 3 gives (1, 1), and
        // anything else gives (0, 0). Example: BEHAVIOR 3 with DEVICE_CHANNEL 0 queues
        // FindMyBudsCommand(1, 1, 2).
        if (behavior != 1) {
          if (behavior != 2) {
            if (behavior != 3) {
              behavior = 0;
            } else {
              behavior = 1;
              feature = 1;
            }
          } else {
            behavior = 0;
            feature = 1;
          }
        } else {
          behavior = 1;
        }
        commandQueue.commands.offer(new FindMyBudsCommand(commandQueue, ((byte) feature), ((byte) behavior), ((byte) channel)));
        commandQueue.flush();
        logger.getClass();
        break;
      case 17:
        logger.getClass();
        // The current gesture map is emptied first so that the key-map reads for the agent and,
        // when connected, the partner refill it. onGestureStatus then filters it.
        GestureStore.current.clear();
        logger.getClass();
        boolean readPartner = twsConnected;
        commandQueue.commands.offer(new GetKeyMapStage(commandQueue));
        if (readPartner)
        {
          commandQueue.commands.offer(new PartnerGetKeyMapStage(commandQueue));
        }
        commandQueue.flush();
        logger.getClass();
        break;
      case 18:
        this.setGestureInfo(command);
        break;
      case 19:
        logger.getClass();
        int resetGesture = (int)command.params.get("RESET_GESTURE");
        // 255 clears every gesture. 254 keeps only odd ids, which clears the even ids. Any other
        // value keeps only even ids. Example: current ids {1,2,3,4} give {1,3} for 254 and {2,4}
        // for 253.
        if (resetGesture == 255)
        {
          GestureStore.pending = new ArrayList<>();
        }
        else if (((!twsConnected && this.agentOnLeft) && resetGesture == 253) || 
                 ((!twsConnected && !this.agentOnLeft) && resetGesture == 254))
        {
          logger.getClass();
          this.cancelCommand(command, "ResetGestureInfo to partner, but partner does not exist.");
          // Leaving the switch here skips submitGestures, so nothing is sent for a refused reset.
          break;
        }
        else
        {
          boolean dropOdd = (resetGesture != 254);

          logger.getClass();
          this.logGestureList(GestureStore.current);
          logger.getClass();
          // filtered holds the same GestureInfo objects as GestureStore.current, not copies.
          // onSetAck later makes this list the current map.
          ArrayList<app.gesture.GestureInfo> filtered = new ArrayList<>();
          for (int i = 0; i < GestureStore.current.size(); ++i) {
            if (GestureStore.current.get(i).gestureId % 2 != (dropOdd ? 1 : 0)) {
              filtered.add(GestureStore.current.get(i));
            }
          }
          GestureStore.pending = filtered;
        }
        this.logGestureList(GestureStore.pending);
        logger.getClass();
        logger.getClass();
        commandQueue.submitGestures(twsConnected);
        logger.getClass();
        break;
      case 20:
        logger.getClass();
        if (ControlManager.instance.deviceKind == earbuds && !twsConnected)
        {
          this.cancelCommand(command, "Partner is not found.");
          logger.getClass();
        }
        else
        {
          // Answers at once with a new OtaInfo once the partner check has passed.
          OtaInfo otaInfo = new OtaInfo();
          ProcessState state = ControlManager.instance.processState;
          DeviceMessage otaMessage = new OtaInfoMessage(otaInfo);
          this.sendResult(status, otaMessage);
        }
        logger.getClass();
        break;
      case 21:
        logger.getClass();
        // Earbud status is read with argument 0 and then 1, each in its own flush.
        commandQueue.commands.offer(new GetEarbudStatusCommand(commandQueue, 0));
        commandQueue.flush();
        commandQueue.commands.offer(new GetEarbudStatusCommand(commandQueue, 1));
        commandQueue.flush();
        logger.getClass();
        break;
      case 23:
        logger.getClass();
        commandQueue.commands.offer(new FitTestStage(commandQueue));
        commandQueue.flush();
        logger.getClass();
        break;
      case 24:
        logger.getClass();
        // Reads the agent's battery, then the partner's when connected. onBatteryInfo sends one
        // report after the last side answers.
        commandQueue.commands.offer(new GetBatteryLevelCommand(commandQueue, Side.AGENT.code));
        commandQueue.flush();
        if (twsConnected)
        {
          commandQueue.commands.offer(new GetBatteryLevelCommand(commandQueue, Side.PARTNER.code));
          commandQueue.flush();
        }
        logger.getClass();
        break;
      case 26:
        logger.getClass();
        commandQueue.commands.offer(new GetEarbudStatusCommand(commandQueue, 2));
        commandQueue.flush();
        logger.getClass();
        break;
      case 27:
        logger.getClass();
        // 1 turns the smart switch off and 2 turns it on, the same 1/2 scale that
        // setFeatureEnabled uses in its replies.
        int smartSwitch = (int)command.params.get("SMART_SWITCH_STATUS");
        if (smartSwitch == 1)
        {
          commandQueue.commands.offer(new SetSmartSwitchStage(commandQueue, false));
          commandQueue.flush();
        }
        else if (smartSwitch == 2)
        {
          commandQueue.commands.offer(new SetSmartSwitchStage(commandQueue, true));
          commandQueue.flush();
        }
        // A status with no switch state is refused, so that the command ends.
        else
        {
          this.cancelCommand(command, "Smart switch status " + smartSwitch + " is neither on (2) nor off (1).");
        }
        logger.getClass();
        break;
      case 28:
        this.queryTouchStatus();
        break;
      case 29:
        this.setTouchStatus(command);
        break;
      case 30:
        // The payload bytes and expected response type go to the device as given.
        // onCustomCommandResponse returns the reply as message 34.
        byte[] customPayload = (byte[])command.params.get("SEND_CUSTOM_CMD");
        byte responseType = (byte)command.params.get("RESP_CUSTOM_TYPE");
        commandQueue.commands.offer(new SendCustomCommand(commandQueue, customPayload, responseType));
        commandQueue.flush();
        break;
      case 31:
        logger.getClass();
        commandQueue.commands.offer(new GetSdkFullVersionStage(commandQueue));
        commandQueue.flush();
        logger.getClass();
        break;
      default:
        result = false;
        break;
    }

    return result;
  }

  /**
   * Converts message-layer gesture pairs into new app.gesture.GestureInfo objects, in the same
   * order. toGestureList does the reverse.
   */
  public final ArrayList<app.gesture.GestureInfo> toActionList(final List<GestureInfo> gestureList)
  {
    ArrayList<app.gesture.GestureInfo> finalGestureList;

    finalGestureList = new ArrayList<>();

    for (int i = 0; i < gestureList.size(); i++)
    {
      finalGestureList.add(new app.gesture.GestureInfo(gestureList.get(i).gestureId, gestureList.get(i).actionId));
    }

    return finalGestureList;
  }

  public final List<GestureInfo> toGestureList(final List<app.gesture.GestureInfo> gestureList)
  {
    ArrayList<GestureInfo> finalGestureList;

    finalGestureList = new ArrayList<>();

    for (int i = 0; i < gestureList.size(); i++)
    {
      finalGestureList.add(new GestureInfo(gestureList.get(i).gestureId, gestureList.get(i).actionId));
    }

    return finalGestureList;
  }

  // without a partner only the gestures of the connected side may be set
  public final boolean isGestureListValid(List<app.gesture.GestureInfo> gestureList)
  {
    boolean isValid = false;
    // With agentOnLeft every id must be even, otherwise every id must be odd. An empty list
    // is always valid.
    if (agentOnLeft)
    {
      // Example with agentOnLeft set: ids 2 and 4 pass, while a list containing 3 returns false at
      // that entry.
      for (int i=0; i<gestureList.size(); i++)
      {
        if (gestureList.get(i).gestureId % 2 != 1)
          continue;

        return false;
      }
      isValid = true;
    }
    else
    {
      for (int i=0; i<gestureList.size(); i++)
      {
        if (gestureList.get(i).gestureId % 2 != 0)
          continue;

        return false;
      }
      isValid = true;
    }
    return isValid;
  }

  /**
   * Queues one auto-pause read and flushes it.
   */
  public void queryAutoPlayPause()
  {
    logger.getClass();

    commandQueue.commands.offer(new GetAutoPauseCommand(commandQueue));
    commandQueue.flush();

    logger.getClass();
  }

  /**
   * Takes no command argument, so it cancels ControlManager.currentCommand with "Not Support".
   */
  public void queryTouchStatus()
  {
    logger.logWarning(deviceTag, "Not Support");
    cancelCommand(ControlManager.currentCommand, "Not Support");
  }

  public void setAutoPause(Command command)
  {
    logger.getClass();

    // Unboxed directly, so a missing AUTO_PAUSE_ONOFF key throws before anything is queued.
    boolean autoPauseOnOff = (boolean)command.params.get("AUTO_PAUSE_ONOFF");

    commandQueue.commands.offer(new SetAutoPauseCommand(commandQueue, autoPauseOnOff));
    commandQueue.flush();

    logger.getClass();
  }

  /**
   * Builds the full gesture map to send. The request entries come first, then every current entry
   * whose id the request does not name. Example: current {1→a, 2→b, 3→c} with request {2→x} gives
   * pending {2→x, 1→a, 3→c}. onSetAck makes it current after the last acknowledgement.
   */
  public void setGestureInfo(Command command)
  {
    logger.getClass();

    List<GestureInfo> gestureList = (List)command.params.get("GESTURELIST");

    this.logGestureList(this.toActionList(gestureList));
    logger.getClass();

    this.logGestureList(GestureStore.current);
    logger.getClass();

    GestureStore.pending = this.toActionList(gestureList);

    if(!twsConnected && !isGestureListValid(GestureStore.pending))
    {
      logger.getClass();
      cancelCommand(command, "SetGestureInfo to partner, but partner does not exist.");
      return;
    }
    String errMsg = "";
    // Stops at the first rejected entry. Within one entry, the gesture-id check (9 or 10) is made
    // before the action check (210 or 211).
    for (int i = 0; i < GestureStore.pending.size(); i++)
    {
      if (GestureStore.pending.get(i).gestureId == 9 || GestureStore.pending.get(i).gestureId == 10)
      {
        errMsg = "AB155x doesn't support gesture (DLONG)";
        break;
      }
      else if (GestureStore.pending.get(i).actionId == 210 || GestureStore.pending.get(i).actionId == 211)
      {
        errMsg = "AB155x doesn't support gesture action (SHARE_MODE_SWITCH/SHARE_MODE_FOLLOWER_SWITCH)";
        break;
      }
    }
    if (errMsg != "")
    {
      logger.getClass();
      cancelCommand(command, errMsg);
      return;
    }

    // keep the current gestures that the request does not change
    for (int i = 0; i < GestureStore.current.size(); i++)
    {

      boolean unchanged = true;
      for (int j = 0; j < gestureList.size(); j++)
      {
        if (gestureList.get(j).gestureId == GestureStore.current.get(i).gestureId)
        {
          unchanged = false;
          break;
        }
      }

      if (unchanged)
      {
        GestureStore.pending.add(GestureStore.current.get(i));
      }
    }

    this.logGestureList(GestureStore.pending);
    logger.getClass();
    logger.getClass();
    commandQueue.submitGestures(twsConnected);
    logger.getClass();
  }

  public void setTouchStatus(Command command)
  {
    logger.logWarning(deviceTag, "Not Support");
    cancelCommand(command, "Not Support");
  }

  /**
   * Six bytes: byte 0 is rawData[0] with bit 0 set for a nonzero band or cleared (mask -2) for
   * band 0, byte 1 is the band, bytes 2 to 3 are the low value and bytes 4 to 5 the high value,
   * both in hundredths. Example: raw[0] 0x10, band 5, low 0.5, high 1.25 give 0x11, 5, short 50,
   * short 125.
   */
  public byte[] buildAncPayload()
  {
    int bandIndex = ancState.bandIndex;
    double lowValue = ancState.lowValue;
    double highValue = ancState.highValue;
    // rawData must hold at least one byte, so a record must have been stored through setRawStatus
    // before this runs.
    byte[] raw = ancState.rawData;
    byte[] payload = new byte[6];

    if (bandIndex != 0)
    {
      payload[0] = (byte)(raw[0] | 1);
    }
    else
    {
      payload[0] = (byte)(raw[0] & -2);
    }

    payload[1] = (byte)bandIndex;
    byte[] valueBytes = ByteUtils.shortToBytes((short)(lowValue * 100));
    payload[2] = valueBytes[0];
    payload[3] = valueBytes[1];
    valueBytes = ByteUtils.shortToBytes((short)(highValue * 100));
    payload[4] = valueBytes[0];
    payload[5] = valueBytes[1];

    return payload;
  }

  /**
   * Returns "null" for a null or empty list. Otherwise it returns the "<GestureID,ActionID> "
   * header followed by one entry per gesture, each built with ByteCollector.startBuilder from the
   * text so far. Callers in this class ignore the returned text.
   */
  public final String logGestureList(List<app.gesture.GestureInfo> gestureList)
  {
    String gestureInfoString = "null";

    if (gestureList != null && gestureList.size() != 0)
    {
      gestureInfoString = "<GestureID,ActionID> ";
      for (app.gesture.GestureInfo gestureInfo : gestureList)
      {
        gestureInfoString = ByteCollector.startBuilder(gestureInfoString, "<").append(gestureInfo.gestureId).append(",").append(gestureInfo.actionId).append("> ").toString();
      }
    }

    return gestureInfoString;
  }

  /**
   * Looks up the AncFilterType at index ancPassThruFilter, so an out-of-range index throws. Keys 1
   * to 3 and 7 replace the low value, keys 4 to 6 replace the high value, and the other value
   * keeps its stored amount. Example: key 4 with gain 2.0 sets highValue 2.0 and returns band 5.
   * Any other key gives band 0.
   */
  public int applyAncMode(int ancPassThruFilter, double ancPassThruGain)
  {
    int bandIndex;
    double lowValue = ancState.lowValue;
    double highValue = ancState.highValue;

    switch (GattOperation.ordinal(AncFilterType._values()[ancPassThruFilter]))
    {
      case 1:
        lowValue = ancPassThruGain;
        bandIndex = 1;
        break;
      case 2:
        lowValue = ancPassThruGain;
        bandIndex = 2;
        break;
      case 3:
        lowValue = ancPassThruGain;
        bandIndex = 3;
        break;
      case 4:
        highValue = ancPassThruGain;
        bandIndex = 5;
        break;
      case 5:
        highValue = ancPassThruGain;
        bandIndex = 6;
        break;
      case 6:
        highValue = ancPassThruGain;
        bandIndex = 7;
        break;
      case 7:
        lowValue = ancPassThruGain;
        bandIndex = 4;
        break;
      default:
        bandIndex = 0;
        break;
    }

    // Gain and filter type are stored even for band 0, so a later reply reports what was
    // requested.
    ancState.lowValue = lowValue;
    ancState.highValue = highValue;
    ancState.bandIndex = bandIndex;
    ancState.gain = ancPassThruGain;
    ancState.filterType = ancPassThruFilter;
    return bandIndex;
  }

  /**
   * Reverses applyAncMode's band mapping: bands 1 to 3 give 1 to 3, bands 5 to 7 give 4 to 6, band
   * 4 gives 7, and any other band gives 0. Example: band 5 returns 4.
   */
  public int getAncModeIndex()
  {
    int modeIndex = 0;
    switch (ancState.bandIndex)
    {
      case 1:
        modeIndex = 1;
        break;
      case 2:
        modeIndex = 2;
        break;
      case 3:
        modeIndex = 3;
        break;
      case 5:
        modeIndex = 4;
        break;
      case 6:
        modeIndex = 5;
        break;
      case 7:
        modeIndex = 6;
        break;
      case 4:
        modeIndex = 7;
        break;
    }

    return modeIndex;
  }

  /**
   * Queues the ANC record read. Case 8 calls this before its set stages when saving.
   */
  public void sendAncPrepare()
  {
    logger.getClass();

    commandQueue.commands.offer(new GetAncRecordStage(commandQueue));
    commandQueue.flush();
  }

  /**
   * Sends the payload from buildAncPayload through sendPacket with the partner flag and a fixed
   * number. Case 8 calls this last, after the set stages.
   */
  public void sendAncPayload()
  {
    logger.getClass();

    byte[] raw = buildAncPayload();
    commandQueue.sendPacket(raw, twsConnected, 57740);
  }

  @Override
  public final void onIdle()
  {

  }

  @Override
  public final void onMultiAiWriteAck()
  {

  }

  @Override
  public void onAckByte(byte value) {
    if (ControlManager.currentCommand == null) {
      logger.getClass();
    }
  }

  /**
   * Returns the string as message 23, but only while a command is current.
   */
  @Override
  public final void onStringResult(String value) {
    if (ControlManager.currentCommand == null) {
      logger.getClass();
    }
    else {
      DeviceMessage message = new DeviceMessage();
      message.messageId = 23;
      message.msgContent = value;
      sendResult(ResponseStatus.STATUS_SUCCESS, message);
    }
  }

  /**
   * Has no current-command check of its own. sendResult still drops the message when no command is
   * current.
   */
  @Override
  public final void onCustomCommandResponse(byte[] response) {
    DeviceMessage message = new DeviceMessage();
    message.messageId = 34;
    message.msgContent = response;
    sendResult(ResponseStatus.STATUS_SUCCESS, message);
  }

  /**
   * Stores each side's level, then reports only on the last side. Paired: the agent's reply waits
   * and the partner's reply sends both levels. Agent alone: the agent's reply sets the partner
   * level to -1 and sends the report. The report goes out only for GET_BATTERY_INFO.
   */
  @Override
  public final void onBatteryInfo(byte side, byte value) {
    logger.getClass();

    if (ControlManager.currentCommand == null) {
      logger.getClass();
    }
    else {
      // the report is sent once the last earbud has answered
      boolean reportReady = false;
      if (side == Side.AGENT.code ? !twsConnected : side == Side.PARTNER.code) {
        reportReady = true;
      }

      if (side == Side.AGENT.code) {
        agentInfo.batteryLevel = value;
        if (reportReady) {
          partnerInfo.batteryLevel = -1;
        }
      }
      else {
        partnerInfo.batteryLevel = value;
      }

      if (reportReady && ControlManager.currentCommand.type == ControlManager.CommandType.GET_BATTERY_INFO) {
        Request batteryReport = new Request();
        int agentBattery = agentInfo.batteryLevel;
        int partnerBattery = partnerInfo.batteryLevel;
        batteryReport.agentLevel = agentBattery;
        batteryReport.partnerLevel = partnerBattery;

        DeviceMessage message = new DeviceMessage();
        message.messageId = 14;
        message.msgContent = batteryReport;
        sendResult(ResponseStatus.STATUS_SUCCESS, message);
      }
    }

  }

  @Override
  public final void setDeviceName(byte side, boolean force, String name) {
    logger.getClass();

    if (ControlManager.currentCommand == null) {
      logger.getClass();
    }
    else {
      // An empty name leaves the stored name unchanged unless force is set.
      if (name.length() != 0 || force) {
        ConnectionRequest info = side == Side.AGENT.code ? agentInfo : partnerInfo;
        info.deviceName = name;
      }
    }

  }

  @Override
  public final void setFeatureEnabled(boolean enabled) {
    logger.getClass();

    if (ControlManager.currentCommand == null) {
      logger.getClass();
    }
    else {
      DeviceMessage message = new DeviceMessage();
      message.messageId = 15;
      // Maps the flag to 2 for enabled and 1 for disabled, the same scale that onSingleValue
      // produces with value + 1.
      message.msgContent = enabled ? 2 : 1;
      sendResult(ResponseStatus.STATUS_SUCCESS, message);
    }
  }

  @Override
  public final void onConfirmed() {
    if (ControlManager.currentCommand == null) {
      logger.getClass();
    }
  }

  @Override
  public final void setRawStatus(byte[] rawStatus) {
    if (ControlManager.currentCommand == null) {
      logger.getClass();
    }
    else {
      // Stored only while a command is current. buildAncPayload reads byte 0 of this array.
      ancState.rawData = rawStatus;
    }

  }

  @Override
  public final void onSingleValue(byte value) {
    logger.getClass();

    if (ControlManager.currentCommand == null) {
      logger.getClass();
    }
    else {
      DeviceMessage message = new DeviceMessage();
      message.messageId = 15;
      // Shifts the device value by one: 0 becomes 1 and 1 becomes 2.
      message.msgContent = value + 1;
      sendResult(ResponseStatus.STATUS_SUCCESS, message);
    }
  }

  @Override
  public final void onSetResult(byte result) {
    ResponseStatus status;

    DeviceMessage message = new DeviceMessage();
    message.messageId = 5;

    // -1 means failure, with no content. Any other byte succeeds, with content result != 0.
    // Example: 0 gives false and 5 gives true.
    if (result == -1) {
      status = ResponseStatus.STATUS_FAIL;
    }
    else {
      status = ResponseStatus.STATUS_SUCCESS;
      message.msgContent = result != 0;
    }

    sendResult(status, message);
  }

  /**
   * Handles only the two gesture-set commands and the multi-AI command. Acknowledgements for any
   * other current command are ignored.
   */
  @Override
  public final void onSetAck(byte side, boolean success) {
    ResponseStatus status = ResponseStatus.STATUS_SUCCESS;

    logger.getClass();

    Command currentCommand = ControlManager.currentCommand;
    if (currentCommand == null)
    {
      logger.getClass();
      return;
    }
    ControlManager.CommandType commandType = currentCommand.type;
    DeviceMessage message;
    if (commandType == ControlManager.CommandType.SET_GESTURE_STATUS || commandType == ControlManager.CommandType.RESET_GESTURE_STATUS)
    {
      ByteUtils.toHexString(side);
      logger.getClass();

      // answer only once the last earbud has acknowledged
      boolean isLastSide = side == Side.AGENT.code ? !twsConnected : side == Side.PARTNER.code;
      if (!isLastSide) return;

      if (!success) {
        String error = ("SetGestureInfo has wrong status =" + success);
        logger.getClass();
        this.failCommand(ControlManager.currentCommand, error);
        return;
      }
      // The pending map becomes current only after a successful last acknowledgement. On failure
      // the current map is left unchanged.
      GestureStore.current = GestureStore.pending;
      message = new GestureInfoMessage((ArrayList<GestureInfo>) this.toGestureList(GestureStore.pending));
    }
    else if (commandType == ControlManager.CommandType.SET_MULTI_AI_STATUS)
    {
      // A successful partner acknowledgement only records itself. The agent's acknowledgement,
      // queued after it, produces the reply.
      if ((side == Side.PARTNER.code) && (success)) {
        partnerReloaded = true;
        return;
      }
      // Fails on a failed acknowledgement from either side, or when the agent succeeds while
      // paired before the partner has been recorded. Example: paired, partner success then agent
      // success gives message 7 with multiAiSetting.
      if (side != Side.AGENT.code || !success || (twsConnected && !partnerReloaded)) {
        logger.getClass();
        this.failCommand(ControlManager.currentCommand, "Set AI setting then reload Nv failed.");
        return;
      }
      message = new DeviceMessage();
      message.messageId = 7;
      message.msgContent = multiAiSetting;
    }
    else
    {
      return;
    }
    this.sendResult(status, message);
  }

  /**
   * Answers only GET_GESTURE_STATUS, and only on the last side's report. GESTURE 255 returns every
   * id except 9 and 10. 254 returns even ids and 253 odd ids, excluding 9 and 10, and fails when
   * none match. Any other value looks up that one id and fails if it is absent.
   */
  @Override
  public void onGestureStatus(byte side) {
    ResponseStatus status = ResponseStatus.STATUS_SUCCESS;
    logger.getClass();
    Command currentCommand = ControlManager.currentCommand;
    if (currentCommand == null) {
      logger.getClass();
    } else {
      if (currentCommand.type == ControlManager.CommandType.GET_GESTURE_STATUS) {
        // answer only once the last earbud has reported
        boolean isLastReport = side == Side.AGENT.code ? !twsConnected : side == Side.PARTNER.code;
        int requested = (int) ControlManager.currentCommand.params.get("GESTURE");

        ArrayList<app.gesture.GestureInfo> gestures = new ArrayList<>();
        GestureInfoMessage gestureMessage;
        if (requested == 255) {
          if (!isLastReport) {
            return;
          }
          for (int i = 0; i < GestureStore.current.size(); i++) {
            if (GestureStore.current.get(i).gestureId != 9 && GestureStore.current.get(i).gestureId != 10) {
              gestures.add(GestureStore.current.get(i));
            }
          }
          logGestureList(gestures);

          gestureMessage = new GestureInfoMessage((ArrayList<GestureInfo>) this.toGestureList(gestures));
        }
        else if (requested == 254 || requested == 253) {
          if (!isLastReport) {
            return;
          }
          // Example: current {1→a, 2→b, 9→c} gives {2→b} for 254 and {1→a} for 253. A direct
          // request for 9 still finds 9→c in the last branch.
          boolean evenIds = requested == 254;
          for (int i = 0; i < GestureStore.current.size(); i++) {
            int gestureId = GestureStore.current.get(i).gestureId;
            if (gestureId != 9 && gestureId != 10 && gestureId % 2 == (evenIds ? 0 : 1)) {
              app.gesture.GestureInfo copy = new app.gesture.GestureInfo();

              copy.gestureId = GestureStore.current.get(i).gestureId;
              copy.actionId = GestureStore.current.get(i).actionId;
              gestures.add(copy);
            }
          }
          if (gestures.size() <= 0) {
            logger.getClass();
            this.failCommand(ControlManager.currentCommand, "It can't get corresponding gesture action id.");
            return;
          }
          logGestureList(GestureStore.current);
          logGestureList(gestures);

          gestureMessage = new GestureInfoMessage((ArrayList<GestureInfo>) this.toGestureList(gestures));
        } else {
          if (!isLastReport) {
            return;
          }
          for (int j = 0; j < GestureStore.current.size(); j++) {
            if (GestureStore.current.get(j).gestureId == requested) {
              app.gesture.GestureInfo found = new app.gesture.GestureInfo();
              found.gestureId = GestureStore.current.get(j).gestureId;
              found.actionId = GestureStore.current.get(j).actionId;

              gestures.add(found);
              this.logGestureList(GestureStore.current);
              logGestureList(gestures);

              sendResult(status, new GestureInfoMessage((ArrayList<GestureInfo>) this.toGestureList(gestures)));
              return;
            }
          }
          logger.getClass();
          this.failCommand(ControlManager.currentCommand, "It can't get corresponding gesture action id.");
          return;
        }
        sendResult(status, gestureMessage);
      }
    }
  }

  /**
   * Mirrors the link flag into ControlManager.instance. Only GET_TWS_CONNECT_STATUS gets message
   * 10 with the new value.
   */
  @Override
  public final void onTwsConnectChanged(boolean connected) {
    logger.getClass();

    twsConnected = connected;
    ControlManager.instance.twsConnected = twsConnected;

    Command currentCommand = ControlManager.currentCommand;
    if (currentCommand == null) {
      logger.getClass();
    }
    else if (currentCommand.type == ControlManager.CommandType.GET_TWS_CONNECT_STATUS) {
      DeviceMessage message = new DeviceMessage();
      message.messageId = 10;
      message.msgContent = twsConnected;
      sendResult(ResponseStatus.STATUS_SUCCESS, message);
    }
  }

  /**
   * The reply reuses the command's code as its message id, with text such as "TIMEOUT:
   * GET_BATTERY_INFO".
   */
  @Override
  public final void onTimeout() {
    Command currentCommand = ControlManager.currentCommand;
    if (currentCommand == null) {
      logger.getClass();
    }
    else {
      Objects.toString(currentCommand.type);
      logger.getClass();

      DeviceMessage message = new DeviceMessage();
      message.messageId = ControlManager.currentCommand.code;
      message.msgContent = new StringBuilder("TIMEOUT: ").append(ControlManager.currentCommand.type).toString();
      sendResult(ResponseStatus.STATUS_TIMEOUT, message);
    }

  }

  /**
   * Reads command.code, so a null command throws. The reply text is "CANCEL: " followed by the
   * reason. failCommand does the same with "FAIL: ".
   */
  public final void cancelCommand(Command command, String msgContent) {
    DeviceMessage msg = new DeviceMessage();
    msg.messageId = command.code;
    msg.msgContent = ByteCollector.withPrefix("CANCEL: ", msgContent);
    sendResult(ResponseStatus.STATUS_CANCEL, msg);
  }

  public final void failCommand(Command command, String msgContent) {
    DeviceMessage msg = new DeviceMessage();
    msg.messageId = command.code;
    msg.msgContent = ByteCollector.withPrefix("FAIL: ", msgContent);
    sendResult(ResponseStatus.STATUS_FAIL, msg);
  }

  /**
   * Completed stages are matched by class simple name. Stage names not listed here produce no
   * reply.
   */
  @Override
  public final void onCommandDone(String stageName) {
    ResponseStatus status = ResponseStatus.STATUS_SUCCESS;
    if (ControlManager.currentCommand == null) {
      logger.getClass();
    }
    else {
      // FindMyBudsCommand completion always answers with a BudsInfo message. Other stages are
      // matched by simple class name.
      if (!stageName.equals(FindMyBudsCommand.class.getSimpleName())) {
        // Renaming answers with message 3 and the requested name after the last rename stage: the
        // agent's when no partner is connected, or the partner's when one is.
        if (!twsConnected && stageName.equals(SetDeviceNameStage.class.getSimpleName())) {
          logger.getClass();

          DeviceMessage message = new DeviceMessage();
          message.messageId = 3;
          if (ControlManager.currentCommand != null) {
            message.msgContent = ((String) ControlManager.currentCommand.params.get("DEVICE_NAME"));
          }
          sendResult(status, message);
          return;
        }

        if (twsConnected && stageName.equals(PartnerSetDeviceNameStage.class.getSimpleName())) {
          logger.getClass();

          DeviceMessage message = new DeviceMessage();
          message.messageId = 3;
          if (ControlManager.currentCommand != null) {
            message.msgContent = ((String) ControlManager.currentCommand.params.get("DEVICE_NAME"));
          }
          sendResult(status, message);
          return;
        }

        // SetAncSettingsCommand completion replies with the whole ancState, but only when the
        // current command is SET_ANC_SETTINGS.
        if (stageName.equals(SetAncSettingsCommand.class.getSimpleName())) {
          logger.getClass();

          if (ControlManager.currentCommand.type != ControlManager.CommandType.SET_ANC_SETTINGS) {
          }
          else {
            LinkedList<EqFilterParam> filterParams = new LinkedList<>();

            filterParams.add(ancState);
            EqParamsMessage eqParamsMessage = new EqParamsMessage(filterParams);

            DeviceMessage message = eqParamsMessage;
            this.sendResult(status, message);
          }
        }
      }
      else {
        logger.getClass();

        BudsInfo budsInfo = new BudsInfo();
        if (ControlManager.currentCommand != null) {
          ((Integer) ControlManager.currentCommand.params.get("DEVICE_CHANNEL")).intValue();
          ((Integer) ControlManager.currentCommand.params.get("BEHAVIOR")).intValue();
        }

        DeviceMessage message = new BudsInfoMessage(budsInfo);
        this.sendResult(status, message);
      }
    }

  }

  /**
   * agentOnLeft changes even with no current command. Role states change only while a command is
   * current: 4 for the agent and 3 for the partner when on the left, swapped otherwise.
   */
  @Override
  public final void setAgentOnLeft(boolean connected) {
    logger.getClass();

    agentOnLeft = connected;
    ControlManager.instance.getClass();

    if (ControlManager.currentCommand == null) {
      logger.getClass();
    }
    else {
      if (connected) {
        agentInfo.roleState = 4;
        partnerInfo.roleState = 3;
      }
      else {
        agentInfo.roleState = 3;
        partnerInfo.roleState = 4;
      }
    }
  }

  /**
   * Fails the current command, using its code as the message id and "FAIL: " followed by the
   * reason as the text.
   */
  @Override
  public final void onFailure(String reason) {
    logger.getClass();

    Command currentCommand = ControlManager.currentCommand;
    if (currentCommand == null) {
      logger.getClass();
    }
    else {
      Objects.toString(currentCommand.type);
      logger.getClass();

      DeviceMessage message = new DeviceMessage();
      message.messageId = ControlManager.currentCommand.code;
      message.msgContent = ByteCollector.withPrefix("FAIL: ", reason);
      sendResult(ResponseStatus.STATUS_FAIL, message);
    }
  }

  @Override
  public final void onAgentEvent(byte side) {
    logger.getClass();

    if (ControlManager.currentCommand == null) {
      logger.getClass();
    }
    else {
      (side == Side.AGENT.code ? agentInfo : partnerInfo).getClass();
      // The side's firmware version was read (FwVersionStage): the device info carries it.
      (side == Side.AGENT.code ? agentInfo : partnerInfo).firmwareVersion = commandQueue.firmwareVersions.get(side);
    }

  }

  /**
   * A paired agent report is ignored. Alone, the agent's report gives a one-entry list. A partner
   * report gives agent then partner. sendResult drops the list when no command is current.
   */
  @Override
  public final void onDeviceStatus(byte side) {
    ResponseStatus status = ResponseStatus.STATUS_SUCCESS;
    logger.getClass();

    PresetListMessage presetListMessage;
    if (side == Side.AGENT.code) {
      agentInfo.getClass();
      agentInfo.getClass();
      agentInfo.getClass();
      if (twsConnected) {
        return;
      }

      LinkedList<ConnectionRequest> presetList = new LinkedList<>();

      presetList.add(agentInfo);
      presetListMessage = new PresetListMessage(presetList);
    }
    else {
      partnerInfo.getClass();
      partnerInfo.getClass();
      partnerInfo.getClass();

      LinkedList<ConnectionRequest> presetList = new LinkedList<>();

      presetList.add(agentInfo);
      presetList.add(partnerInfo);
      presetListMessage = new PresetListMessage(presetList);
    }

    sendResult(status, presetListMessage);
  }

  /**
   * Alone, the agent's value is answered as message 7. Paired, it is stored and the partner's
   * report must match it. Example: agent 1 and partner 1 answer 1, while partner 0 fails the
   * command.
   */
  @Override
  public final void onAiSettingReceived(byte side, byte value) {
    ResponseStatus status = ResponseStatus.STATUS_SUCCESS;
    logger.getClass();

    if (ControlManager.currentCommand == null) {
      logger.getClass();
    }
    else if (side == Side.AGENT.code) {
      if (twsConnected) {
        agentAiSetting = value;
      }
      else {
        DeviceMessage message = new DeviceMessage();
        message.messageId = 7;
        message.msgContent = (int) value;
        sendResult(status, message);
        agentAiSetting = value;
      }
    }
    else if (side == Side.PARTNER.code) {
      if (value == agentAiSetting) {
        DeviceMessage message = new DeviceMessage();
        message.messageId = 7;
        message.msgContent = (int) value;
        sendResult(status, message);
      }
      else {
        logger.getClass();
        this.failCommand(ControlManager.currentCommand, "Agent and Partner have the different AI setting.");
      }
    }
  }

  @Override
  public final void onAckReceived() {
    logger.getClass();

    if (ControlManager.currentCommand == null) {
      logger.getClass();
    }
  }

  @Override
  public final void onStatusAck() {
    logger.getClass();

    if (ControlManager.currentCommand == null) {
      logger.getClass();
    }
  }

  @Override
  public final void onDeviceNameWriteAck() {
    if (ControlManager.currentCommand == null) {
      logger.getClass();
    }
  }

  @Override
  public final void onGainChanged(short value) {
    logger.getClass();

    if (ControlManager.currentCommand == null) {
      logger.getClass();
    }
    else {
      // The device sends hundredths: 150 is stored as highValue 1.5. The filter type comes from
      // the band that onAncLevel stored earlier in the same read.
      ancState.highValue = (value / 100.0);
      int index = getAncModeIndex();

      double gainValue = ancState.getValueForType(index);
      ancState.filterType = index;
      ancState.gain = gainValue;

      LinkedList<EqFilterParam> gainResultList = new LinkedList<>();
      gainResultList.add(ancState);
      EqParamsMessage eqParamsMessage = new EqParamsMessage(gainResultList);
      sendResult(ResponseStatus.STATUS_SUCCESS, eqParamsMessage);
    }
  }

  @Override
  public void onAncLevel(byte bandIndex, short level) {
    logger.getClass();

    if (ControlManager.currentCommand == null) {
      logger.getClass();
    }
    else {
      // Level in hundredths: 75 is stored as lowValue 0.75.
      ancState.lowValue = (level / 100.0);
      ancState.bandIndex = bandIndex;
    }
  }

  @Override
  public final void onAncStateUpdate() {
    logger.getClass();

    if (ControlManager.currentCommand == null) {
      logger.getClass();
    }
    else if (!ancState.enabled) {
      LinkedList<EqFilterParam> paramList = new LinkedList<>();

      paramList.add(ancState);
      EqParamsMessage eqParamsMessage = new EqParamsMessage(paramList);
      sendResult(ResponseStatus.STATUS_SUCCESS, eqParamsMessage);
    }
  }

  @Override
  public final void onAncPassthroughStatus() {
    Command currentCommand = ControlManager.currentCommand;
    if (currentCommand == null) {
      logger.getClass();
    }
    else {
      // Replies only when the current command's filter parameter is 0. A current command without
      // that key throws on unboxing.
      int filter = (int)currentCommand.params.get("ANC_PASSTHRU_FILTER");

      if (filter == 0) {
        LinkedList<EqFilterParam> paramList = new LinkedList<>();
        paramList.add(ancState);
        EqParamsMessage eqParamsMessage = new EqParamsMessage(paramList);
        sendResult(ResponseStatus.STATUS_SUCCESS, eqParamsMessage);
      }
    }

  }

  @Override
  public final void onEarbudInfo(byte side, byte[] payload) {
    logger.getClass();

    if (ControlManager.currentCommand == null) {
      logger.getClass();
    }
    else if (side == 0 && payload[0] == 1 && payload.length == 3) {
      EmptyPayload infoPayload = new EmptyPayload();
      if (agentOnLeft) {
        byte first = payload[1];
        byte second = payload[2];
        infoPayload.leftResult = first;
        infoPayload.rightResult = second;
      }
      else {
        byte first = payload[2];
        byte second = payload[1];
        infoPayload.leftResult = first;
        infoPayload.rightResult = second;
      }

      DeviceMessage message = new DeviceMessage();
      message.messageId = 11;
      message.msgContent = infoPayload;
      sendResult(ResponseStatus.STATUS_SUCCESS, message);
    }
  }

  /**
   * Builds a SET_ANC_SETTINGS command with code 4, using the parameter keys that handleCommand's
   * ANC set branch reads, with saving turned off.
   */
  @Override
  public final void setAncSettings(EqFilterParam settings, ResultCallback listener) {
    logger.getClass();

    HashMap params = new HashMap<>();

    params.put("ANC_PASSTHRU_FILTER", settings.filterType);
    params.put("ANC_PASSTHRU_GAIN", settings.gain);
    params.put("ANC_SAVE_OR_NOT", Boolean.FALSE);
    params.put("ANC_FILTER_MODE", settings.ancMode);
    Command command = new Command(ControlManager.CommandType.SET_ANC_SETTINGS, 4, params, listener);

    ControlManager.instance.enqueue(command);

    logger.getClass();
  }

  @Override
  public final void getAncSettings(ResultCallback listener) {
    logger.getClass();

    Command command = new Command(ControlManager.CommandType.GET_ANC_SETTINGS, 4, listener);
    ControlManager.instance.enqueue(command);

    logger.getClass();
  }

  /**
   * onEventReceived calls this with a null callback to refresh the link state after event 104.
   */
  @Override
  public final void getTwsConnectStatus(ResultCallback callback) {
    Command command = new Command(ControlManager.CommandType.GET_TWS_CONNECT_STATUS, 10, callback);
    ControlManager.instance.enqueue(command);
  }

  /**
   * GESTURE is read back by onGestureStatus: 255 for all, 254 for even ids, 253 for odd ids, or
   * one gesture id.
   */
  @Override
  public final void getGestureStatus(int gesture, ResultCallback callback) {
    HashMap params = new HashMap<>();

    params.put("GESTURE", gesture);
    Command command = new Command(ControlManager.CommandType.GET_GESTURE_STATUS, 12, params, callback);

    ControlManager.instance.enqueue(command);
  }

  /**
   * GESTURELIST is read back by setGestureInfo.
   */
  @Override
  public final void setGestureStatus(List<GestureInfo> gestureList, ResultCallback callback) {
    HashMap params = new HashMap<>();

    params.put("GESTURELIST", gestureList);
    Command command = new Command(ControlManager.CommandType.SET_GESTURE_STATUS, 12, params, callback);

    ControlManager.instance.enqueue(command);
  }

  /**
   * Handles device events that arrive without a request. Each goes through dispatchResponse, not
   * sendResult. Events 101 to 103 send an empty battery request, 104 sends the link state (value 0
   * means disconnected) and then re-queries it, and 200 sends the value as message 22. Any other
   * event except 5 is ignored.
   */
  @Override
  public final void onEventReceived(int eventId, int value) {
    logger.getClass();

    DeviceMessage message;
    if (eventId != 5) {
      if (eventId == 101) {
        Request batteryRequest = new Request();
        message = new DeviceMessage();
        message.messageId = 14;
        message.msgContent = batteryRequest;
        dispatchResponse(message);
        return;
      }

      if (eventId == 102) {
        Request batteryRequest = new Request();
        message = new DeviceMessage();
        message.messageId = 14;
        message.msgContent = batteryRequest;
        dispatchResponse(message);
        return;
      }

      if (eventId == 103) {
        Request batteryRequest = new Request();
        message = new DeviceMessage();
        message.messageId = 14;
        message.msgContent = batteryRequest;
        dispatchResponse(message);
        return;
      }

      if (eventId == 104) {
        boolean connected = true;
        message = new DeviceMessage();
        message.messageId = 10;
        if (value == 0) {
          connected = false;
        }
        message.msgContent = Boolean.valueOf(connected);
        dispatchResponse(message);
        getTwsConnectStatus(null);
        return;
      }

      else {
        if (eventId != 200) {
          return;
        }

        message = new DeviceMessage();
        message.messageId = 22;
        message.msgContent = value;
      }

    }
    else {
      // Event 5 reports a new band. Example: value 6 gives filter type 5, so the gain is
      // ancState.highValue. A band outside 1 to 7 gives type 0 and gain 0.0.
      ancState.bandIndex = value;
      int filterType = getAncModeIndex();

      LinkedList<EqFilterParam> list = new LinkedList<>();

      EqFilterParam filterParam = new EqFilterParam();
      filterParam.filterType = filterType;

      double gain = 0.0;
      if (filterType == 1 || filterType == 2 || filterType == 3 || filterType == 7) {
        gain = ancState.lowValue;
      }
      else if (filterType == 4 || filterType == 5 || filterType == 6) {
        gain = ancState.highValue;
      }

      filterParam.gain = gain;
      list.add(filterParam);
      message = new EqParamsMessage(list);
    }

    dispatchResponse(message);
  }

  /**
   * Forwards only messages whose GattOperation.ordinal of the message id is 3, 9, 13, 17, 21 or
   * 23. For 9 the content must be a Boolean, which also updates the link flag.
   */
  public final void dispatchResponse(DeviceMessage msg) {
    ResponseStatus status = ResponseStatus.STATUS_SUCCESS;
    logger.getClass();

    int messageId = GattOperation.ordinal(msg.getMessageId());
    if (messageId != 3) {
      if (messageId != 9) {
        if (messageId != 13 && messageId != 17 && messageId != 21 && messageId != 23) {
          return;
        }
      }
      else {
        twsConnected = ( ((Boolean)msg.getMsgContent()).booleanValue() );
        ControlManager.instance.twsConnected = twsConnected;

        logger.getClass();
      }
    }

    dispatchResult(status, msg);
  }

  /**
   * If ControlManager.answerLater accepts a closure that repeats this call, it returns at once.
   * Otherwise it takes ControlManager.lock, immediately or within 3 seconds, and starts a
   * CommandResultTask for the current command on a new thread. With no current command, or no lock
   * within the wait, no result is sent, but processNext still runs.
   */
  public final void sendResult(ResponseStatus status, DeviceMessage msg) {
    logger.getClass();
    if (ControlManager.answerLater(() -> sendResult(status, msg))) {
      return;
    }
    try {

    try {
      if (ControlManager.lock.tryLock() || ControlManager.lock.tryLock(3000L, TimeUnit.MILLISECONDS)) {
        Command currentCommand = ControlManager.currentCommand;
        if (currentCommand != null)
          (new Thread(new CommandResultTask(this, currentCommand, status, msg))).start();
      }
    }
    catch (Exception exception) {
      logger.logException(exception);
    }
    finally {
      if (ControlManager.lock.isHeldByCurrentThread()) ControlManager.lock.unlock();
    }

    ControlManager.instance.processNext();
    } finally {
      ControlManager.lock.unlock();
    }
  }
}
