/*
 * Serializable EQ settings that Gson maps under the keys in the annotations, with the filter bands
 * held as a list of nested BandParam entries.
 */
package app.message;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.LinkedList;

public final class EqPayload implements Serializable {

    @SerializedName("index")
    public int index = -1;

    @SerializedName("sampleRate")
    public int sampleRate = 44100;

    @SerializedName("leftGain")
    public float leftGain = 0;

    @SerializedName("bandCount")
    public float bandCount;

    /**
     * Left null until filled; with default settings Gson then omits this key when writing.
     */
    @SerializedName("allSampleRates")
    public int[] allSampleRates = null;

    @SerializedName("iirParams")
    public LinkedList<BandParam> iirParams;

    public EqPayload() {
    }

    /**
     * One IIR band, given as a frequency, a Q value and a gain.
     */
    public static final class BandParam implements Serializable {

        @SerializedName("frequency")
        public float frequency;

        @SerializedName("qValue")
        public float qValue;

        @SerializedName("gainValue")
        public float gainValue;

        public BandParam() {
        }
    }
}
