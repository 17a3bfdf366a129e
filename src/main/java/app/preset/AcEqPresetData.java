/*
 * Mutable value object for an EQ preset entry, with equality, hashing and text built from all four
 * fields.
 */
package app.preset;

import kotlin.jvm.internal.Intrinsics;

public final class AcEqPresetData {
    public boolean isCurrentPresetId;
    public String presetName;
    public int presetImage;
    public int presetPos;

    /**
     * Arguments run image, position, name, and every new entry starts with isCurrentPresetId
     * false.
     */
    public AcEqPresetData(int presetImage, int presetPos, String presetName) {
        this.presetName = presetName;
        this.presetImage = presetImage;
        this.isCurrentPresetId = false;
        this.presetPos = presetPos;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AcEqPresetData)) {
            return false;
        }
        AcEqPresetData acEqPresetData = (AcEqPresetData) other;
        // presetName is compared null-safely and the other three fields by value, so two entries
        // differing only in the current flag are unequal.
        return Intrinsics.areEqual(this.presetName, acEqPresetData.presetName) && this.presetImage == acEqPresetData.presetImage && this.isCurrentPresetId == acEqPresetData.isCurrentPresetId && this.presetPos == acEqPresetData.presetPos;
    }

    @Override
    public final int hashCode() {
        // Requires a non-null presetName. Folds name, image, current flag and position with
        // multiplier 31, the same fields equals uses, so equal entries hash alike.
        int result = this.presetName.hashCode() * 31;
        result = (Integer.hashCode(this.presetImage) + result) * 31;
        result = (result + (this.isCurrentPresetId ? 1 : 0)) * 31;
        return Integer.hashCode(this.presetPos) + result;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("AcEqPresetData(presetName=");
        builder.append(this.presetName);
        builder.append(", presetImage=");
        builder.append(this.presetImage);
        builder.append(", isCurrentPresetId=");
        builder.append(this.isCurrentPresetId);
        builder.append(", presetPos=");
        builder.append(this.presetPos);
        builder.append(')');
        return builder.toString();
    }
}
