// Stand-in for Minecraft's EntityArgument (the game is not served here): only what alnotro calls.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.Collection;
import java.util.List;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.selector.EntitySelector;
import net.minecraft.server.level.ServerPlayer;

/** A players argument: a player name, @s, @p or @a. */
public class EntityArgument implements ArgumentType<EntitySelector>
{
    private static final SimpleCommandExceptionType NO_PLAYERS_FOUND =
            new SimpleCommandExceptionType(new LiteralMessage("No player was found"));
    private static final SimpleCommandExceptionType ERROR_INVALID_NAME =
            new SimpleCommandExceptionType(new LiteralMessage("Invalid name or UUID"));
    private static final DynamicCommandExceptionType ERROR_UNKNOWN_SELECTOR =
            new DynamicCommandExceptionType(type -> new LiteralMessage("Unknown selector type '" + type + "'"));
    private static final SimpleCommandExceptionType ERROR_ENTITIES_SELECTOR =
            new SimpleCommandExceptionType(new LiteralMessage("Only players may be affected by this command, but the provided selector includes entities"));
    private static final SimpleCommandExceptionType ERROR_NO_OPTIONS =
            new SimpleCommandExceptionType(new LiteralMessage("Selector options are not supported here"));

    private EntityArgument() { }

    public static EntityArgument m_91470_() { return new EntityArgument(); } // players

    /** getPlayers: the players the argument names; none is an error. */
    public static Collection<ServerPlayer> m_91477_(CommandContext<CommandSourceStack> a0, String a1) throws CommandSyntaxException
    {
        List<ServerPlayer> players = a0.getArgument(a1, EntitySelector.class).findPlayers(a0.getSource());
        if (players.isEmpty()) throw NO_PLAYERS_FOUND.create();
        return players;
    }

    @Override
    public EntitySelector parse(StringReader reader) throws CommandSyntaxException
    {
        int start = reader.getCursor();
        if (reader.canRead() && reader.peek() == '@')
        {
            reader.skip();
            if (!reader.canRead()) throw ERROR_UNKNOWN_SELECTOR.createWithContext(reader, "");
            char type = reader.read();
            if (type == 'e')
            {
                reader.setCursor(start);
                throw ERROR_ENTITIES_SELECTOR.createWithContext(reader);
            }
            // Only @s, @p and @a pass; @r, which the game accepts as a random player, is refused
            // here as unknown.
            if (type != 's' && type != 'p' && type != 'a')
            {
                reader.setCursor(start + 1);
                throw ERROR_UNKNOWN_SELECTOR.createWithContext(reader, "@" + type);
            }
            // Selector options in brackets always fail here, while the game parses them.
            if (reader.canRead() && reader.peek() == '[') throw ERROR_NO_OPTIONS.createWithContext(reader);
            return EntitySelector.of(type);
        }
        while (reader.canRead() && reader.peek() != ' ') reader.skip();
        String name = reader.getString().substring(start, reader.getCursor());
        // A name is cut at the next space and capped at 16 characters, so a 36-character UUID is
        // refused, unlike the game, which accepts UUIDs too.
        if (name.isEmpty() || name.length() > 16)
        {
            reader.setCursor(start);
            throw ERROR_INVALID_NAME.createWithContext(reader);
        }
        return EntitySelector.named(name);
    }
}
