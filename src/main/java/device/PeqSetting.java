/*
 * A PEQ preset made of a type byte, four header bytes and a band list, built either by parsing a
 * packed batch or from PeqBand objects with type 1 and a zero header. gain starts at -12.0, and
 * neither constructor changes it.
 */
package device;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public final class PeqSetting {

    public byte type;

    public double gain = -12.0D;

    public byte[] header;

    public List<PeqBand> bands;

    /**
     * Layout: type byte, four header bytes, then back-to-back 18-byte bands. For example, 41
     * bytes gives 5 + 2*18, so two bands.
     */
    public PeqSetting(byte[] unpackedReadingBatch)
    {
        type = (byte)unpackedReadingBatch[0];
        // Fewer than 5 bytes throws ArrayIndexOutOfBoundsException, and exactly 5 gives an empty
        // band list.
        header = new byte[]{unpackedReadingBatch[1], unpackedReadingBatch[2], unpackedReadingBatch[3], unpackedReadingBatch[4]};
        bands = new LinkedList<>();

        // Length of size of data for one PeqBand.
        int bandLength = 18;

        int offset = 5;

        for(int i = unpackedReadingBatch.length; offset < i; ++offset) {

            byte[] dst = new byte[bandLength];
            // Each band gets its own 18-byte copy before PeqBand unpacks it.
            System.arraycopy(unpackedReadingBatch, offset, dst, 0, bandLength);

            // Add band to the list
            PeqBand band = new PeqBand(dst);

            bands.add(band);
            // Together with the loop's ++offset, this advances exactly one band. A trailing
            // partial band makes arraycopy throw.
            offset += (bandLength - 1);
        }

    }

    /**
     * The given band objects are used directly, not copied.
     */
    public PeqSetting(PeqBand[] bands){
        this.type = (byte)1;
        this.header = new byte[]{(byte)0, (byte)0, (byte)0, (byte)0};
        // The list is fixed-size and backed by the array, so add or remove throws
        // UnsupportedOperationException.
        this.bands = Arrays.asList(bands);
    }

}
