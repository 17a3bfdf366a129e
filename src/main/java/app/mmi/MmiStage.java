package app.mmi;

/**
 * MMI-layer stage interface.
 * Defines the contract for a discrete control stage.
 */
public interface MmiStage {

    /**
     * Checks if currently active.
     *
     * @return true if active.
     */
    boolean isActive();

    /**
     * Advances state/step.
     *
     * @return true if advanced.
     */
    boolean advance();

    /**
     * Returns the stage name.
     *
     * @return the stage name.
     */
    String getStageName();

    /**
     * Checks raw response matching.
     *
     * @param data incoming byte array.
     * @param op target operation OpCode.
     * @param sub target sub-operation OpCode.
     * @return true if match found.
     */
    boolean matchesResponse(byte[] data, int op, int sub);

    /**
     * Handles incoming packet data.
     *
     * @param data byte array data payload.
     * @param op event operation OpCode.
     * @param sub event sub-operation OpCode.
     */
    void onResponse(byte[] data, int op, int sub);

    /**
     * Checks if last operation succeeded.
     *
     * @return true if succeeded.
     */
    boolean isSucceeded();

    /**
     * Checks if ready for operation.
     *
     * @return true if ready.
     */
    boolean isReady();

    /**
     * Checks if current process is finished.
     *
     * @return true if finished.
     */
    boolean isFinished();

    /**
     * Initiates or starts an operation.
     */
    void start();
}
