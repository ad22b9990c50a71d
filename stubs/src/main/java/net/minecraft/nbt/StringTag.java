// Stand-in for Minecraft's StringTag (the game is not served here): only what alnotro calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class StringTag implements Tag
{
    private final String value;

    private StringTag(String value) { this.value = value; }

    /**
     * Accepts null without complaint, unlike the game, which throws when the tag is made.
     */
    public static StringTag m_129297_(String value) { return new StringTag(value); } // valueOf

    public String m_7916_() { return value; } // getAsString

    @Override public byte m_7060_() { return 8; }

    @Override public Tag m_6426_() { return this; }

    @Override public void write(DataOutput out) throws IOException { out.writeUTF(value); }

    @Override public boolean equals(Object o) { return o instanceof StringTag t && t.value.equals(value); }

    @Override public int hashCode() { return value.hashCode(); }

    @Override public String toString() { return '"' + value + '"'; }
}
