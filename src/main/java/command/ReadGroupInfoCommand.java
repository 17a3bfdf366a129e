/*
 * Reads the record under the portBytes key and decodes 18 bytes of it, from offset on, into
 * PeqData.groupSetting. A record that is too short stores null there and fails the step.
 */
package command;

import device.GroupSetting;
import peq.PeqManager;
import util.ByteUtils;

import java.util.Arrays;

/**
 * PEQ step (LorvevelEqController's reorder): reads a custom slot's group info (the PeqData port
 * bytes' key, 0xEF10 + slot) into PeqData.groupSetting, from the given offset of the record:
 * category, position and sample rates (four bytes each), band count (two), gain x 100 (four).
 */
public class ReadGroupInfoCommand extends QueuedCommand {
    public final byte[] portBytes;
    public final int offset;

    public ReadGroupInfoCommand(PeqManager manager, byte[] portBytes, int offset) {
        super(manager);
        // Cloned, so a later setPort on PeqData does not change which record a queued step reads.
        this.portBytes = portBytes.clone();
        this.offset = offset;
    }

    @Override
    protected byte[] request() {
        return read(key(portBytes));
    }

    @Override
    protected boolean onReply(byte[] payload) {
        manager.peqData.groupSetting = toGroupInfo(record(payload), offset);
        return manager.peqData.groupSetting != null;
    }

    /** The group info a record holds from offset on; null when it is too short. */
    public static GroupSetting toGroupInfo(byte[] record, int offset) {
        // The 18 bytes are three ints, the two-byte band count and the gain int, so with offset 2
        // the record needs 20 bytes.
        if (record.length < offset + 18) {
            return null;
        }
        GroupSetting info = new GroupSetting();
        info.categoryId = ByteUtils.bytesToInt(Arrays.copyOfRange(record, offset, offset + 4));
        info.position = ByteUtils.bytesToInt(Arrays.copyOfRange(record, offset + 4, offset + 8));
        info.sampleRate = ByteUtils.bytesToInt(Arrays.copyOfRange(record, offset + 8, offset + 12));
        // The band count is two bytes only, low at offset + 12, then cast to short.
        info.bandCount = (short) ByteUtils.bytesToInt(record[offset + 13], record[offset + 12]);
        info.scaledGain = ByteUtils.bytesToInt(Arrays.copyOfRange(record, offset + 14, offset + 18));
        return info;
    }
}
