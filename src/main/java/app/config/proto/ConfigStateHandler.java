/*
 * Contract for a component with one reset action and four boolean state queries.
 */
package app.config.proto;

public interface ConfigStateHandler {
    void reset();

    boolean isReady();

    boolean isEnabled();

    boolean isRunning();

    boolean isDone();

}
