package device;

import util.ByteUtils;

/**
 * Packed form is 18 bytes: type, version, then width, depth, height and aspect as 4-byte ints at
 * offsets 2, 6, 10 and 14.
 */
public final class SensorReading {

    public byte type;

    public byte version;

    public byte[] widthBytes;
    public float width;

    public byte[] depthBytes;
    public float depth;

    public byte[] heightBytes;
    public float height;

    public byte[] aspectBytes;
    public float aspectRatio;

    public SensorReading(float width, float height, float depth, byte sensorType)
    {
        this.width = width;
        this.height = height;
        this.depth = depth;
        // A zero height gives Infinity or NaN. The int casts below then turn these into
        // Integer.MAX_VALUE or 0.
        this.aspectRatio = width / height;

        type = sensorType;
        version = (byte)2;

        // Values are scaled by 100 and truncated, so two decimals survive. For example, 2.5
        // becomes 250 and reads back as 2.5.
        widthBytes = ByteUtils.intToBytes((int)(width * 100.0F));
        depthBytes = ByteUtils.intToBytes((int)(depth * 100.0F));
        heightBytes = ByteUtils.intToBytes((int)(height * 100.0F));
        aspectBytes = ByteUtils.intToBytes((int)(aspectRatio * 100.0F));
    }

    /**
     * Needs at least 18 bytes, or arraycopy throws IndexOutOfBoundsException.
     */
    public SensorReading(byte[] packed)
    {
        type = (byte)packed[0];
        version = (byte)packed[1];

        widthBytes = new byte[4];
        System.arraycopy(packed, 2, widthBytes, 0, 4);

        depthBytes = new byte[4];
        System.arraycopy(packed, 6, depthBytes, 0, 4);

        heightBytes = new byte[4];
        System.arraycopy(packed, 10, heightBytes, 0, 4);

        aspectBytes = new byte[4];
        System.arraycopy(packed, 14, aspectBytes, 0, 4);

        width = (float) (ByteUtils.bytesToInt(widthBytes) / 100.0);
        depth = (float) (ByteUtils.bytesToInt(depthBytes) / 100.0);
        height = (float) (ByteUtils.bytesToInt(heightBytes) / 100.0);
        aspectRatio = (float) (ByteUtils.bytesToInt(aspectBytes) / 100.0);
    }
}
