package app.message;

import java.io.Serializable;

/**
 * Has no fields, so it serializes as an empty object.
 */
public final class EmptyPayload implements Serializable {

    public EmptyPayload() {
    }
}
