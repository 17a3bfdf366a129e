/*
 * Serializable value holding one int switch state, which Gson reads and writes under
 * earCanalCompensationOnOff; the getter and setter only read or replace that field.
 */
package app.message;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class EarCanalCompensation implements Serializable {

    @SerializedName("earCanalCompensationOnOff")
    public int compensationState;

    public EarCanalCompensation() {
    }

    public final int getCompensationState() {
        return compensationState;
    }

    public final void setCompensationState(int state) {
        this.compensationState = state;
    }
}
