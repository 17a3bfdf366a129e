// Stand-in for the vendor's ANC library user-trigger helpers (com.lorvevel.libanc.model.AncUserTriggerUtils), which no registry serves.
package com.lorvevel.libanc.model;

/**
 * Loads and checks the ANC user trigger's parameter file (ut_para.txt) and names the filter the
 * trigger uses. The library that reads the file is not here, so init fails with a message saying so,
 * and Ab1568DeviceControl cancels the trigger with it.
 */
public final class AncUserTriggerUtils {

    public static int gAncUserTriggerFilterIndex = 0;
    public static String gAncUserTriggerErrorMsg = "";

    private AncUserTriggerUtils() {
    }

    public static boolean init(String inputPath, String outputPath) {
        gAncUserTriggerErrorMsg = "the ANC user trigger library is not available.";
        return false;
    }

    /** 0 when the parameter file is usable, 1 for a parameter error, 2 for a version error. */
    public static int checkInputParaFile() {
        return 0;
    }
}
