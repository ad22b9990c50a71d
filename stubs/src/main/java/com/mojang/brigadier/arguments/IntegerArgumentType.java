// Stand-in for Brigadier's IntegerArgumentType (Brigadier is not served here): only what alnotro calls.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;

/** An int argument; a value outside [minimum, maximum] is refused. */
public class IntegerArgumentType implements ArgumentType<Integer> {
    /**
     * Private to this stub; Brigadier raises these errors from
     * CommandSyntaxException.BUILT_IN_EXCEPTIONS, so type checks against those built-ins fail
     * here.
     */
    private static final DynamicCommandExceptionType TOO_LOW = new DynamicCommandExceptionType(
            text -> new LiteralMessage("Integer must not be less than " + text));
    private static final DynamicCommandExceptionType TOO_HIGH = new DynamicCommandExceptionType(
            text -> new LiteralMessage("Integer must not be more than " + text));

    private final int minimum;
    private final int maximum;

    private IntegerArgumentType(int minimum, int maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
    }

    public static IntegerArgumentType integer() {
        return integer(Integer.MIN_VALUE);
    }

    public static IntegerArgumentType integer(int min) {
        return integer(min, Integer.MAX_VALUE);
    }

    public static IntegerArgumentType integer(int min, int max) {
        return new IntegerArgumentType(min, max);
    }

    public static int getInteger(CommandContext<?> context, String name) {
        return context.getArgument(name, Integer.class);
    }

    public int getMinimum() {
        return minimum;
    }

    public int getMaximum() {
        return maximum;
    }

    @Override
    public Integer parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        int value = reader.readInt();
        if (value < minimum) {
            reader.setCursor(start);
            throw TOO_LOW.createWithContext(reader, minimum + ", found " + value);
        }
        if (value > maximum) {
            reader.setCursor(start);
            throw TOO_HIGH.createWithContext(reader, maximum + ", found " + value);
        }
        return value;
    }

    @Override
    public String toString() {
        return "integer(" + minimum + ", " + maximum + ")";
    }
}
