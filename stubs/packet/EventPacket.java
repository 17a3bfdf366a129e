/*
 * Stand-in for the vendor transport's event packet (packet.EventPacket), which no registry serves:
 * the event's opcode and its payload.
 */
package packet;

public class EventPacket {
    public final int opcode;
    public final byte[] payload;

    public EventPacket(int opcode, byte[] payload) {
        this.opcode = opcode;
        this.payload = payload;
    }
}
