/*
 * One EQ band, kept both as floats and as packed 4-byte ints scaled by 100. The float constructor
 * derives q as frequency over bandwidth (1000 over 250 gives 4.0, packed as 400) and stamps
 * version 2. The byte constructor unpacks an 18-byte slice and divides by 100 to restore the
 * floats.
 */
package device;

import util.ByteUtils;

/**
 * Packed form is 18 bytes: type, version, then frequency, gain, bandwidth and q as 4-byte ints at
 * offsets 2, 6, 10 and 14.
 */
public final class PeqBand {

    public byte type;

    public byte version;

    public byte[] frequencyBytes;
    public float frequency;

    public byte[] gainBytes;
    public float gain;

    public byte[] bandwidthBytes;
    public float bandwidth;

    public byte[] qBytes;
    public float q;

    public PeqBand(float frequency, float bandwidth, float gain, byte bandType)
    {
        this.frequency = frequency;
        this.bandwidth = bandwidth;
        this.gain = gain;
        // A zero bandwidth gives Infinity or NaN. The int casts below then turn these into
        // Integer.MAX_VALUE or 0.
        this.q = frequency / bandwidth;

        type = bandType;
        // Bands read from bytes keep whatever version they carried instead.
        version = (byte)2;

        // Values are scaled by 100 and truncated, so two decimals survive. For example, 2.5
        // becomes 250 and reads back as 2.5.
        frequencyBytes = ByteUtils.intToBytes((int)(frequency * 100.0F));
        // The float-to-int cast truncates toward zero and saturates: gain -3.5 packs as -350, and
        // a value past about 21.4 million packs as Integer.MAX_VALUE.
        gainBytes = ByteUtils.intToBytes((int)(gain * 100.0F));
        bandwidthBytes = ByteUtils.intToBytes((int)(bandwidth * 100.0F));
        qBytes = ByteUtils.intToBytes((int)(q * 100.0F));
    }

    /**
     * Needs at least 18 bytes, or arraycopy throws IndexOutOfBoundsException.
     */
    public PeqBand(byte[] packed)
    {
        type = packed[0];
        version = packed[1];

        frequencyBytes = new byte[4];
        System.arraycopy(packed, 2, frequencyBytes, 0, 4);

        gainBytes = new byte[4];
        System.arraycopy(packed, 6, gainBytes, 0, 4);

        bandwidthBytes = new byte[4];
        System.arraycopy(packed, 10, bandwidthBytes, 0, 4);

        qBytes = new byte[4];
        System.arraycopy(packed, 14, qBytes, 0, 4);

        // Dividing in double and then narrowing undoes the scaling, so a packed 1250 reads back as
        // 12.5.
        frequency = (float) (ByteUtils.bytesToInt(frequencyBytes) / 100.0);
        gain = (float) (ByteUtils.bytesToInt(gainBytes) / 100.0);
        bandwidth = (float) (ByteUtils.bytesToInt(bandwidthBytes) / 100.0);
        q = (float) (ByteUtils.bytesToInt(qBytes) / 100.0);
    }
}
