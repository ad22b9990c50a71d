// Stand-in for Minecraft's IntArrayTag (the game is not served here): only what alnotro calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

public class IntArrayTag implements Tag
{
    private final int[] values;

    /**
     * Copies the array on the way in and out, unlike the game, whose tag shares the caller's
     * array.
     */
    public IntArrayTag(int[] values) { this.values = values.clone(); }

    public int[] m_128648_() { return values.clone(); } // getAsIntArray

    @Override public byte m_7060_() { return 11; }

    @Override public Tag m_6426_() { return new IntArrayTag(values); }

    @Override public void write(DataOutput out) throws IOException {
        out.writeInt(values.length);
        for (int v : values) out.writeInt(v);
    }

    @Override public boolean equals(Object o) { return o instanceof IntArrayTag t && Arrays.equals(t.values, values); }

    @Override public int hashCode() { return Arrays.hashCode(values); }

    @Override public String toString() { return Arrays.toString(values); }
}
