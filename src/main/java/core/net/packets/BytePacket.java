/*
 * Carries one message of the game protocol. write sends the type, the count and the tagged values
 * taken from input; read builds a packet whose values land in output. Integers and longs keep
 * their type. Any other value is sent as its toString text, null as an empty string, so a Boolean
 * true arrives as "true".
 */
package core.net.packets;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** int type, int count, then each value as a tag byte (I, L or S) and the value. */
public class BytePacket {
    public int type;
    public List<Object> input;
    public List<Object> output = new ArrayList<>();

    public BytePacket(int type) {
        this(type, new Object[0]);
    }

    public BytePacket(int type, Object... values) {
        this.type = type;
        input = new ArrayList<>(Arrays.asList(values));
    }

    public void write(DataOutputStream out) throws IOException {
        out.writeInt(type);
        out.writeInt(input.size());
        for (Object value : input) {
            if (value instanceof Integer) {
                out.writeByte('I');
                out.writeInt((Integer) value);
            } else if (value instanceof Long) {
                out.writeByte('L');
                out.writeLong((Long) value);
            } else {
                out.writeByte('S');
                out.writeUTF(value == null ? "" : value.toString());
            }
        }
    }

    public static BytePacket read(DataInputStream in) throws IOException {
        BytePacket packet = new BytePacket(in.readInt());
        for (int count = in.readInt(); count > 0; count--) {
            int tag = in.readByte();
            packet.output.add(tag == 'I' ? (Object) in.readInt() : tag == 'L' ? (Object) in.readLong() : in.readUTF());
        }
        return packet;
    }
}
