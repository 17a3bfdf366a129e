package bluetooth.packet;

/** A host parser choice; it frames packets as PacketParser does. */
public final class DefaultPacketParser extends PacketParser {
}
