package bluetooth.packet;

/** A host parser choice; it frames packets as PacketParser does. */
public final class SecondaryPacketParser extends PacketParser {
}
