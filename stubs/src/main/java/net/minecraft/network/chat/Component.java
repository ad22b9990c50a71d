// Stand-in for Minecraft's Component (the game is not served here): only what alnotro calls.
package net.minecraft.network.chat;

import java.util.List;
import com.mojang.brigadier.Message;

/** A chat text: its own contents (literal or translated), a style and appended siblings. */
public interface Component extends Message, FormattedText
{
    /** The plain text: own contents (translations resolved through the en_us lang files) then the siblings'. */
    String getString();
    default Style m_7383_() { return Style.f_131099_; } // getStyle
    default List<Component> m_7360_() { return List.of(); } // getSiblings
    default MutableComponent m_6881_() { return MutableComponent.copyOf(this); } // copy
    static MutableComponent m_237110_(String a0, Object... a1) { return MutableComponent.translatable(a0, a1); } // translatable
    static MutableComponent m_237113_(String a0) { return MutableComponent.literal(a0); } // literal
    static MutableComponent m_237115_(String a0) { return MutableComponent.translatable(a0); } // translatable
    static MutableComponent m_237119_() { return MutableComponent.literal(""); } // empty
}
