/*
 * Serializable record of one EQ category, with its id, an int status and the EqPayload holding its
 * settings.
 */
package app.message;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class EqCategory implements Serializable {

    @SerializedName("categoryId")
    public int categoryId;

    @SerializedName("status")
    public int status;

    @SerializedName("eqPayload")
    public EqPayload eqPayload;

    public EqCategory() {
    }
}
