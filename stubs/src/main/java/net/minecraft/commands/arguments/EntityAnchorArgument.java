// Stand-in for Minecraft's EntityAnchorArgument (the game is not served here): only what alnotro calls.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;

/** "feet" or "eyes": which point of an entity is meant. */
public class EntityAnchorArgument implements ArgumentType<EntityAnchorArgument.Anchor>
{
    private static final DynamicCommandExceptionType ERROR_INVALID =
            new DynamicCommandExceptionType(name -> new LiteralMessage("Invalid entity anchor position " + name));

    @Override
    public EntityAnchorArgument.Anchor parse(StringReader reader) throws CommandSyntaxException
    {
        int start = reader.getCursor();
        String name = reader.readUnquotedString();
        for (Anchor anchor : Anchor.values())
        {
            if (anchor.name.equals(name)) return anchor;
        }
        reader.setCursor(start);
        throw ERROR_INVALID.createWithContext(reader, name);
    }

    /**
     * Each anchor here holds only its name, while the game's anchors can also turn an entity into
     * its feet or eye position.
     */
    public static enum Anchor
    {
        FEET("feet"),
        EYES("eyes");

        private final String name;

        Anchor(String name)
        {
            this.name = name;
        }
    }
}
