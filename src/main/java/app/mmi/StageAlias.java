/*
 * Forwards every MmiStage query and action to the one stage fixed at construction and keeps no
 * state of its own; only getStageName answers by itself.
 */
package app.mmi;

/**
 * A step under the name AB155xDeviceController queues (its app.mmi step names), run by the stage that
 * does the same step (app.commands, which DeviceController queues): every MmiStage call goes to that
 * stage, which also hands itself to the transport. The name MmiManager reports when the step
 * completes or fails is this class's simple name, the one the controller's onCommandDone matches.
 */
public abstract class StageAlias implements MmiStage {

    /** The stage that does the step. */
    public final MmiStage stage;

    /**
     * A null stage is stored as it is, and every forwarded call would then throw a
     * NullPointerException.
     */
    protected StageAlias(MmiStage stage) {
        this.stage = stage;
    }

    @Override
    public boolean isActive() {
        return stage.isActive();
    }

    @Override
    public boolean advance() {
        return stage.advance();
    }

    @Override
    public String getStageName() {
        // getClass() gives the runtime subclass, so a FitTestStage reports "FitTestStage" and
        // never the wrapped stage's own name.
        return getClass().getSimpleName();
    }

    @Override
    public boolean matchesResponse(byte[] data, int op, int sub) {
        // The wrapped stage alone decides which replies belong to the step.
        return stage.matchesResponse(data, op, sub);
    }

    @Override
    public void onResponse(byte[] data, int op, int sub) {
        stage.onResponse(data, op, sub);
    }

    @Override
    public boolean isSucceeded() {
        return stage.isSucceeded();
    }

    @Override
    public boolean isReady() {
        return stage.isReady();
    }

    @Override
    public boolean isFinished() {
        return stage.isFinished();
    }

    @Override
    public void start() {
        stage.start();
    }
}
