/*
 * A field-by-field holder that ReadGroupInfoCommand.toGroupInfo fills, where the -1 defaults tell
 * an unset field from a read 0.
 */
package device;

/**
 * A custom PEQ group's settings as the earbuds keep them (its UI data): category, position in the
 * list, sample rate (in Hz, or below 8000 a mask of rates), band count and gain x 100.
 * Every field starts at -1 rather than 0.
 */
public final class GroupSetting {

    public int categoryId = -1;

    public int position = -1;

    public int sampleRate = -1;

    public short bandCount = -1;

    public int scaledGain = -1;

}
