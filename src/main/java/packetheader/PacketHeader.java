package packetheader;

/**
 * The header part of a packet from ActionDispatcher.buildPacket: a state byte, then a length byte
 * and the header bytes. encode sets the length from the bytes.
 */
public final class PacketHeader {
    public byte state;
    public byte length;
    public byte[] bytes = new byte[0];

    public void encode() {
        length = (byte) bytes.length;
    }
}
