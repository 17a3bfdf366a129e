/*
 * Builds one of two queries depending on mode and handles the reply. Mode 0 sends command 3328
 * with no payload and parses the reply into Destination pairs. It stores the first pair of type 5
 * in the session's relayDestination and tells the dispatcher whether one was found. Other modes
 * send command 2305 with the two bytes of short 6. They record the reply's byte 8 check in
 * succeeded, and pass byte 9 to each non-null listener's onSmartSwitchRead when byte 6 is 6.
 */
package app.commands;

import app.mmi.AbstractMmiStage;
import app.mmi.MmiEventListener;
import app.mmi.MmiManager;
import app.relay.Destination;
import app.request.MmiRequest;
import util.ByteUtils;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Callers pass 0 or 1. The constructor keys on mode 1, while build and onPacket key
 * on mode 0.
 */
public final class GetAvaDstOrGameMode extends AbstractMmiStage {
    /**
     * Fixed at construction. It selects the stage name and command in the constructor, and the
     * branch taken in build and onPacket.
     */
    public final int mode;

    public GetAvaDstOrGameMode(MmiManager manager, int mode) {
        super(manager);
        this.mode = mode;
        // Any value other than 1 gets the destination-list settings, so mode 0 pairs with the 3328
        // request that build sends for mode 0.
        if (mode != 1) {
            this.stageName = "GetAvaDst";
            this.commandId = 3328;
            this.expectedSub = 91;
        } else {
            this.stageName = "GetGameMode";
            this.commandId = 2305;
            this.expectedSub = 91;
        }
    }

    @Override
    public final void build() {
        switch (this.mode) {
            case 0:
                MmiRequest listRequest = new MmiRequest((byte) 90, 3328, null);
                this.queue.offer(listRequest);
                this.pending.put(this.stageName, listRequest);
                return;
            default:
                // Item 6 is encoded as two bytes by ByteUtils.shortToBytes. onPacket later
                // compares the reply's byte 6 with 6 to match this query.
                byte[] data = ByteUtils.shortToBytes((short) 6);
                MmiRequest request = new MmiRequest((byte) 90, 2305, data);
                this.queue.offer(request);
                this.pending.put(this.stageName, request);
                return;
        }
    }

    @Override
    public final void onPacket(int responseId, byte[] data, byte status, int responseSub) {
        int currentMode = this.mode;
        // The first six bytes of the reply are not read as pairs.
        int index = 6;
        switch (currentMode) {
            case 0:
                // Entries are (type, id) byte pairs starting at offset 6
                ArrayList destinations = new ArrayList();
                while (true) {
                    // Each pair needs index and index + 1 in range, so parsing stops when fewer
                    // than two bytes remain. For an 11-byte reply, pairs are read at 6-7 and 8-9,
                    // and byte 10 is ignored. A reply shorter than 8 bytes gives an empty list.
                    int limit = data.length - 1;
                    if (index >= limit) {
                        break;
                    }
                    Destination destination = new Destination();
                    destination.type = data[index];
                    int next = index + 1;
                    destination.id = data[next];
                    destinations.add(destination);
                    index = next + 1;
                }
                Iterator destinationIterator = destinations.iterator();
                Destination selected = null;
                // The scan keeps only the first entry of type 5. Later entries of the same type
                // are ignored.
                while (true) {
                    if (!destinationIterator.hasNext()) {
                        break;
                    }
                    Destination candidate = (Destination) destinationIterator.next();
                    if (candidate.type == 5) {
                        selected = candidate;
                        break;
                    }
                }
                if (selected == null) {
                    this.logger.getClass();
                }
                // relayDestination is always overwritten, and becomes null when no entry has type 5.
                // dispatchPartnerFound reports whether one was found. This branch checks neither
                // responseId nor status.
                MmiManager mmiManager = this.session;
                mmiManager.relayDestination = selected;
                mmiManager.dispatcher.dispatchPartnerFound(selected != null);
                return;
            default:
                ByteUtils.toHexString(data);
                this.logger.getClass();
                // Replies with another command id change neither succeeded nor the listeners.
                if (responseId == this.commandId) {
                    MmiRequest request = this.pending.get(this.stageName);
                    // A nonzero byte 8 marks failure, and no listener is notified.
                    if (data[8] != 0) {
                        this.succeeded = false;
                        request.getClass();
                        return;
                    }
                    this.succeeded = true;
                    request.getClass();
                    // Only a reply echoing item 6 in byte 6 reports byte 9 through
                    // onSmartSwitchRead.
                    if (data[6] == 6) {
                        byte state = data[9];
                        Iterator listenerIterator = this.dispatcher.listeners.values().iterator();
                        while (listenerIterator.hasNext()) {
                            MmiEventListener listener = (MmiEventListener) listenerIterator.next();
                            if (listener != null) {
                                listener.onSmartSwitchRead(state);
                            }
                        }
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
