/*
 * A step is started once, given replies through handleResp, and polled through its state queries
 * to decide whether it still waits, whether it succeeded, and whether the next step may begin.
 */
package protocol;

/**
 * One step of a PEQ exchange, run by PeqManager from PeqData.pendingWrites: it sends its
 * request on start and takes the replies until it is completed.
 */
public interface PeqExchangeStep {
    /**
     * Sends the step's request; the replies later given to handleResp answer it.
     */
    void start();

    /** True while the step waits for a reply. */
    boolean isWaitingResp();

    /** Takes a reply: the whole packet, the command id from bytes 4 and 5, and the type byte. */
    void handleResp(byte[] packet, int length, byte type);

    /** True once a reply was taken. */
    boolean isResponded();

    /** True when the reply reported success. */
    boolean isStageOk();

    /** True when the step is done and the next one may start. */
    boolean isCompleted();

    /** The step's name, for logs. */
    String describeStage();
}
