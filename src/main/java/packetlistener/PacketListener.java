package packetlistener;

/**
 * Handed to ActionDispatcher.buildPacket along with the packet's parts.
 */
public interface PacketListener {
}
