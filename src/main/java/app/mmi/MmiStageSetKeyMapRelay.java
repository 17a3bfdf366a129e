/*
 * Sends the same key-map write through the relay. The outer command is 3329 with sub 93, and the
 * inner command is 2561 with sub 91. onResponse unwraps the inner packet from byte 8, and isRelay
 * makes encodeCommands keep the opposite id parity and onPacket report PARTNER.
 */
package app.mmi;

import store.GestureStore;
import app.request.MmiRequest;
import app.relay.QueuedPacket;

/**
 * Stage for setting key maps over relay.
 */
public final class MmiStageSetKeyMapRelay extends MmiStageSetKeyMap {

    /**
     * Creates a new MmiStageSetKeyMapRelay instance.
     *
     * @param session the session value.
     */
    public MmiStageSetKeyMapRelay(MmiManager session) {
        super(session);
        this.stageName = "MmiStageSetKeyMapRelay";
        this.commandId = 3329;
        this.expectedSub = 93;
        this.relayCommandId = 2561;
        this.relaySub = 91;
        this.isRelay = true;
    }

    /**
     * Executes the build operation.
     */
    @Override
    public final void build() {
        byte[] mapPayload = this.encodeCommands(GestureStore.pending);
        byte[] packet = new byte[mapPayload.length + 2];
        packet[0] = (byte) 0xE7;
        packet[1] = (byte) 0xF2;
        System.arraycopy(mapPayload, 0, packet, 2, mapPayload.length);
        MmiRequest mmiReq = new MmiRequest((byte) 90, relayCommandId, packet);
        // The relay payload is wrapped with the session's relay destination or a default one. The
        // result still fits the MmiRequest queue and is the object that onPacket later reads from
        // pending.
        QueuedPacket q = wrap(mmiReq);
        queue.offer(q);
        pending.put(stageName, q);
    }
}
