/*
 * Builds and sends headset noise-control commands: a default-role query, a raw ANC command, and a
 * mode switch that picks between two protocols. setNoiseMode reads the cached DeviceInfo. When the
 * capability reports noiseControlMode 1, it sends one packed command with opcode 3131. Otherwise
 * it toggles ANC and APT separately through sendAncCommand, vendor command 3107 or an AptRequest.
 * Result 16 is returned when device info is missing, and 48 when the change is unsupported or
 * already in effect.
 */
package app.headset;

import app.bluetooth.CommandHandlerBase;
import app.command.CommandResult;
import app.device.DeviceInfo;
import logging.Logger;
import app.packet.CommandPacket;
import app.request.AptRequest;
import app.vendor.VendorCommands;

public final class HeadsetController extends HeadsetControllerBase {
    public static volatile HeadsetController instance;

    public final CommandResult queryDefaultRole() {
        // The payload bytes are the opcode in little-endian order: 3116 is 0x0C2C, giving 44 then
        // 12.
        byte[] commandId = new byte[2];
        commandId[0] = 44;
        commandId[1] = 12;

        return sendCommand(new CommandPacket(2, (short) 3116, (short) 3116, commandId));
    }

    public final CommandResult sendAncCommand(byte mode, int ancOnLevel) {
        byte[] commandId = new byte[2];
        commandId[0] = mode;
        // Only the low byte of the level is sent; for example a level of 300 becomes 44.
        commandId[1] = (byte) (ancOnLevel & 0xFF);

        byte[] value = new byte[4];
        // The payload starts with opcode 3105 (0x0C21) as little-endian bytes 33 and 12, followed
        // by mode and level.
        value[0] = 33;
        value[1] = 12;
        System.arraycopy(commandId, 0, value, 2, commandId.length);

        return sendCommand(new CommandPacket(2, (short) 3105, (short) 3105, value));
    }

    public final CommandResult setNoiseMode(byte mode) {
        DeviceInfo status = getDeviceInfo();
        if (status == null) {
            return new CommandResult(16);
        }

        // A capability value of 1 selects the single-command protocol below; a missing capability
        // falls through to the separate ANC and APT path.
        boolean supportLLAPT = status.capability != null && status.capability.noiseControlMode == 1;

        boolean DSP_APT = supportLLAPT;
        if (DSP_APT) {
            byte[] command = new byte[2];

            // Modes 0 and 1 leave the second byte at its default 0, since they carry no level.
            if (mode == 0) {
                command[0] = 0;
            } else if (mode == 1) {
                Logger.debug("enable DSP APT", CommandHandlerBase.DEBUG);
                command[0] = 1;
            } else if (mode == 2) {
                Logger.debug("enable ANC", CommandHandlerBase.DEBUG);
                int ancLevel = 0;
                if (status.ancSetting != null) {
                    ancLevel = status.ancSetting.level;
                }

                command[0] = 2;
                command[1] = (byte) (ancLevel & 0xFF);
            } else if (mode == 3) {
                Logger.debug("enable LL-APT", CommandHandlerBase.DEBUG);
                // Without aptMode 1, the request for mode 3 falls back to code 1 with no level.
                if (status.aptMode == 1) {
                    int llAptLevel = 0;
                    if (status.llAptSetting != null) {
                        llAptLevel = status.llAptSetting.level;
                    }

                    command[0] = 3;
                    command[1] = (byte) (llAptLevel & 0xFF);
                } else {
                    command[0] = 1;
                }
            } else if (mode == 4) {
                Logger.debug("enable ANC + DSP APT", CommandHandlerBase.DEBUG);

                int ancApt_level = 0;
                if (status.ancAptSetting != null) {
                    ancApt_level = status.ancAptSetting.level;
                }

                command[0] = 4;
                command[1] = (byte) (ancApt_level & 0xFF);
            } else {
                return new CommandResult(48);
            }

            byte[] value = new byte[4];
            // Opcode 3131 is 0x0C3B, so its little-endian bytes 59 and 12 lead the four-byte
            // payload.
            value[0] = 59;
            value[1] = 12;

            System.arraycopy(command, 0, value, 2, 2);

            return sendCommand(new CommandPacket(2, (short) 3131, (short) 3131, value));
        }

        if (mode == 0) {
            if (status.isAptEnabled()) {
                Logger.debug("disable APT", CommandHandlerBase.DEBUG);
                // Device info is read again from the active device, and the disable is refused
                // with 48 if APT is already off there.
                DeviceInfo newStatus = getActiveDeviceInfo();
                if (newStatus == null) {
                    return new CommandResult(16);
                } else if (!newStatus.isAptEnabled()) {
                    return new CommandResult("APT has already disabled", 48);
                }

                if (newStatus.aptMode == 1) {
                    byte[] command = new byte[2];
                    command[0] = 0;
                    command[1] = (byte) 0;

                    return sendPacket(VendorCommands.build((short) 3107, command));
                }

                return sendRequest(new AptRequest((byte) 101));
            }

            // With APT off, mode 0 turns ANC off if it is on; otherwise there is nothing to
            // disable.
            boolean isEnableAnc = status.ancState == 1;
            boolean flag = CommandHandlerBase.DEBUG;
            if (isEnableAnc) {
                Logger.debug("disable ANC", flag);

                return sendAncCommand((byte) 0, 0);
            }

            Logger.info("ANC & APT are all OFF", flag);
            return new CommandResult(48);
        } else if (mode == 2) {
            Logger.debug("enable ANC", CommandHandlerBase.DEBUG);
            int ancLevel = 0;
            if (status.ancSetting != null) {
                ancLevel = status.ancSetting.level;
            }

            return sendAncCommand((byte) 1, ancLevel);
        } else if (mode == 3 || mode == 1) {
            if (status.isAptEnabled()) {
                return new CommandResult("APT has already enabled", 48);
            }

            Logger.debug("enable APT", CommandHandlerBase.DEBUG);

            if (status.aptMode == 1) {
                int llAptLevel = 0;
                if (status.llAptSetting != null) {
                    llAptLevel = status.llAptSetting.level;
                }

                byte[] command = new byte[2];
                command[0] = 1;
                command[1] = (byte) (llAptLevel & 0xFF);

                return sendPacket(VendorCommands.build((short) 3107, command));
            }

            return sendRequest(new AptRequest((byte) 101));
        }

        // Mode 4 and any unknown mode are unsupported without the single-command capability.
        return new CommandResult(48);
    }
}
