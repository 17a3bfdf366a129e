package app.commands;

import app.mmi2.MmiManager;
import app.packet.PrefixedPacket;
import app.request.MmiRequest;

public class PayloadCommand extends MmiStage {
    public byte[] payload;
    /**
     * Passed to PrefixedPacket together with the payload.
     */
    public int prefix = 57824;

    public PayloadCommand(MmiManager manager, byte[] payload) {
        super(manager);
        this.commandId = 2561;
        this.responseType = 91;
        this.payload = payload;
        this.isWrite = true;
        this.retryCount = 3;
    }

    /**
     * Leaves retryCount at its inherited value. PayloadCommandRelay uses this constructor and sets
     * retryCount itself.
     */
    public PayloadCommand(MmiManager manager, byte[] payload, int marker) {
        super(manager);
        this.commandId = 2561;
        this.responseType = 91;
        this.payload = payload;
        this.isWrite = true;
    }

    @Override
    public final void handleResponse(int responseId, byte[] data, byte status, int extra) {
        this.logger.getClass();
        ((MmiRequest) this.requestMap.get(this.name)).getClass();
        // Any reply restores manager.timeoutMs to 1000 after buildRequest raised it.
        this.manager.timeoutMs = 1000;
    }

    public void addRequest(MmiRequest request) {
        this.requestQueue.offer(request);
        this.requestMap.put(this.name, request);
    }

    @Override
    public final void buildRequest() {
        addRequest(new PrefixedPacket(this.payload, this.prefix));
        // The manager timeout stays at 5000 until a reply arrives.
        this.manager.timeoutMs = 5000;
    }
}
