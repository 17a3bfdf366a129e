package app.stage;

import app.control.ControlListener;
import app.control.ControlSession;
import app.request.MmiRequest;
import util.ByteUtils;

/**
 * Asks for the device type with one 0x5A request expecting event 0x0A00 of length 0x5B. The byte
 * at offset 8 of the reply goes to every registered listener.
 */
public final class DeviceTypeStage extends CommonStage {

    public DeviceTypeStage(ControlSession controller) {
        super(controller);

        name = "CommonStageGetDeviceType";
        expectedType = 0x0A00;
        expectedLength = 0x5B;
    }

    @Override
    public final void enqueueCommand() {
        // Mmi Header
        byte[] mmiHeader = {(byte) 0xB0, (byte) 0xF2};

        byte[] mmiLength = ByteUtils.shortToBytes((short) 1000);

        byte[] payload = new byte[]{
                mmiHeader[0], mmiHeader[1],
                mmiLength[0], mmiLength[1]
        };

        final MmiRequest req = new MmiRequest((byte) 0x5A, expectedType, payload);
        pendingCommands.offer(req);
        sentCommands.put(name, req);
    }


    @Override
    public final void handleResponse(int expectedEventType, byte[] payload, byte resultCode, final int length) {
        ByteUtils.checkBytes(payload);

        if (expectedEventType != 0x0A00) return;

        final int offset = 8;
        // Payloads shorter than 9 bytes are ignored, leaving the result taken from the status
        // byte.
        if (payload.length < offset + 1) return;

        final byte type = payload[offset];

        // Any reply that holds a type byte counts as success, whatever status byte was read
        // before.
        this.succeeded = true;
        this.resultCode = 0;

        ByteUtils.toHexString(type);

        for (final ControlListener controlListener : manager.listeners.values()) {
            if (controlListener != null) {
                controlListener.onDeviceType(type);
            }
        }
    }
}
