/*
 * Queries one item with command 2305 and a two-byte id chosen by mode. Both branches ignore other
 * response ids and stop on a nonzero byte 8. They check that bytes 6 and 7 give back the queried
 * id before setting succeeded and lastStatus. Mode 0 calls dispatchAncLevel with byte 9 and a
 * level. Other modes pass a value from bytes 9 and 10 to each non-null listener's
 * onPassthroughGainRead.
 */
package app.commands;

import app.mmi.AbstractMmiStage;
import app.mmi.MmiEventListener;
import app.mmi.MmiManager;
import app.request.MmiRequest;
import util.ByteUtils;

/**
 * Mode 0 queries item 5 and reports the result through dispatchAncLevel. Any other mode queries item
 * 7 and reports through onTimeout.
 */
public final class GetSystemInfo extends AbstractMmiStage {
    /**
     * Selects both the query id in build and the parse path in onPacket. Both use the same switch,
     * so any nonzero value behaves like 1.
     */
    public final int mode;

    public GetSystemInfo(MmiManager manager, int mode) {
        super(manager);
        this.mode = mode;
        this.commandId = 2305;
        this.expectedSub = 91;
    }

    @Override
    public final void build() {
        switch (this.mode) {
            case 0:
                byte[] firstQuery = ByteUtils.shortToBytes((short) 5);
                MmiRequest firstRequest = new MmiRequest((byte) 90, this.commandId, firstQuery);
                this.queue.offer(firstRequest);
                this.pending.put(this.stageName, firstRequest);
                return;
            default:
                short queryId = (short) 7;
                byte[] secondQuery = ByteUtils.shortToBytes(queryId);
                MmiRequest secondRequest = new MmiRequest((byte) 90, this.commandId, secondQuery);
                this.queue.offer(secondRequest);
                this.pending.put(this.stageName, secondRequest);
                return;
        }
    }

    @Override
    public final void onPacket(int responseId, byte[] data, byte status, int responseSub) {
        switch (this.mode) {
            case 0:
                ByteUtils.toHexString(data);
                this.logger.getClass();
                MmiRequest request = this.pending.get(this.stageName);
                if (responseId == this.commandId) {
                    if (data[8] != 0) {
                        request.getClass();
                        return;
                    }
                    // The answered id is rebuilt from bytes 6 and 7 and compared with the id this
                    // mode queried.
                    short answeredId = (short) ByteUtils.bytesToInt(data[7], data[6]);
                    this.logger.getClass();
                    // An answer for another id leaves succeeded and lastStatus untouched and
                    // notifies no one.
                    if (answeredId == 5) {
                        this.succeeded = true;
                        this.lastStatus = 0;
                        request.getClass();
                        byte band = data[9];
                        // Only a 12-byte reply supplies the level from bytes 10 and 11. Any other
                        // length reports 100, so an 11-byte reply gives dispatchAncLevel(band,
                        // 100).
                        if (data.length == 12) {
                            this.dispatcher.dispatchAncLevel(band, (short) ByteUtils.bytesToInt(data[11], data[10]));
                        } else {
                            this.dispatcher.dispatchAncLevel(band, (short) 100);
                        }
                    }
                    return;
                }
                return;
            default:
                ByteUtils.toHexString(data);
                this.logger.getClass();
                MmiRequest otherRequest = this.pending.get(this.stageName);
                if (responseId == 2305) {
                    if (data[8] != 0) {
                        otherRequest.getClass();
                        return;
                    }
                    short otherAnsweredId = (short) ByteUtils.bytesToInt(data[7], data[6]);
                    this.logger.getClass();
                    if (otherAnsweredId == 7) {
                        this.succeeded = true;
                        this.lastStatus = 0;
                        otherRequest.getClass();
                        // In this branch, bytes 9 and 10 form a single value. Mode 0 instead reads
                        // byte 9 as a separate band.
                        short value = (short) ByteUtils.bytesToInt(data[10], data[9]);
                        for (MmiEventListener listener : this.dispatcher.listeners.values()) {
                            if (listener != null) {
                                listener.onPassthroughGainRead(value);
                            }
                        }
                    }
                    return;
                }
                return;
        }
    }
}
