// Stand-in for Minecraft's Commands (the game is not served here): only what alnotro calls.
package net.minecraft.commands;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;

public class Commands
{
    public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String a0) { return LiteralArgumentBuilder.literal(a0); } // literal
    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> m_82129_(String a0, ArgumentType<T> a1) { return RequiredArgumentBuilder.argument(a0, a1); } // argument

    public static interface ParseFunction
    {
    }
}
