package device;

import androidx.appcompat.widget.AncFilterType;

import app.gesture.GestureInfo;
import app.message.EarCanalCompensation;
import app.message.EmptyPayload;
import app.message.GestureInfoMessage;
import app.message.DeviceMessage;
import com.lorvevel.libanc.LorvevelAncListener;
import com.lorvevel.libanc.LorvevelAncMgr;
import com.lorvevel.libanc.model.AncUserTriggerSettings;
import com.lorvevel.libanc.model.AncUserTriggerUtils;
import com.lorvevel.liblinker.host.AbstractHost;
import com.lorvevel.liblinker.model.LinkParam;
import com.lorvevel.libmmi1568.LorvevelMmiListener1568;
import com.lorvevel.libmmi1568.LorvevelMmiMgr1568;
import bluetooth.util.GattOperation;
import role.Side;
import store.GestureStore;
import model.ResponseStatus;
import util.ByteUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Device control for AB1568 series devices, built on the MMI and ANC managers.
 */
public final class Ab1568DeviceControl extends AB155xDeviceController
        implements LorvevelMmiListener1568, LorvevelAncListener {

    public LorvevelMmiMgr1568 mmiMgr;
    public LorvevelAncMgr ancMgr;
    public EarCanalCompensation earCanalCompensation = null;

    /**
     * Constructor
     * @param connector Connector
     */
    public Ab1568DeviceControl(Connector connector) {
        // The managers below are built after super so they can use the inherited address,
        // host and transport.
        super(connector);
        // Log tag
        deviceTag = "AB1568DeviceControl";
        // The cast through Object skips the compile-time check, so a mismatched runtime type fails
        // only here with ClassCastException.
        mmiMgr = new LorvevelMmiMgr1568(address, (AbstractHost) (Object) host, (LinkParam) (Object) transport);
        mmiMgr.addListener(deviceTag, this);
        mmiMgr.setMgrStopWhenFail(true);

        ancMgr = new LorvevelAncMgr(address, (AbstractHost) (Object) host, (LinkParam) (Object) transport);
        ancMgr.addListener(deviceTag, this);
        ancMgr.setMgrStopWhenFail(true);
    }

    /**
     * Sends the result of the current command once the device acknowledges it.
     *
     * @param status
     *         Acknowledged status
     */
    @Override
    public final void onAckByte(byte status) {
        // Only the three command types below are answered here; every other acknowledgement goes
        // to the base class.
        ResponseStatus responseStatus = ResponseStatus.STATUS_SUCCESS;

        DeviceMessage response;
        // Result of restoring the ANC user trigger coefficients
        if (ControlManager.currentCommand != null &&
                ControlManager.currentCommand.getType() ==
                        ControlManager.CommandType.RESTORE_ANC_USER_TRIGGER_COEF) {
            EmptyPayload content = new EmptyPayload();
            int filterIndex = AncUserTriggerUtils.gAncUserTriggerFilterIndex;

            response = new DeviceMessage();
            // Both ANC user trigger commands reply with message ID 16 and an empty payload.
            response.setMessageId(16);
            response.setMsgContent(content);
        } else if (ControlManager.currentCommand != null &&
                ControlManager.currentCommand.getType() ==
                        ControlManager.CommandType.UPDATE_ANC_USER_TRIGGER_COEF) {

            EmptyPayload content = new EmptyPayload();
            int filterIndex = AncUserTriggerUtils.gAncUserTriggerFilterIndex;
            int leftUserUnawareThreshold = (int) ControlManager.currentCommand.getParams().get("LEFT_USER_UNAWARE_THRESHOLD");
            int rightUserUnawareThreshold = (int) ControlManager.currentCommand.getParams().get("RIGHT_USER_UNAWARE_THRESHOLD");
            byte[] leftUserTriggerCoef = (byte[]) ControlManager.currentCommand.getParams().get("LEFT_USER_TRIGGER_COEF");
            byte[] rightUserTriggerCoef = (byte[]) ControlManager.currentCommand.getParams().get("RIGHT_USER_TRIGGER_COEF");

            response = new DeviceMessage();
            response.setMessageId(16);
            response.setMsgContent(content);
        } else if (ControlManager.currentCommand != null &&
                ControlManager.currentCommand.getType() ==
                        ControlManager.CommandType.SET_EAR_CANAL_COMPENSATION_STATUS) {

                response = new DeviceMessage();
                response.setMessageId(20);
                // Carries the state that setEarCanalCompensation stored before its query.
                response.setMsgContent(earCanalCompensation);
                sendResult(responseStatus, response);
                return;

        } else if (answerSettingWritten(status)) {
            return;
        } else {
            super.onAckByte(status);
            return;
        }
        sendResult(responseStatus, response);
    }

    /**
     * Handle commands of MMI.
     *
     * @param command
     *         Command
     * @return boolean
     */
    @Override
    public final boolean handleCommand(Command command) {
        // Ordinals must match the enum's declaration order and the routing lists in
        // CommandResultTask. Odd ordinals here are queries answered as updates, and even ones are
        // settings answered as results. Returning true marks the command as handled.
        switch (command.type.ordinal()) {
            case 9:
                queryAutoPlayPause();
                break;
            case 10:
                setAutoPause(command);
                break;
            case 11:
                queryAutoPowerOff();
                break;
            case 12:
                setAutoPowerOff(command);
                break;
            case 18:
                setGestureInfo(command);
                break;
            case 28:
                queryTouchStatus();
                break;
            case 29:
                // Sets the touch status from the TOUCH_STATUS parameter.
                setTouchStatus(command);
                break;
            case 32:
                queryShareMode();
                break;
            case 33:
                setShareMode(command);
                break;
            case 35:
                querySidetoneLevel();
                break;
            case 36:
                setSidetoneLevel(command);
                break;
            case 37:
                startAncUserTrigger(command);
                break;
            case 38:
                // Ordinal 38 is always cancelled by this device.
                cancelCommand(command, "ANC user trigger isn't running.");
                break;
            case 39:
                updateAncUserTriggerResult();
                break;
            case 40:
                updateAncUserTriggerCoef(command);
                break;
            case 41:
                queryEarCanalCompensation();
                break;
            case 42:
                setEarCanalCompensation(command);
                break;
            case 43:
                queryEnvironmentDetection();
                break;
            case 44:
                queryEnvironmentDetectionStatus();
                break;
            case 45:
                setEnvironmentDetection(command);
                break;
            case 46:
                queryUserUnawareStatus();
                break;
            case 47:
                setUserUnaware(command);
                break;
            default:
                return super.handleCommand(command);
        }
        return true;
    }


    /**
     * Send command to get auto play pause state
     */
    @Override
    public final void queryAutoPlayPause() {
        mmiMgr.getAutoPlayPauseStatus();
    }

    /**
     * Send command to get touch status
     */
    @Override
    public final void queryTouchStatus() {
        mmiMgr.getTouchStatus();
    }

    /**
     * Send command to set auto play pause state
     */
    @Override
    public final void setAutoPause(Command command) {
        // The parameter must be stored as a Boolean, or the cast throws.
        boolean autoPauseStatus = (boolean) command.getParams().get("AUTO_PAUSE_ONOFF");
        mmiMgr.setAutoPlayPauseStatus(autoPauseStatus);
    }

    /**
     * Send command to set touch status
     */
    @Override
    public final void setTouchStatus(Command command) {
        int status = (int) command.getParams().get("TOUCH_STATUS");
        // Values other than 0 or 1 send nothing.
        if (status == 0) {
            mmiMgr.setTouchStatus(false);
        } else if (status == 1) {
            mmiMgr.setTouchStatus(true);
        }
        else cancelCommand(command, "Touch status " + status + " is neither on (1) nor off (0).");
    }

    /**
     * Send command to set gesture info
     */
    @Override
    public final void setGestureInfo(Command command) {
        List<app.message.GestureInfo> messageList = (List<app.message.GestureInfo>) command.params.get("GESTURELIST");

        // The list is converted twice, once here only for logging and once below for storing.
        logGestureList(toActionList(messageList));
        logGestureList(GestureStore.current);

        // Treat the configuration as the list to set
        GestureStore.pending = toActionList(messageList);

        // Send the list if connected to both sides, or if the list to set is valid
        if (twsConnected || isGestureListValid(GestureStore.pending)) {
            // Find those not in the configuration, and merge them into the list.
            for (int i = 0; i < GestureStore.current.size(); i++) {
                boolean isAdd = true;
                for (int j = 0; j < messageList.size(); j++) {
                    if (messageList.get(j).gestureId == GestureStore.current.get(i).gestureId) {
                        isAdd = false;
                        break;
                    }
                }
                if (isAdd) {
                    GestureStore.pending.add(GestureStore.current.get(i));
                }
            }


            logGestureList(GestureStore.pending);
            // Send the list
            commandQueue.sendGestureList(twsConnected);
        } else {
            // The command is to partner, but the partner does not exist
            cancelCommand(command, "SetGestureInfo to partner, but partner does not exist.");
        }
    }

    /**
     * Build the payload of ANC according to the ANC state
     *
     * @return The payload of ANC setting command
     */
    @Override
    public final byte[] buildAncPayload() {
        // Layout: [0] is 1 when the band index is non-zero, [1] is the band index, [2..3] stay
        // zero, [4..5] and [6..7] are the low and high values times 100 as shorts, and [8..11]
        // hold ancState.ancMode as an int.
        byte[] ancPayload = new byte[12];
        int bandIndex = ancState.bandIndex;
        double lowValue = ancState.lowValue;
        double highValue = ancState.highValue;
        int filterMode = ancState.ancMode;
        if (bandIndex != 0) {
            ancPayload[0] = (byte) 1;
        } else {
            ancPayload[0] = (byte) 0;
        }
        ancPayload[1] = (byte) bandIndex;
        byte[] lowValuePayload = ByteUtils.shortToBytes(
                (short) (lowValue * 100));
        ancPayload[4] = lowValuePayload[0];
        ancPayload[5] = lowValuePayload[1];
        byte[] highValuePayload = ByteUtils.shortToBytes(
                (short) (highValue * 100));
        ancPayload[6] = highValuePayload[0];
        ancPayload[7] = highValuePayload[1];
        byte[] filterModePayload = ByteUtils.intToBytes(filterMode);
        ancPayload[8] = filterModePayload[0];
        ancPayload[9] = filterModePayload[1];
        ancPayload[10] = filterModePayload[2];
        ancPayload[11] = filterModePayload[3];
        return ancPayload;
    }

    /**
     * Set ANC mode according to filter type and value
     *
     * @param filterType
     *         Filter type
     * @param filterValue
     *         ANC value
     *
     * @return ANC mode
     */
    @Override
    public final int applyAncMode(int filterType, double filterValue) {
        int bandIndex;
        double lowValue = ancState.lowValue;
        double highValue = ancState.highValue;
        // filterType indexes AncFilterType._values() directly, and an index outside that array throws.
        int filterCode = GattOperation.ordinal(AncFilterType._values()[filterType]);
        // Ordinals 1 to 3 and 7 give modes 1 to 4 and set the low value. Ordinals 4 to 6 give
        // modes 9 to 11 and set the high value. Anything else gives mode 0 and leaves both values
        // unchanged. getAncModeIndex inverts this mapping, so the two must change together.
        switch (filterCode) {
            case 1:
                bandIndex = 1;
                lowValue = filterValue;
                break;
            case 2:
                bandIndex = 2;
                lowValue = filterValue;
                break;
            case 3:
                bandIndex = 3;
                lowValue = filterValue;
                break;
            case 4:
                bandIndex = 9;
                highValue = filterValue;
                break;
            case 5:
                bandIndex = 10;
                highValue = filterValue;
                break;
            case 6:
                bandIndex = 11;
                highValue = filterValue;
                break;
            case 7:
                bandIndex = 4;
                lowValue = filterValue;
                break;
            default:
                bandIndex = 0;
                break;
        }
        // The value not chosen keeps its previous state, so the payload always carries both.
        ancState.lowValue = lowValue;
        ancState.highValue = highValue;
        ancState.bandIndex = bandIndex;
        ancState.gain = filterValue;
        ancState.filterType = filterType;
        return bandIndex;
    }

    /**
     * Get the filter type index for the current ANC mode in ancState
     *
     * @return FilterType
     */
    @Override
    public final int getAncModeIndex() {
        int filterType = 0;
        // Any band index not listed maps to filter type 0.
        switch (ancState.bandIndex) {
            case 0:
                filterType = 0;
                break;
            case 1:
                filterType = 1;
                break;
            case 2:
                filterType = 2;
                break;
            case 3:
                filterType = 3;
                break;
            case 4:
                filterType = 7;
                break;
            case 9:
                filterType = 4;
                break;
            case 10:
                filterType = 5;
                break;
            case 11:
                filterType = 6;
                break;
        }
        return filterType;
    }

    /**
     * Get ANC status prior to setting
     */
    @Override
    public final void sendAncPrepare() {
        mmiMgr.getAncData();
    }

    /**
     * Send ANC setting commands
     */
    @Override
    public final void sendAncPayload() {
        byte[] data = buildAncPayload();
        commandQueue.sendCommand(
                data,
                twsConnected,
                57824);
    }

    /**
     * Send command to get auto power off status
     */
    public final void queryAutoPowerOff() {
        mmiMgr.getAutoPowerOffStatus();
    }

    /**
     * Send command to get ear canal compensation status
     */
    public final void queryEarCanalCompensation() {
        // A fresh object is created for each query. setEarCanalCompensation relies on it existing,
        // or creates it when no query has run.
        earCanalCompensation = new EarCanalCompensation();
        ancMgr.getEarCanalCompensationStatus(true);
    }

    /**
     * Report the gesture settings asked for by the current GET_GESTURE_STATUS command
     */
    @Override
    public final void onGestureStatus(byte side) {
        ResponseStatus responseStatus = ResponseStatus.STATUS_SUCCESS;
        // Only an active GET_GESTURE_STATUS command is answered.
        if (ControlManager.currentCommand == null) {
            return;
        }
        if (ControlManager.currentCommand.type != ControlManager.CommandType.GET_GESTURE_STATUS) {
            return;
        }

        // Whether the notification should be answered
        boolean isLastReport = false;
        // An agent notification is answered only when a single side is connected, while a partner
        // notification is always answered. BOTH, or any other side byte, is never answered.
        if (side == Side.AGENT.code) {
            isLastReport = !twsConnected;
        } else if (side == Side.PARTNER.code) {
            isLastReport = true;
        }

        //  Operate depending on whether the notification should be answered
        int requested = (int) ControlManager.currentCommand.params.get("GESTURE");
        ArrayList<GestureInfo> gestures = new ArrayList<>();
        DeviceMessage response;
        // All gestures
        if (requested == 255) {
            if (isLastReport) {
                logGestureList(GestureStore.current);
                response = new GestureInfoMessage((ArrayList) toGestureList(GestureStore.current));
            } else {
                return;
            }
        } else if (requested == 254 ||
                requested == 253) {
            if (isLastReport) {
                // Gestures whose ID has the same parity as the request
                for (int i = 0; i < GestureStore.current.size(); i++) {
                    if (GestureStore.current.get(i).gestureId % 2 == requested % 2) {
                        // Copies carry only the gesture and action IDs, so the stored list is not
                        // shared with the reply.
                        GestureInfo info = new GestureInfo();
                        info.gestureId = GestureStore.current.get(i).gestureId;
                        info.actionId = GestureStore.current.get(i).actionId;
                        gestures.add(info);
                    }
                }
                // An empty parity match fails the command instead of sending an empty list.
                if (gestures.size() > 0) {
                    logGestureList(GestureStore.current);
                    logGestureList(gestures);
                    response = new GestureInfoMessage((ArrayList) toGestureList(gestures));
                } else {
                    failCommand(ControlManager.currentCommand, "It can't get corresponding gesture action id.");
                    return;
                }
            } else {
                return;
            }
        } else {
            if (isLastReport) {
                for (int i = 0; i < GestureStore.current.size(); i++) {
                    // Only the first gesture with the requested ID is reported.
                    if (GestureStore.current.get(i).gestureId == requested) {
                        GestureInfo info = new GestureInfo();
                        info.gestureId = GestureStore.current.get(i).gestureId;
                        info.actionId = GestureStore.current.get(i).actionId;
                        gestures.add(info);
                        logGestureList(GestureStore.current);
                        logGestureList(gestures);
                        response = new GestureInfoMessage((ArrayList) toGestureList(gestures));
                        sendResult(responseStatus, response);
                        return;
                    }
                }
                failCommand(ControlManager.currentCommand, "It can't get corresponding gesture action id.");
                return;
            } else {
                return;
            }
        }
        sendResult(responseStatus, response);
    }

    /**
     * Send command to get environment detection status
     */
    public final void queryEnvironmentDetectionStatus() {
        ancMgr.getEnvironmentDetectionStatus();
    }

    /**
     * Send command to get sidetone level
     */
    public final void querySidetoneLevel() {
        mmiMgr.getSidetoneLevel();
    }

    /**
     * Send command to get share mode state
     */
    public final void queryShareMode() {
        mmiMgr.getShareModeState();
    }

    /**
     * Send commands to get environment detection status and info
     */
    public final void queryEnvironmentDetection() {
        ancMgr.getEnvironmentDetectionStatus();
        ancMgr.getEnvironmentDetectionInfo();
    }

    /**
     * Handle ANC level replies; those for an ear canal compensation query are not passed on
     */
    @Override
    public final void onAncLevel(byte side, short level) {
        Command command = ControlManager.currentCommand;
        // Level replies are withheld while an ear canal compensation query is running, since they
        // belong to that query.
        if (command == null ||
                command.type != ControlManager.CommandType.GET_EAR_CANAL_COMPENSATION_STATUS) {
            super.onAncLevel(side, level);
        }
    }


    /**
     * Send command to get user unaware status
     */
    public final void queryUserUnawareStatus() {
        ancMgr.getUserUnawareStatus();
    }


    /**
     * Send command to update the ANC user trigger result
     */
    public final void updateAncUserTriggerResult() {
        ancMgr.updateAncUserTriggerResultAsFactory(twsConnected);
    }

    /**
     * Send command to set auto power off state
     */
    public final void setAutoPowerOff(Command command) {
        // Convert from minutes to seconds
        int interval = (int) command.getParams().get("AUTO_POWER_OFF_INTERVAL") * 60;
        mmiMgr.setAutoPowerOffStatus(interval > 0 ? true : false, interval);
    }

    /**
     * Store the requested ear canal compensation state and query the device
     */
    public final void setEarCanalCompensation(Command command) {
        // Without a query first, earCanalCompensation is created here. The stored
        // state is what onAckByte returns for this command.
        if (earCanalCompensation == null) earCanalCompensation = new EarCanalCompensation();
        earCanalCompensation.setCompensationState(
                ((EarCanalCompensation) command.getParams().get("EAR_CANAL_COMPENSATION_STATUS")).getCompensationState());
        ancMgr.getEarCanalCompensationStatus(false);
    }

    /**
     * Send command to set environment detection status
     */
    public final void setEnvironmentDetection(Command command) {
        int detectionState = (int) command.getParams().get("KEY_ENVIRONMENT_DETECTION_STATUS");
        // Values other than 0 or 1 send nothing.
        if (detectionState == 0) {
            ancMgr.setEnvironmentDetectionStatus(false);
        } else if (detectionState == 1) {
            ancMgr.setEnvironmentDetectionStatus(true);
        }
        else cancelCommand(command, "Environment detection status " + detectionState + " is neither on (1) nor off (0).");
    }

    /**
     * Send command to set share mode
     */
    public final void setShareMode(Command command) {
        // The parameter must be stored as a Byte, or the cast throws.
        byte mode = (byte) command.getParams().get("SHARE_MODE_ONOFF");
        mmiMgr.setShareMode(mode);
    }

    /**
     * Send command to set sidetone level
     */
    public final void setSidetoneLevel(Command command) {
        // The parameter must be stored as a Short, or the cast throws.
        short level = (short) command.getParams().get("KEY_SIDETONE_LEVEL");
        mmiMgr.setSidetoneLevel(level);
    }

    /**
     * Send command to set user unaware status
     */
    public final void setUserUnaware(Command command) {
        int userUnawareStatus = (int) command.getParams().get("KEY_USER_UNAWARE_STATUS");

        // Values other than 0 or 1 send nothing.
        if (userUnawareStatus == 0) {
            ancMgr.setUserUnawareStatus(false);
        } else if (userUnawareStatus == 1) {
            ancMgr.setUserUnawareStatus(true);
        }
        else cancelCommand(command, "User unaware status " + userUnawareStatus + " is neither on (1) nor off (0).");
    }

    /**
     * Check the partner and the input files, then start the ANC user trigger
     */
    public final void startAncUserTrigger(Command command) {
        String input_path = (String) command.getParams().get("ANC_USER_TRIGGER_INPUT_PATH");
        String output_path = (String) command.getParams().get("ANC_USER_TRIGGER_OUTPUT_PATH");

        // Checks run in order: partner presence, file init, then the parameter file. Only a pass
        // on all three starts the trigger.
        if ((ancMgr.checkPartnerStatusBeforeAncUserTrigger() == true) && (!ControlManager.getInstance().twsConnected)) {
            cancelCommand(command, "ANC user trigger init fail, please check partner is connected.");
            return;
        }

        boolean status = AncUserTriggerUtils.init(input_path, output_path);
        if (!status) {
            String error = "ANC user trigger init fail, " + AncUserTriggerUtils.gAncUserTriggerErrorMsg;
            cancelCommand(command, error);
            return;
        }

        int check_file_status = AncUserTriggerUtils.checkInputParaFile();
        logger.log(deviceTag, "check_file_status " + check_file_status);
        // Status 1 means a parameter error and 2 a version error. Any other status continues.
        if (check_file_status == 1) {
            cancelCommand(command, "ANC user trigger init fail, parameters error in ut_para.txt file.");
            return;
        } else if (check_file_status == 2) {
            cancelCommand(command, "ANC user trigger init fail, version error in ut_para.txt file.");
            return;
        }

        ancMgr.startAncUserTrigger(twsConnected, agentOnLeft);
    }

    /**
     * Send command to update the ANC user trigger coefficients
     */
    public final void updateAncUserTriggerCoef(Command command) {
        AncUserTriggerSettings anc_user_trigger_settings = new AncUserTriggerSettings();
        // The user unaware thresholds are sent as the ANC offsets. A missing key throws when the
        // value is unboxed.
        anc_user_trigger_settings.setLeftAncOffset((int) command.getParams().get("LEFT_USER_UNAWARE_THRESHOLD"));
        anc_user_trigger_settings.setRightAncOffset((int) command.getParams().get("RIGHT_USER_UNAWARE_THRESHOLD"));
        anc_user_trigger_settings.setLeftAncData((byte[]) command.getParams().get("LEFT_USER_TRIGGER_COEF"));
        anc_user_trigger_settings.setRightAncData((byte[]) command.getParams().get("RIGHT_USER_TRIGGER_COEF"));
        ancMgr.updateAncUserTriggerCoef(twsConnected, anc_user_trigger_settings);
    }



    /**
     * A setting the MMI or ANC library read: answers the current read with it (the auto power-off
     * interval in minutes, as its write takes it; the share mode under message 24 and the ear-canal
     * compensation under 20, as their writes answer). The environment detection info's read asks
     * the status first, whose reply does not answer it.
     */
    @Override
    public final void onSettingRead(int setting, int value) {
        Command command = ControlManager.currentCommand;
        if (command == null) {
            return;
        }
        DeviceMessage response = new DeviceMessage();
        response.setMessageId(command.code);
        switch (command.type) {
            case GET_AUTO_POWER_OFF_STATUS:
                response.msgContent = value / 60;
                break;
            case GET_ENVIRONMENT_DETECTION_INFO:
                if (setting != LorvevelAncMgr.ENVIRONMENT_DETECTION_INFO) {
                    return;
                }
                response.msgContent = value;
                break;
            case GET_TOUCH_STATUS:
            case GET_ENVIRONMENT_DETECTION_STATUS:
            case GET_USER_UNAWARE_STATUS:
                response.msgContent = value;
                break;
            case GET_SHARE_MODE_STATE:
                response.setMessageId(24);
                response.msgContent = (byte) value;
                break;
            case GET_SIDETONE_LEVEL:
                response.msgContent = (short) value;
                break;
            case GET_EAR_CANAL_COMPENSATION_STATUS:
                earCanalCompensation.setCompensationState(value);
                response.setMessageId(20);
                response.msgContent = earCanalCompensation;
                break;
            default:
                return;
        }
        sendResult(ResponseStatus.STATUS_SUCCESS, response);
    }

    /**
     * Answers a setting write that the MMI or ANC library got acknowledged, other than those
     * onAckByte answers itself: with the value written, or the failure for a status other than 0.
     * False when the current command is no such write.
     */
    public final boolean answerSettingWritten(byte status) {
        Command command = ControlManager.currentCommand;
        if (command == null) {
            return false;
        }
        String written;
        switch (command.type) {
            case SET_AUTO_POWER_OFF_STATUS:
                written = "AUTO_POWER_OFF_INTERVAL";
                break;
            case SET_TOUCH_STATUS:
                written = "TOUCH_STATUS";
                break;
            case SET_SHARE_MODE:
                written = "SHARE_MODE_ONOFF";
                break;
            case SET_SIDETONE_LEVEL:
                written = "KEY_SIDETONE_LEVEL";
                break;
            case SET_ENVIRONMENT_DETECTION_STATUS:
                written = "KEY_ENVIRONMENT_DETECTION_STATUS";
                break;
            case SET_USER_UNAWARE_STATUS:
                written = "KEY_USER_UNAWARE_STATUS";
                break;
            default:
                return false;
        }
        if (status != 0) {
            failCommand(command, "The earbuds refused " + command.type + ", status " + status);
            return true;
        }
        DeviceMessage response = new DeviceMessage();
        response.setMessageId(command.type == ControlManager.CommandType.SET_SHARE_MODE ? 24 : command.code);
        response.msgContent = command.getParams().get(written);
        sendResult(ResponseStatus.STATUS_SUCCESS, response);
        return true;
    }
}
