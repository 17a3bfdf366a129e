/*
 * build turns devName into a payload and queues a request, and onPacket reads the reply according
 * to type. For type 0 the payload is a length byte followed by devName, which the Side constructor
 * sets to the single byte 0xFF, so 01 FF is sent under 0x1c07. The version text in the reply is
 * stored in session.firmwareVersions under the side code. For type 1 the payload is 0x03 0xF2
 * followed by the UTF-8 name and goes through enqueue, which DeviceNameRelayStage overrides to
 * wrap it. Any type 1 reply fires onDeviceNameWritten.
 */
package app.commands;

import app.mmi.AbstractMmiStage;
import app.mmi.MmiEventListener;
import app.mmi.MmiManager;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import app.request.MmiRequest;
import role.Side;
import util.ByteUtils;

/**
 * Two modes fixed by the constructor: type 0 reads the firmware version for the Side kept in target,
 * and type 1 writes the String name kept in target.
 */
public class FwVersionStage extends AbstractMmiStage {

    /**
     * Set once per constructor, 0 or 1, and chooses the branch in both build and onPacket.
     */
    public final int type;// 1 for DeviceName

    /**
     * Holds a Side for type 0 and a String for type 1.
     */
    public Object target;
    /**
     * For type 0 these are the query bytes. For type 1 they are the encoded name.
     */
    public byte[] devName;

    public FwVersionStage(MmiManager mgr, Side side) {
        super(mgr);

        this.type = 0;
        this.stageName = "00_GetFwVersion";
        this.commandId = 0x1c07;
        this.expectedSub = 0x5d;

        this.target = side;
        this.devName = new byte[] {(byte) 0xFF };
    }

    public FwVersionStage(MmiManager mgr, String newName) throws Exception {
        super(mgr);

        this.type = 1;
        this.target = newName;

        this.devName = newName.getBytes(StandardCharsets.UTF_8);
        // The limit counts encoded bytes, not characters: ten three-byte characters give 30 bytes
        // and pass, eleven give 33 and throw.
        if (devName == null || devName.length > 30) throw new  Exception("invalid device name");

        this.commandId = 0x0a01;
        this.expectedSub = 0x5b;
    }


    @Override public final void build() {

        switch (this.type) {

            case 1:

                byte[] name = this.devName;
                // The payload is two bytes longer than the name, so it holds at most 32 bytes.
                byte[] payload = new byte[2 + name.length];

                payload[0] = (byte)0x03;
                payload[1] = (byte)0xF2;
                System.arraycopy(name, 0, payload, 2, name.length);

                // Goes through the overridable enqueue rather than queuing directly.
                enqueue(payload);

                break;

            default:
                byte[] devName = this.devName;
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                // With the default 0xFF query this length byte is 1.
                byte devNameLength = (byte) devName.length;

                os.write(devNameLength);
                try { os.write(devName); } catch (IOException e) { e.printStackTrace(); }

                byte[] data = os.toByteArray();

                // The command is written here as 0x1c07, so a change to commandId does not alter
                // this request. The payload is attached after construction.
                MmiRequest job = new MmiRequest((byte) 90, 0x1c07, null);
                job.setPayload(data);

                queue.offer(job);
                pending.put(this.stageName, job);
                break;
        }

    }

    @Override public final void onPacket(int commandCode, byte[] response
            , byte status, int responseSub) {

        switch (this.type) {
            case 1:
                byte side = this.isRelay ? Side.PARTNER.code : Side.AGENT.code;

                // Each listener is told without any check of status or contents, and succeeded is
                // left unchanged.
                for (MmiEventListener listener
                        : dispatcher.listeners.values()) {
                    if (listener != null)
                        listener.onDeviceNameWritten();
                }

                return;
        }

        // version record: type at 8, length at 9, bytes from 10
        if (status == 0x00 && response.length > 9 && response[7] == 0x01) {
            byte recordType = response[8];
            int versionLength = response[9] & 0xFF;
            // Example: a 15-byte reply with length 5 passes (15 - 10 = 5) and copies bytes 10 to
            // 14. A length of 6 returns without storing anything.
            if (versionLength > response.length - 10) return;
            byte[] version = new byte[versionLength];
            System.arraycopy(response, 10, version, 0, versionLength);

            // The cast holds only for type 0, where target is the Side given to the constructor.
            Side side = (Side) this.target;
            ByteUtils.toHexString(version);
            // The version bytes are decoded as UTF-8, and each listener's onFwVersionRead then
            // receives the same side code.
            session.firmwareVersions.put(side.code, new String(version, StandardCharsets.UTF_8));

            for (MmiEventListener listener
                    : dispatcher.listeners.values()) {
                if (listener != null)
                    listener.onFwVersionRead(side.code);
            }
        }
    }



    /**
     * Queues the raw request under commandId and records it in pending under stageName. Type 1
     * reaches it from build.
     */
    public void enqueue(byte[] payload) {

        MmiRequest job = new MmiRequest((byte) 90, this.commandId, payload);
        queue.offer(job);
        pending.put(this.stageName, job);

    }
}
