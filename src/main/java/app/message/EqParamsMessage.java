package app.message;

import java.util.LinkedList;

/**
 * Carries the EQ filter list with the fixed message id 4, whatever the inherited messageId field
 * holds.
 */
public final class EqParamsMessage extends DeviceMessage {

    public LinkedList<EqFilterParam> filterParams;

    public EqParamsMessage(LinkedList<EqFilterParam> filterParams) {
        // The controllers pass the ANC state they keep changing: the message keeps it as it is now.
        this.filterParams = new LinkedList<>();
        for (EqFilterParam param : filterParams) {
            this.filterParams.add(param.copy());
        }
    }

    @Override
    public final Object getMsgContent() {
        return filterParams;
    }

    @Override
    public final int getMessageId() {
        return 4;
    }
}
