/*
 * Device message whose content is the OtaInfo it was built with, written by Gson under otaInfo,
 * with message id 26.
 */
package app.message;

import com.google.gson.annotations.SerializedName;

public final class OtaInfoMessage extends DeviceMessage {

    @SerializedName("otaInfo")
    public OtaInfo otaInfo;

    public OtaInfoMessage(OtaInfo data) {
        this.otaInfo = data;
    }

    @Override
    public final Object getMsgContent() {
        return otaInfo;
    }

    @Override
    public final int getMessageId() {
        return 26;
    }
}
