/*
 * Device message whose content is a list of connection requests used as presets; the list is held
 * by reference, so the caller's later changes show through.
 */
package app.message;

import java.util.LinkedList;

import connection.ConnectionRequest;

public final class PresetListMessage extends DeviceMessage {

    public LinkedList<ConnectionRequest> presets;

    public PresetListMessage(LinkedList<ConnectionRequest> presets) {
        this.presets = presets;
    }

    @Override
    public final Object getMsgContent() {
        return presets;
    }

    @Override
    public final int getMessageId() {
        return 13;
    }
}
