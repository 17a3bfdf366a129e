package app.message;

import java.io.Serializable;

/**
 * Serializes as an empty object, unless it carries a fit test's results.
 */
public final class EmptyPayload implements Serializable {

    /** A fit test's result for the left and the right earbud (0 when not a fit test's). */
    public byte leftResult;
    public byte rightResult;

    public EmptyPayload() {
    }
}
