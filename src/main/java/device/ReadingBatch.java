package device;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public final class ReadingBatch {

    public byte type;

    public double threshold = -12.0D;

    public byte[] header;

    public List<SensorReading> readings;

    /**
     * Layout: type byte, four header bytes, then back-to-back 18-byte readings. For example, 41
     * bytes gives 5 + 2*18, so two readings.
     */
    public ReadingBatch(byte[] unpackedReadingBatch)
    {
        type = (byte)unpackedReadingBatch[0];
        header = new byte[]{unpackedReadingBatch[1], unpackedReadingBatch[2], unpackedReadingBatch[3], unpackedReadingBatch[4]};
        readings = new LinkedList<>();

        // Length of size of data for one SensorReading.
        int lengthOfSensorReading = 18;

        int offset = 5;

        for(int i = unpackedReadingBatch.length; offset < i; ++offset) {

            byte[] dst = new byte[lengthOfSensorReading];
            System.arraycopy(unpackedReadingBatch, offset, dst, 0, lengthOfSensorReading);

            // Add reading to the list
            SensorReading reading = new SensorReading(dst);

            readings.add(reading);
            // Together with the loop's ++offset, this advances exactly one reading. A trailing
            // partial reading makes arraycopy throw.
            offset += (lengthOfSensorReading - 1);
        }

    }

    public ReadingBatch(SensorReading[] readings){
        this.type = (byte)1;
        this.header = new byte[]{(byte)0, (byte)0, (byte)0, (byte)0};
        // The list is fixed-size and backed by the array, so add or remove throws
        // UnsupportedOperationException.
        this.readings = Arrays.asList(readings);
    }

}
