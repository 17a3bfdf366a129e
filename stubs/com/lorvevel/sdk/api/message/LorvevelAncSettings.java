/*
 * Stand-in for Lorvevel's ANC status entry (com.lorvevel.sdk.api.message.LorvevelAncSettings), which
 * no registry serves: getModeIndex is the ANC mode's index (0 is off; 4 the mode that turns the app's ANC
 * switch on). The app's EQ filter entry (app.message.EqFilterParam) is one, its filter type the index.
 */
package com.lorvevel.sdk.api.message;

public abstract class LorvevelAncSettings {
    public abstract int getModeIndex();
}
