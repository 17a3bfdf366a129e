/*
 * Mutable value object for a categorised EQ preset, with equality, hashing and text built from its
 * name, image, category and current-preset flag.
 */
package app.preset;

import kotlin.jvm.internal.Intrinsics;

public final class LorvevelEqPresetData {
    public int categoryId;
    public boolean isCurrentPresetId;
    public String presetName;
    public int presetImage;

    /**
     * Arguments run image, category, name; isCurrentPresetId always starts false.
     */
    public LorvevelEqPresetData(int presetImage, int categoryId, String presetName) {
        this.presetName = presetName;
        this.presetImage = presetImage;
        this.categoryId = categoryId;
        this.isCurrentPresetId = false;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LorvevelEqPresetData)) {
            return false;
        }
        LorvevelEqPresetData lorvevelEqPresetData = (LorvevelEqPresetData) other;
        // presetName is compared null-safely and the rest by value, so toggling isCurrentPresetId
        // changes equality.
        return Intrinsics.areEqual(this.presetName, lorvevelEqPresetData.presetName) && this.presetImage == lorvevelEqPresetData.presetImage && this.categoryId == lorvevelEqPresetData.categoryId && this.isCurrentPresetId == lorvevelEqPresetData.isCurrentPresetId;
    }

    @Override
    public final int hashCode() {
        // Requires a non-null presetName. Folds name, image and category with multiplier 31 and
        // adds the flag last without multiplying, so a current entry hashes exactly one above an
        // otherwise equal one.
        int result = this.presetName.hashCode() * 31;
        result = (Integer.hashCode(this.presetImage) + result) * 31;
        result = (Integer.hashCode(this.categoryId) + result) * 31;
        return result + (this.isCurrentPresetId ? 1 : 0);
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("LorvevelEqPresetData(presetName=");
        builder.append(this.presetName);
        builder.append(", presetImage=");
        builder.append(this.presetImage);
        builder.append(", categoryId=");
        builder.append(this.categoryId);
        builder.append(", isCurrentPresetId=");
        builder.append(this.isCurrentPresetId);
        builder.append(')');
        return builder.toString();
    }
}
