/*
 * Stand-in for the Realtek SDK's vendor command packet (packet.CommandPacket), which no registry
 * serves: an opcode and its parameter bytes.
 */
package packet;

public class CommandPacket {
    public final short opcode;
    public final byte[] parameters;

    public CommandPacket(short opcode, byte[] parameters) {
        this.opcode = opcode;
        this.parameters = parameters;
    }

    public static CommandPacket build(short opcode) {
        return new CommandPacket(opcode, new byte[0]);
    }

    public static CommandPacket build(short opcode, byte[] parameters) {
        return new CommandPacket(opcode, parameters);
    }
}
