// Stand-in for Minecraft's ListTag (the game is not served here): only what alnotro calls.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag
{
    private final List<Tag> list = new ArrayList<>();

    public CompoundTag m_128728_(int i) { return i >= 0 && i < size() && list.get(i) instanceof CompoundTag c ? c : new CompoundTag(); } // getCompound

    public String m_128778_(int i) { return i >= 0 && i < size() && list.get(i) instanceof StringTag s ? s.m_7916_() : ""; } // getString

    @Override public Tag get(int i) { return list.get(i); }

    @Override public int size() { return list.size(); }

    @Override public Tag set(int i, Tag tag) { return list.set(i, tag); }

    /**
     * Accepts tags of mixed types, unlike the game, which throws when the type differs from the
     * list's element type.
     */
    @Override public void add(int i, Tag tag) { list.add(i, tag); }

    @Override public Tag remove(int i) { return list.remove(i); }

    @Override public byte m_7060_() { return 9; }

    @Override public Tag m_6426_() {
        ListTag copy = new ListTag();
        for (Tag t : list) copy.add(t.m_6426_());
        return copy;
    }

    /**
     * Writes a type byte before each element, after the size; the game writes one element type
     * byte before the size instead.
     */
    @Override public void write(DataOutput out) throws IOException {
        out.writeInt(list.size());
        for (Tag t : list) {
            out.writeByte(t.m_7060_());
            t.write(out);
        }
    }

    static ListTag read(DataInput in) throws IOException {
        ListTag tag = new ListTag();
        int size = in.readInt();
        for (int i = 0; i < size; i++) tag.add(Tag.read(in.readByte(), in));
        return tag;
    }
}
