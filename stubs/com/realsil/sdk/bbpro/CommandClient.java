/*
 * Stand-in for the Realtek BeePro SDK's command client (BeeProManager.getCommandClient()), which no
 * registry serves. Each command goes to the connected earbuds (the earbuds stand-in): one they take
 * answers status 0 and their new status is reported to the manager's listeners; one they refuse,
 * or any while nothing is connected, answers a non-zero status.
 */
package com.realsil.sdk.bbpro;

public class CommandClient {
    /** The answer to a command the earbuds refuse or that nothing connected can take. */
    public static final int STATUS_REFUSED = 1;

    /** The answer to a command; status 0 is success. */
    public static class Result {
        public final int status;

        public Result(int status) {
            this.status = status;
        }
    }

    private final BeeProManager manager;

    public CommandClient(BeeProManager manager) {
        this.manager = manager;
    }

    /** The noise-control mode (0 off, 1 and 3 the ANC modes the settings screen tries). */
    public Result setMode(byte mode) {
        return manager.isConnected() && manager.earbuds.setAncMode(mode) ? reported() : new Result(STATUS_REFUSED);
    }

    /** The listening mode (0 off, 2 ambient pass-through). */
    public Result sendMode(byte mode) {
        return manager.isConnected() && manager.earbuds.setListeningMode(mode) ? reported() : new Result(STATUS_REFUSED);
    }

    /** The audio EQ: one gain (dB) a band. */
    public Result setAudioEq(double[] gains) {
        return manager.isConnected() && manager.earbuds.setEq(gains) ? reported() : new Result(STATUS_REFUSED);
    }

    private Result reported() {
        manager.reportStatus();
        return new Result(0);
    }
}
