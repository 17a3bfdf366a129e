package app.commands;

import app.mmi2.MmiEventDispatcher;
import app.mmi2.MmiEventListener;
import app.mmi2.MmiManager;
import app.request.MmiRequest;
import role.Side;

public class SetRoleState extends MmiStage {
    public byte state;

    public SetRoleState(MmiManager manager, byte state) {
        super(manager);
        this.state = state;
        this.commandId = 2561;
        this.responseType = 91;
    }

    @Override
    public void buildRequest() {
        // The payload is 234, 242, then the state byte. SetRoleStateRelay sends the same three
        // bytes.
        byte[] data = {(byte) 234, (byte) 242, this.state};
        MmiRequest request = new MmiRequest((byte) 90, this.commandId, data);
        this.requestQueue.offer(request);
        this.requestMap.put(this.name, request);
    }

    @Override
    public final void handleResponse(int responseId, byte[] data, byte status, int extra) {
        // The reply is not inspected. Any reply, whatever its id or status, ends the session for
        // listeners and marks the stage successful.
        this.logger.getClass();
        MmiEventDispatcher eventDispatcher = this.dispatcher;
        byte side = (this.relay ? Side.PARTNER : Side.AGENT).code;
        for (MmiEventListener listener : eventDispatcher.listeners.values()) {
            if (listener != null) {
                listener.onSessionEnd();
            }
        }
        ((MmiRequest) this.requestMap.get(this.name)).getClass();
        this.succeeded = true;
        this.result = 0;
    }
}
