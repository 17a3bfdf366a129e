package app.commands;

import app.mmi2.MmiManager;
import app.request.MmiRequest;
import java.io.ByteArrayOutputStream;

/**
 * Sends first, second and third as a three-byte payload, in that order.
 */
public final class SetTripleParams extends MmiStage {
    public byte first;
    public byte second;
    public byte third;

    public SetTripleParams(MmiManager manager, byte first, byte second, byte third) {
        super(manager);
        this.commandId = 11265;
        this.responseType = 91;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void buildRequest() {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.write(this.first);
        stream.write(this.second);
        stream.write(this.third);
        byte[] data = stream.toByteArray();
        MmiRequest request = new MmiRequest((byte) 90, this.commandId, data);
        this.requestQueue.offer(request);
        this.requestMap.put(this.name, request);
    }

    /**
     * The reply content is ignored. succeeded and result are not set here.
     */
    @Override
    public final void handleResponse(int responseId, byte[] data, byte status, int extra) {
        this.logger.getClass();
        ((MmiRequest) this.requestMap.get(this.name)).getClass();
    }
}
