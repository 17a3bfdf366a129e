/*
 * Offered each received packet, returning true to claim it. onClose marks a reply timeout.
 */
package bluetooth.host;

public interface PacketHandler {
    boolean onData(byte[] packet);
    void onClose();
}
