// Stand-in for Minecraft's CommandSource (the game is not served here): only what alnotro calls.
package net.minecraft.commands;

import net.minecraft.network.chat.Component;

/** Who a command's feedback goes to. */
public interface CommandSource
{
    default void m_213846_(Component a0) { } // sendSystemMessage
}
