/*
 * Stand-in for the vendor transport's ACK packet (packet.AckPacket), which no registry serves: the
 * acknowledged command's opcode and its status.
 */
package packet;

public class AckPacket {
    public final int opcode;
    public final byte status;

    public AckPacket(int opcode, byte status) {
        this.opcode = opcode;
        this.status = status;
    }
}
