/*
 * Exposes one integer constant, DEFAULT_FLAG, set to 0 when the class loads.
 */
package ipc.telemetry;

import a0.a_2;

public final class Defaults extends a_2 {

    public static final int DEFAULT_FLAG;

    static {
        DEFAULT_FLAG = 0;
    }

}
