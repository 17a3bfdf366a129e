/*
 * Builds the relayed payload once, in the constructor, from the inner request's bytes at that
 * moment.
 */
package app.relay;

import app.request.MmiRequest;

/**
 * A request relayed to another destination (the partner earbud): an outer 0x5A request with id
 * 0x0D01 whose payload is the destination's type and id followed by the inner request's bytes.
 */
public final class QueuedPacket extends MmiRequest {

    public final Destination destination;
    public final MmiRequest inner;

    public QueuedPacket(Destination destination, MmiRequest inner) {
        super((byte) 0x5A, 0x0D01, null);
        this.destination = destination;
        this.inner = inner;
        byte[] innerBytes = inner.toBytes();
        // The two destination bytes come first; a 7-byte inner request, for example, gives a
        // 9-byte payload that holds it from index 2.
        byte[] payload = new byte[innerBytes.length + 2];
        payload[0] = destination.type;
        payload[1] = destination.id;
        System.arraycopy(innerBytes, 0, payload, 2, innerBytes.length);
        setPayload(payload);
    }
}
