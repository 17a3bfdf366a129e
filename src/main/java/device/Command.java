/*
 * Bundles one device request: a ControlManager.CommandType, an int code, optional named parameters
 * and a ResultCallback, all held in public mutable fields that the constructors set.
 */
package device;

import callback.ResultCallback;

import java.util.HashMap;

/**
 * Device command object
 */
public final class Command {

    /**
     * code is copied into reply messages as their message id, for example 31 for the chip name.
     * With this constructor params stays null.
     */
    public Command(ControlManager.CommandType type, int code, ResultCallback callback) {

        this.type = type;
        this.code = code;
        this.callback = callback;

    }

    /**
     * params is stored by reference, so later changes to the map show in the command.
     */
    public Command(ControlManager.CommandType type, int code, HashMap<String, Object> params, ResultCallback callback) {

        this.type = type;
        this.code = code;
        this.callback = callback;
        this.params = params;

    }



    public int code;
    public ResultCallback callback;
    public ControlManager.CommandType type;
    public HashMap<String, Object> params;

    /**
     * Returns the same object as the public field, and callers can also read or replace type
     * directly.
     */
    public final ControlManager.CommandType getType() {
        return this.type;
    }

    public final HashMap<String, Object> getParams() {
        return this.params;
    }



}
