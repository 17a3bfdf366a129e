/*
 * Runs one agent-side step of a PEQ write, choosing its request by step number. For the
 * group-table read it rewrites the reply through withGroup into PeqData's send buffer, the buffer
 * whose sendBuffer field PeqStageCommand step 3 writes.
 */
package protocol;

import command.QueuedCommand;
import peq.PeqManager;
import util.ByteUtils;

/**
 * PEQ step on the agent (PeqManager's writes): step 0 reloads the slot's coefficients just written,
 * so that the earbuds use them; step 1 reads the group table for a save of the slot's coefficients
 * (sendPeqGroups), adding the slot's group at its end when the table has none; step 2 writes the
 * slot's UI data (sendUiData).
 */
public class PeqQueryCommand extends QueuedCommand {
    public final int step;
    public final int coefficientKey;

    public PeqQueryCommand(PeqManager manager, int step) {
        super(manager);
        this.step = step;
        // Computed once at construction, so later changes to coefKeyBytes do not affect this
        // command.
        this.coefficientKey = key(manager.peqData.coefKeyBytes);
        if (step == 2) {
            // Only step 2 registers a write, with the values uiDataKey and uiDataBuffer hold at
            // construction time.
            writes(manager.peqData.uiDataKey, manager.peqData.uiDataBuffer);
        }
    }

    @Override
    protected byte[] request() {
        switch (step) {
            case 0:
                return reload(coefficientKey);
            case 1:
                return read(GROUP_TABLE);
            // Any step number other than 0 and 1 returns writeRequest, though only step 2
            // registered a write.
            default:
                return writeRequest();
        }
    }

    @Override
    protected boolean onReply(byte[] payload) {
        if (step != 1) {
            // Only step 1 has its own reply handling; the other steps use QueuedCommand's.
            return super.onReply(payload);
        }
        manager.peqData.setSendBuffer(withGroup(record(payload), coefficientKey));
        return true;
    }

    /**
     * The group table with a group for the coefficient key: as it is when a group's first entry
     * names the key, else with a group of one entry (0, 0, the key) added at its end.
     */
    public static byte[] withGroup(byte[] table, int key) {
        // A table shorter than 2 bytes counts as having no groups.
        int count = table.length < 2 ? 0 : ByteUtils.bytesToInt(table[1], table[0]);
        int offset = 2;
        // Each group holds a two-byte entry count and then 4 bytes per entry, with the first
        // entry's key at offsets 4 and 5. Example: a group of 1 entry advances the offset by 1 × 4
        // + 2 = 6, so groups start at 2, 8 and so on. The loop also stops once a key would run
        // past the table's end.
        for (int n = 0; n < count && offset + 5 < table.length; n++) {
            if (ByteUtils.bytesToInt(table[offset + 5], table[offset + 4]) == key) {
                return table;
            }
            offset += ByteUtils.bytesToInt(table[offset + 1], table[offset]) * 4 + 2;
        }
        byte[] keyBytes = ByteUtils.shortToBytes((short) key);
        // Appends one group: count bytes 1 and 0, then 0, 0 and the key. A table shorter than 2
        // bytes is replaced by a two-byte zero header first.
        byte[] grown = join(table.length < 2 ? new byte[2] : table, new byte[]{1, 0, 0, 0, keyBytes[0], keyBytes[1]});
        byte[] countBytes = ByteUtils.shortToBytes((short) (count + 1));
        // The header is overwritten with count + 1, the groups counted above plus the one just
        // added.
        grown[0] = countBytes[0];
        grown[1] = countBytes[1];
        return grown;
    }
}
