package app.message;

import java.util.LinkedList;

import connection.ConnectionRequest;

/**
 * Carries the preset list as its content with the fixed message id 13, whatever the inherited
 * messageId field holds.
 */
public final class PresetListMessage extends Message2 {

    public LinkedList<ConnectionRequest> presets;

    public PresetListMessage(LinkedList<ConnectionRequest> eqCategories) {
        this.presets = eqCategories;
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
