/*
 * Writes the group table to the agent as a keyed record: writeKey names GROUP_TABLE, and
 * writeRecord fetches the table from peqData each time it is asked, not when the command is built.
 */
package protocol;

import command.QueuedCommand;
import peq.PeqManager;

/**
 * PEQ step (PeqManager's saves, reorders and LorvevelEqController's delete): writes the group table
 * as PeqData's send buffer holds it when the step runs, to the agent.
 */
public class WriteGroupTableCommand extends QueuedCommand {
    public WriteGroupTableCommand(PeqManager manager) {
        super(manager);
    }

    @Override
    public int writeKey() {
        return GROUP_TABLE;
    }

    @Override
    public byte[] writeRecord() {
        byte[] table = manager.peqData.getSendBuffer();
        // A null send buffer becomes a zero-length record, so writeRecord never returns null.
        return table == null ? new byte[0] : table;
    }

    @Override
    protected byte[] request() {
        return writeRequest();
    }
}
