package app.commands;

import app.mmi.AbstractMmiStage;
import app.mmi2.MmiManager;
import app.request.MmiRequest;
import role.Side;
import util.ByteUtils;

/**
 * Type 0 sends 0xA00 with a 4-byte payload. Type 1, from the two-argument constructor, sends 0xA09
 * with nv_id.
 */
public class NvReloadStage extends AbstractMmiStage {

    public final int type;

    public short nv_id = (short) 0xf2ea;


    public NvReloadStage(MmiManager mgr) {
        super(mgr);

        this.type = 0;

        this.commandId = 0xA00;
        this.expectedSub = 0x5b;
    }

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

                // nv_id is read at build time, so a subclass can change it first.
                byte[] payload = ByteUtils.shortToBytes(nv_id);

                MmiRequest request = new MmiRequest((byte) 90, this.commandId, payload);
                this.queue.offer(request);
                this.pending.put(this.stageName, request);
                return;
            default:

                byte[] arg0 = ByteUtils.shortToBytes((short) 0xf2ea);
                byte[] arg1 = ByteUtils.shortToBytes((short) 100);

                // The two bytes of 0xf2ea followed by the two bytes of 100, in the byte order of
                // ByteUtils.shortToBytes.
                byte[] for_paring = new byte[4];
                for_paring[0] = arg0[0];
                for_paring[1] = arg0[1];
                for_paring[2] = arg1[0];
                for_paring[3] = arg1[1];

                MmiRequest job = new MmiRequest((byte) 90, 0xA00, for_paring);
                this.queue.offer(job);
                this.pending.put(this.stageName, job);

                return;

        }
    }

    @Override public final void onPacket(int commandCode, byte[] response
            , byte vResult, int sideIndex) {

        switch (this.type) {
            case 1:

                // Listeners get vResult whatever its value, but only 0 marks the stage succeeded.
                this.registry.dispatchToggle(
                        this.isRelay ? Side.PARTNER.code : Side.AGENT.code
                        , vResult);

                if (vResult == 0) {

                    this.succeeded = true;
                    this.lastStatus = 0;
                }

                return;


        }




        ByteUtils.toHexString(response);

        if (commandCode != 0x0a00)
            return;

        short status = (short) ByteUtils.bytesToInt(response[7], response[6]);
        // A nonzero status is processed only when the response is exactly 9 bytes; a zero status
        // passes whatever the length.
        if (status != 0 && response.length != 9) {
            return;
        }

        // Only status 1 reads the type byte at index 8; any other passing status reports false
        // with 0xFF, so a zero status never touches index 8.
        if (status == 0x0001) {
            byte type_code = response[8];
            this.registry.dispatchDeviceState(this.isRelay ? Side.PARTNER.code : Side.AGENT.code
                    , true, type_code);
        }
        else
            this.registry.dispatchDeviceState(
                    this.isRelay ? Side.PARTNER.code : Side.AGENT.code
                    , false
                    , (byte) 0xFF);

        this.succeeded = true;

        this.lastStatus = 0;


    }
}
