package app.message;

import com.google.gson.annotations.SerializedName;
import com.lorvevel.sdk.api.message.LorvevelAncSettings;

import java.io.Serializable;

/**
 * One EQ filter band in JSON form. lowValue, highValue, rawData, bandIndex and enabled have no
 * SerializedName and keep their field names as keys.
 */
public final class EqFilterParam extends LorvevelAncSettings implements Serializable {

    @SerializedName("filter")
    public int filterType;

    @SerializedName("gain")
    public double gain;

    public double lowValue;

    public double highValue;

    @SerializedName("ancMode")
    public int ancMode = 0;

    public byte[] rawData;
    public int bandIndex;
    public boolean enabled;

    /** The ANC mode's index as Lorvevel's ANC status entry gives it: the filter type. */
    @Override
    public final int getModeIndex() {
        return filterType;
    }

    /** A copy of this band, as it is now. */
    public final EqFilterParam copy() {
        EqFilterParam copy = new EqFilterParam();
        copy.filterType = filterType;
        copy.gain = gain;
        copy.lowValue = lowValue;
        copy.highValue = highValue;
        copy.ancMode = ancMode;
        copy.rawData = rawData;
        copy.bandIndex = bandIndex;
        copy.enabled = enabled;
        return copy;
    }

    /**
     * Returns the value that applies to the given filter type.
     */
    public final double getValueForType(int type) {
        // Types 1, 2, 3 and 7 use lowValue and types 4 to 6 use highValue. Any other type gives
        // 0.0.
        switch (type) {
            case 1: return lowValue;
            case 2: return lowValue;
            case 3: return lowValue;
            case 7: return lowValue;
            case 4: return highValue;
            case 5: return highValue;
            case 6: return highValue;
            default: return 0.0;
        }
    }
}
