/*
 * Carries an int id and a content object, which Gson maps to and from JSON under the keys
 * messageId and msgContent.
 */
package app.message;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Base message with a JSON id and content. Subclasses override the getters with fixed values, and
 * then the setters no longer change what those getters return.
 */
public class DeviceMessage implements Serializable {
    @SerializedName("messageId")
    public int messageId;

    /**
     * The field is declared as Object, yet the only setter takes a Serializable; Gson writes the
     * field directly and bypasses that setter.
     */
    @SerializedName("msgContent")
    public Object msgContent;

    public DeviceMessage() {

    }

    public Object getMsgContent() {
        return msgContent;
    }

    public int getMessageId() {
        return messageId;
    }

    public final void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    /**
     * Only Serializable content is accepted, keeping the whole message serializable.
     */
    public final void setMsgContent(Serializable msgContent) {
        this.msgContent = msgContent;
    }
}
