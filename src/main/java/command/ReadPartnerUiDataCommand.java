package command;

import peq.PeqManager;

/** PEQ step: ReadUiDataCommand on the partner. */
public class ReadPartnerUiDataCommand extends ReadUiDataCommand {
    public ReadPartnerUiDataCommand(PeqManager manager, byte[] portBytes, int offset) {
        super(manager, portBytes, offset);
        this.toPartner = true;
    }
}
