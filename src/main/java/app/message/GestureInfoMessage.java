/*
 * Device message whose content is a list of gesture bindings, written by Gson under gestureInfo,
 * with message id 12.
 */
package app.message;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public final class GestureInfoMessage extends DeviceMessage {

    @SerializedName("gestureInfo")
    public List<GestureInfo> gestures;

    /**
     * Stores the given raw list itself, so later changes by the caller show in the message.
     */
    public GestureInfoMessage(ArrayList gestureInfos) {
        this.gestures = gestureInfos;
    }

    @Override
    public final Object getMsgContent() {
        return gestures;
    }

    @Override
    public final int getMessageId() {
        return 12;
    }
}
