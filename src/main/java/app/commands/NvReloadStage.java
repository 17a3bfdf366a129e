/*
 * Queues one request, records it in pending under stageName, and reads the reply according to
 * type. A type 0 reply carries a status in bytes 6 and 7 and, when that status is 1, a setting
 * byte at 8, which is passed to dispatchMultiAi. A type 1 reply only passes its status to
 * dispatchWriteResult. The side code reported is the partner's when isRelay is set and the agent's
 * otherwise.
 */
package app.commands;

import app.mmi.AbstractMmiStage;
import app.mmi.MmiManager;
import app.request.MmiRequest;
import role.Side;
import util.ByteUtils;

/**
 * Type 0 sends 0xA00 with a 4-byte payload. Type 1, from the two-argument constructor, sends 0xA09
 * with nvKey.
 */
public class NvReloadStage extends AbstractMmiStage {

    /**
     * Set once by the constructor used, and selects the branch in both build and onPacket.
     */
    public final int type;

    /**
     * Read only by the type 1 build path.
     */
    public short nvKey = (short) 0xf2ea;


    public NvReloadStage(MmiManager mgr) {
        super(mgr);

        this.type = 0;

        this.commandId = 0xA00;
        this.expectedSub = 0x5b;
    }

    /**
     * Selects type 1. The stage name is set only in this constructor.
     */
    public NvReloadStage(MmiManager mgr, int id) {
        super(mgr);

        this.type = 1;

        this.stageName = "MmiStageReloadNv";
        this.commandId = 0xA09;
        this.expectedSub = 0x5b;
    }



    @Override public void build() {

        switch (this.type) {

            case 1:

                // nvKey is read at build time, so a subclass can change it first.
                byte[] payload = ByteUtils.shortToBytes(nvKey);

                MmiRequest request = new MmiRequest((byte) 90, this.commandId, payload);
                this.queue.offer(request);
                this.pending.put(this.stageName, request);
                return;
            default:

                // The key 0xf2ea comes first, then the size 100, each as the two bytes from
                // shortToBytes.
                byte[] keyBytes = ByteUtils.shortToBytes((short) 0xf2ea);
                byte[] sizeBytes = ByteUtils.shortToBytes((short) 100);

                byte[] readPayload = new byte[4];
                readPayload[0] = keyBytes[0];
                readPayload[1] = keyBytes[1];
                readPayload[2] = sizeBytes[0];
                readPayload[3] = sizeBytes[1];

                MmiRequest job = new MmiRequest((byte) 90, 0xA00, readPayload);
                this.queue.offer(job);
                this.pending.put(this.stageName, job);

                return;

        }
    }

    @Override public final void onPacket(int commandCode, byte[] response
            , byte responseStatus, int responseSub) {

        switch (this.type) {
            case 1:

                // Listeners get responseStatus whatever its value, but only 0 marks the stage succeeded.
                this.dispatcher.dispatchWriteResult(
                        this.isRelay ? Side.PARTNER.code : Side.AGENT.code
                        , responseStatus);

                if (responseStatus == 0) {

                    this.succeeded = true;
                    this.lastStatus = 0;
                }

                return;


        }




        ByteUtils.toHexString(response);

        // Type 0 accepts only replies to 0x0a00 and ignores any other command.
        if (commandCode != 0x0a00)
            return;

        // Reads bytes 6 and 7, so the reply must hold at least 8 bytes.
        short status = (short) ByteUtils.bytesToInt(response[7], response[6]);
        // A zero status is accepted at any length, but a nonzero status only in a reply of exactly
        // 9 bytes. Example: status 1 in a 9-byte reply reports setting byte 8, while status 0
        // reports false with 0xFF.
        if (status != 0 && response.length != 9) {
            return;
        }

        if (status == 0x0001) {
            byte setting = response[8];
            this.dispatcher.dispatchMultiAi(this.isRelay ? Side.PARTNER.code : Side.AGENT.code
                    , true, setting);
        }
        else
            this.dispatcher.dispatchMultiAi(
                    this.isRelay ? Side.PARTNER.code : Side.AGENT.code
                    , false
                    , (byte) 0xFF);

        // Reached by every 0x0a00 reply that passes the length check, including those with status
        // 0.
        this.succeeded = true;

        this.lastStatus = 0;


    }
}
