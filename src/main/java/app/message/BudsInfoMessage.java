/*
 * Device message whose content is the BudsInfo it was built with, written by Gson under budsInfo,
 * with message id 9.
 */
package app.message;

import com.google.gson.annotations.SerializedName;

public final class BudsInfoMessage extends DeviceMessage {

    @SerializedName("budsInfo")
    public BudsInfo budsInfo;

    public BudsInfoMessage(BudsInfo budsInfo) {
        this.budsInfo = budsInfo;
    }

    @Override
    public final Object getMsgContent() {
        return budsInfo;
    }

    @Override
    public final int getMessageId() {
        return 9;
    }
}
