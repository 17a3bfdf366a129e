/*
 * Stand-in for the Realtek BeePro SDK's command client (BeeProManager.getCommandClient()), which no
 * registry serves. With no earbuds behind it, a command reaches nothing: each call only answers
 * with a result whose status is 0 (accepted).
 */
package com.realsil.sdk.bbpro;

public class CommandClient {

    /** The answer to a command; status 0 is success. */
    public static class Result {
        public final int status;

        public Result(int status) {
            this.status = status;
        }
    }

    /** The noise-control mode (0 off, 1 and 3 the ANC modes the settings screen tries). */
    public Result setMode(byte mode) {
        return new Result(0);
    }

    /** The listening mode (0 off, 2 ambient pass-through). */
    public Result sendMode(byte mode) {
        return new Result(0);
    }

    /** The audio EQ: one gain (dB) a band. */
    public Result setAudioEq(double[] gains) {
        return new Result(0);
    }

    /** A raw command: its opcode and parameter bytes. */
    public Result sendPacket(short opcode, byte[] params) {
        return new Result(0);
    }
}
