/*
 * Four outcomes, each keeping a lower-case word in description.
 */
package model;

/**
 * How a device command ended; the description goes into the log lines of the controllers'
 * dispatch methods.
 */
public enum ResponseStatus {
    STATUS_SUCCESS("success"),
    STATUS_FAIL("fail"),
    STATUS_TIMEOUT("timeout"),
    STATUS_CANCEL("cancel");

    /**
     * Fixed per constant when the enum loads; public and final, so it is read directly.
     */
    public final String description;

    ResponseStatus(String description) {
        this.description = description;
    }
}
