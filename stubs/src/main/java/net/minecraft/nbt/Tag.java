// Stand-in for Minecraft's Tag (the game is not served here): only what alnotro calls.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public interface Tag
{
    byte m_7060_(); // getId

    Tag m_6426_(); // copy

    void write(DataOutput out) throws IOException;

    static Tag read(byte id, DataInput in) throws IOException {
        switch (id) {
            case NumericTag.BYTE: return new NumericTag(id, in.readByte());
            case NumericTag.INT: return new NumericTag(id, in.readInt());
            case NumericTag.LONG: return new NumericTag(id, in.readLong());
            case NumericTag.FLOAT: return new NumericTag(id, in.readFloat());
            case NumericTag.DOUBLE: return new NumericTag(id, in.readDouble());
            case 8: return StringTag.m_129297_(in.readUTF());
            case 9: return ListTag.read(in);
            case 10: return CompoundTag.read(in);
            case 11: {
                int[] values = new int[in.readInt()];
                for (int i = 0; i < values.length; i++) values[i] = in.readInt();
                return new IntArrayTag(values);
            }
            // Types 2, 7 and 12 (short, byte array, long array), which the game reads, fail here.
            default: throw new IOException("Unknown tag type " + id);
        }
    }
}
