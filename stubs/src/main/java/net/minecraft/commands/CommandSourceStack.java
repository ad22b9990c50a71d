// Stand-in for Minecraft's CommandSourceStack (the game is not served here): only what alnotro calls.
package net.minecraft.commands;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/**
 * Who runs a command, where, and with which permission level (0-4). Feedback goes to the source
 * (a player records it); the server console prints it.
 */
public class CommandSourceStack implements SharedSuggestionProvider
{
    private static final SimpleCommandExceptionType ERROR_NOT_PLAYER =
            new SimpleCommandExceptionType(new LiteralMessage("A player is required to run this command here"));

    private final CommandSource source;
    private final Vec3 worldPosition;
    private final ServerLevel level;
    private final int permissionLevel;
    private final String textName;
    private final Component displayName;
    private final MinecraftServer server;
    private final Entity entity;

    public CommandSourceStack(CommandSource source, Vec3 position, ServerLevel level, int permissionLevel, String textName, Component displayName, MinecraftServer server, Entity entity)
    {
        this.source = source;
        this.worldPosition = position;
        this.level = level;
        this.permissionLevel = permissionLevel;
        this.textName = textName;
        this.displayName = displayName;
        this.server = server;
        this.entity = entity;
    }

    @Override
    public boolean m_6761_(int a0) { return permissionLevel >= a0; } // hasPermission

    public Entity m_81373_() { return entity; } // getEntity

    public ServerLevel m_81372_() { return level; } // getLevel

    public MinecraftServer m_81377_() { return server; } // getServer

    public Vec3 m_81371_() { return worldPosition; } // getPosition

    public String m_81368_() { return textName; } // getTextName

    public Component m_81357_() { return displayName; } // getDisplayName

    /** getPlayerOrException: the source's entity when it is a (server) player. */
    public ServerPlayer m_81375_() throws CommandSyntaxException
    {
        if (entity instanceof ServerPlayer player) return player;
        throw ERROR_NOT_PLAYER.create();
    }

    /** sendSuccess: the message goes to the source. */
    public void m_288197_(Supplier<Component> a0, boolean a1)
    {
        deliver(a0.get());
    }

    /** sendFailure: the message goes to the source. */
    public void m_81352_(Component a0)
    {
        deliver(a0);
    }

    private void deliver(Component message)
    {
        if (source instanceof MinecraftServer || source == null) System.out.println(message.getString());
        else source.m_213846_(message);
    }
}
