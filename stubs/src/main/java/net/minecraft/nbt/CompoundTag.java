// Stand-in for Minecraft's CompoundTag (the game is not served here): only what alnotro calls.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CompoundTag implements Tag
{
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    private Number number(String key) { return tags.get(key) instanceof NumericTag n ? n.value() : 0; }

    public UUID m_128342_(String key) { // getUUID
        int[] v = m_128465_(key);
        return new UUID((long) v[0] << 32 | (v[1] & 0xFFFFFFFFL), (long) v[2] << 32 | (v[3] & 0xFFFFFFFFL));
    }
    public void m_128347_(String key, double v) { tags.put(key, new NumericTag(NumericTag.DOUBLE, v)); } // putDouble
    public void m_128350_(String key, float v) { tags.put(key, new NumericTag(NumericTag.FLOAT, v)); } // putFloat
    public void m_128356_(String key, long v) { tags.put(key, new NumericTag(NumericTag.LONG, v)); } // putLong
    public void m_128359_(String key, String v) { tags.put(key, StringTag.m_129297_(v)); } // putString
    public void m_128362_(String key, UUID id) { // putUUID
        long most = id.getMostSignificantBits(), least = id.getLeastSignificantBits();
        m_128385_(key, new int[] {(int) (most >> 32), (int) most, (int) (least >> 32), (int) least});
    }
    public Tag m_128365_(String key, Tag tag) { return tags.put(key, tag); } // put
    public void m_128379_(String key, boolean v) { tags.put(key, new NumericTag(NumericTag.BYTE, (byte) (v ? 1 : 0))); } // putBoolean
    public void m_128385_(String key, int[] v) { tags.put(key, new IntArrayTag(v)); } // putIntArray
    public boolean m_128403_(String key) { return tags.get(key) instanceof IntArrayTag a && a.m_128648_().length == 4; } // hasUUID
    public void m_128405_(String key, int v) { tags.put(key, new NumericTag(NumericTag.INT, v)); } // putInt
    public boolean m_128425_(String key, int type) { // contains
        Tag tag = tags.get(key);
        // A missing key gives false even for type 0, whereas the game counts a missing key as type
        // 0 and so returns true.
        if (tag == null) return false;
        // 99 matches any numeric tag, as in the game.
        return tag.m_7060_() == type || type == 99 && tag instanceof NumericTag;
    }
    public Set<String> m_128431_() { return tags.keySet(); } // getAllKeys
    public ListTag m_128437_(String key, int type) { // getList
        if (tags.get(key) instanceof ListTag list && (list.isEmpty() || list.get(0).m_7060_() == type)) return list;
        return new ListTag();
    }
    public boolean m_128441_(String key) { return tags.containsKey(key); } // contains
    /**
     * Doubles and floats are truncated toward zero here, so -1.5 gives -1, while the game floors
     * them and gives -2.
     */
    public int m_128451_(String key) { return number(key).intValue(); } // getInt
    public long m_128454_(String key) { return number(key).longValue(); } // getLong
    public float m_128457_(String key) { return number(key).floatValue(); } // getFloat
    public double m_128459_(String key) { return number(key).doubleValue(); } // getDouble
    public String m_128461_(String key) { return tags.get(key) instanceof StringTag s ? s.m_7916_() : ""; } // getString
    public int[] m_128465_(String key) { return tags.get(key) instanceof IntArrayTag a ? a.m_128648_() : new int[0]; } // getIntArray
    public CompoundTag m_128469_(String key) { return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag(); } // getCompound
    public boolean m_128471_(String key) { return number(key).byteValue() != 0; } // getBoolean
    public void m_128473_(String key) { tags.remove(key); } // remove
    public Tag m_128423_(String key) { return tags.get(key); } // get
    public boolean m_128456_() { return tags.isEmpty(); } // isEmpty

    @Override public byte m_7060_() { return 10; }

    @Override public CompoundTag m_6426_() { // copy
        CompoundTag copy = new CompoundTag();
        tags.forEach((k, v) -> copy.tags.put(k, v.m_6426_()));
        return copy;
    }

    @Override public void write(DataOutput out) throws IOException {
        for (Map.Entry<String, Tag> e : tags.entrySet()) {
            out.writeByte(e.getValue().m_7060_());
            out.writeUTF(e.getKey());
            e.getValue().write(out);
        }
        out.writeByte(0);
    }

    /**
     * Reads with no nesting-depth or size limit, unlike the game, which rejects compounds nested
     * deeper than 512.
     */
    public static CompoundTag read(DataInput in) throws IOException {
        CompoundTag tag = new CompoundTag();
        for (byte id = in.readByte(); id != 0; id = in.readByte()) {
            String key = in.readUTF();
            tag.tags.put(key, Tag.read(id, in));
        }
        return tag;
    }

    @Override public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }

    @Override public int hashCode() { return tags.hashCode(); }

    /**
     * Prints Java's map form, such as {a=1}, not the game's SNBT text, such as {a:1}.
     */
    @Override public String toString() { return tags.toString(); }
}
