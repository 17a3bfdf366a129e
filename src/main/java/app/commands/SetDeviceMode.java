/*
 * Sends command 3590 with a payload that carries band and filterMode. On a reply whose byte 7 is
 * 10, the same value as the payload's second byte, each non-null listener is told the band was
 * set. The callback used depends on band. onPacket then reads the request that build stored in
 * pending.
 */
package app.commands;

import app.mmi.AbstractMmiStage;
import app.mmi.MmiEventListener;
import app.mmi.MmiManager;
import app.request.MmiRequest;
import java.io.ByteArrayOutputStream;

/**
 * The payload is 0, 10, band, then the optional filterMode, then suffix. hasFilterMode defaults to
 * true and suffix defaults to 1.
 */
public final class SetDeviceMode extends AbstractMmiStage {
    public byte band;
    /**
     * Public and not set by the constructor, so a caller clears it between construction and build
     * to leave out filterMode.
     */
    public boolean hasFilterMode = true;
    public byte suffix = 1;
    public byte filterMode;

    public SetDeviceMode(MmiManager manager, byte band, byte filterMode) {
        super(manager);
        this.band = band;
        this.filterMode = filterMode;
        this.commandId = 3590;
        this.expectedSub = 91;
    }

    @Override
    public final void build() {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.write(0);
        stream.write(10);
        // write(int) keeps the low eight bits, so a negative band is sent as its unsigned byte,
        // for example -1 as 255.
        stream.write(this.band);
        // Clearing hasFilterMode shortens the payload from five bytes to four, for example 0, 10,
        // band, 1.
        if (this.hasFilterMode) {
            stream.write(this.filterMode);
        }
        stream.write(this.suffix);
        byte[] data = stream.toByteArray();
        MmiRequest request = new MmiRequest((byte) 90, this.commandId, data);
        this.queue.offer(request);
        this.pending.put(this.stageName, request);
    }

    @Override
    public final void onPacket(int responseId, byte[] data, byte status, int responseSub) {
        // responseId and status are not checked. Byte 7 alone decides whether listeners are
        // notified.
        if (data[7] == 10) {
            this.logger.getClass();
            byte currentBand = this.band;
            // Bands 9, 10 and 11 notify onAncHighBandSet. Every other band notifies onAncBandSet.
            if (currentBand == 9 || currentBand == 10 || currentBand == 11) {
                for (MmiEventListener listener : this.dispatcher.listeners.values()) {
                    if (listener != null) {
                        listener.onAncHighBandSet();
                    }
                }
            } else {
                for (MmiEventListener listener : this.dispatcher.listeners.values()) {
                    if (listener != null) {
                        listener.onAncBandSet();
                    }
                }
            }
            this.pending.get(this.stageName).getClass();
        }
    }
}
