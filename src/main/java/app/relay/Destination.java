/*
 * Holds two mutable bytes that QueuedPacket copies, type then id, into the first two bytes of a
 * relayed payload.
 */
package app.relay;

/**
 * One entry of the device's list of available relay destinations (reply to 0x0D00): a type and an
 * id. The entry of type 5 is the partner earbud, which relayed requests are addressed to.
 */
public final class Destination {
    public byte type;
    public byte id;
}
