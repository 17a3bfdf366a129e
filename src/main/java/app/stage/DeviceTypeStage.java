/*
 * Builds on CommonStage: the constructor fixes the expected reply before start calls
 * enqueueCommand. handleResponse marks success itself by setting resultCode to zero, which
 * onResponse then turns into succeeded, so the listeners are called only for a reply long enough
 * to hold the type byte.
 */
package app.stage;

import app.control.ControlListener;
import app.control.ControlSession;
import app.request.MmiRequest;
import util.ByteUtils;

/**
 * Asks for the device type with one 0x5A request expecting event 0x0A00 of packetType 0x5B. The byte
 * at offset 8 of the reply goes to every registered listener.
 */
public final class DeviceTypeStage extends CommonStage {

    public DeviceTypeStage(ControlSession controller) {
        super(controller);

        name = "CommonStageGetDeviceType";
        expectedType = 0x0A00;
        expectedPacketType = 0x5B;
    }

    @Override
    public final void enqueueCommand() {
        // NV key
        byte[] keyBytes = {(byte) 0xB0, (byte) 0xF2};

        // The 1000 read length follows the two key bytes, giving a four-byte payload.
        byte[] sizeBytes = ByteUtils.shortToBytes((short) 1000);

        byte[] payload = new byte[]{
                keyBytes[0], keyBytes[1],
                sizeBytes[0], sizeBytes[1]
        };

        final MmiRequest req = new MmiRequest((byte) 0x5A, expectedType, payload);
        pendingCommands.offer(req);
        sentCommands.put(name, req);
    }


    @Override
    public final void handleResponse(int eventType, byte[] payload, byte resultCode, final int packetType) {
        ByteUtils.checkBytes(payload);

        // onResponse already filters on expectedType, so only 0x0A00 replies get here.
        if (eventType != 0x0A00) return;

        final int offset = 8;
        // A reply of eight bytes or fewer has no type byte; returning keeps the resultCode that
        // onResponse read at offset 6, and that value then decides success.
        if (payload.length < offset + 1) return;

        final byte type = payload[offset];

        this.succeeded = true;
        this.resultCode = 0;

        ByteUtils.toHexString(type);

        for (final ControlListener controlListener : registry.listeners.values()) {
            if (controlListener != null) {
                controlListener.onDeviceType(type);
            }
        }
    }
}
