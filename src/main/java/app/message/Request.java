package app.message;

import java.io.Serializable;

/**
 * Carries no fields, so every instance is alike.
 */
public final class Request implements Serializable {

    public Request() {

    }

    public Request(int face) {

    }
}
