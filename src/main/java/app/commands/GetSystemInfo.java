package app.commands;

import app.mmi2.MmiEventListener;
import app.mmi2.MmiManager;
import app.request.MmiRequest;
import app.util.ByteUtils;

/**
 * Mode 0 queries item 5 and reports the result through dispatchValue. Any other mode queries item
 * 7 and reports through onTimeout.
 */
public final class GetSystemInfo extends MmiStage {
    public final int mode;

    public GetSystemInfo(MmiManager manager, int mode) {
        super(manager);
        this.mode = mode;
        this.commandId = 2305;
        this.responseType = 91;
    }

    @Override
    public final void buildRequest() {
        switch (this.mode) {
            case 0:
                // The two bytes from shortToBytes form the whole payload, naming the queried item.
                byte[] firstQuery = ByteUtils.shortToBytes((short) 5);
                MmiRequest firstRequest = new MmiRequest((byte) 90, this.commandId, firstQuery);
                this.requestQueue.offer(firstRequest);
                this.requestMap.put(this.name, firstRequest);
                return;
            default:
                short queryId = (short) 7;
                byte[] secondQuery = ByteUtils.shortToBytes(queryId);
                MmiRequest secondRequest = new MmiRequest((byte) 90, this.commandId, secondQuery);
                this.requestQueue.offer(secondRequest);
                this.requestMap.put(this.name, secondRequest);
                return;
        }
    }

    @Override
    public final void handleResponse(int responseId, byte[] data, byte status, int extra) {
        switch (this.mode) {
            case 0:
                ByteUtils.toHexString(data);
                this.logger.getClass();
                MmiRequest request = (MmiRequest) this.requestMap.get(this.name);
                // A nonzero byte 8 ends handling with no success flag. Bytes 6 and 7 echo the
                // queried item, and only item 5 is accepted.
                if (responseId == this.commandId) {
                    if (data[8] != 0) {
                        request.getClass();
                        return;
                    }
                    short answeredId = ByteUtils.toShort(data[7], data[6]);
                    this.logger.getClass();
                    if (answeredId == 5) {
                        this.succeeded = true;
                        this.result = 0;
                        request.getClass();
                        byte kind = data[9];
                        // Only a reply of exactly 12 bytes carries its own value in bytes 10 and
                        // 11. Any other length reports 100.
                        if (data.length == 12) {
                            this.dispatcher.dispatchValue(kind, ByteUtils.toShort(data[11], data[10]));
                        } else {
                            this.dispatcher.dispatchValue(kind, (short) 100);
                        }
                    }
                    return;
                }
                return;
            default:
                ByteUtils.toHexString(data);
                this.logger.getClass();
                MmiRequest otherRequest = (MmiRequest) this.requestMap.get(this.name);
                // The literal 2305 matches commandId, which the constructor always sets to 2305.
                if (responseId == 2305) {
                    if (data[8] != 0) {
                        otherRequest.getClass();
                        return;
                    }
                    short otherAnsweredId = ByteUtils.toShort(data[7], data[6]);
                    this.logger.getClass();
                    if (otherAnsweredId == 7) {
                        this.succeeded = true;
                        this.result = 0;
                        otherRequest.getClass();
                        // The value is read from bytes 9 and 10, so the reply needs at least 11
                        // bytes.
                        short value = ByteUtils.toShort(data[10], data[9]);
                        for (MmiEventListener listener : this.dispatcher.listeners.values()) {
                            if (listener != null) {
                                listener.onTimeout(value);
                            }
                        }
                    }
                    return;
                }
                return;
        }
    }
}
