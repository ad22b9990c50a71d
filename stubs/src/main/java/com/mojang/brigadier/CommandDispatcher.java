// Stand-in for Brigadier's CommandDispatcher (Brigadier is not served here): registers command trees and runs input through them.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private static final SimpleCommandExceptionType UNKNOWN_COMMAND =
            new SimpleCommandExceptionType(new LiteralMessage("Unknown or incomplete command"));
    private static final SimpleCommandExceptionType EXPECTED_SEPARATOR = new SimpleCommandExceptionType(
            new LiteralMessage("Expected whitespace to end one argument, but found trailing data"));

    private final RootCommandNode<S> root;

    public CommandDispatcher() {
        this(new RootCommandNode<>());
    }

    public CommandDispatcher(RootCommandNode<S> root) {
        this.root = root;
    }

    public RootCommandNode<S> getRoot() {
        return root;
    }

    /** Adds the built tree under the root; a literal registered before under the same name is merged. */
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /**
     * Parses the space-separated input through the tree (a matching literal first, otherwise the
     * argument nodes; nodes whose requirement fails for the source are not seen) and runs the
     * command of the node the whole input ends on.
     *
     * @throws CommandSyntaxException for unknown or incomplete input, a refused argument value,
     *         or an error thrown by the command itself
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Parse<S> parse = parse(root, reader, source, new LinkedHashMap<>());
        if (parse.node() == null) {
            throw parse.error();
        }
        Command<S> command = parse.node().getCommand();
        if (command == null) {
            reader.setCursor(input.length());
            throw UNKNOWN_COMMAND.createWithContext(reader);
        }
        return command.run(new CommandContext<>(source, input, parse.arguments()));
    }

    private record Parse<S>(CommandNode<S> node, Map<String, Object> arguments, CommandSyntaxException error) {
    }

    private Parse<S> parse(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments) {
        int start = reader.getCursor();
        CommandSyntaxException error = null;
        for (CommandNode<S> child : candidates(node, reader)) {
            if (!child.canUse(source)) {
                continue;
            }
            reader.setCursor(start);
            Map<String, Object> childArguments = new LinkedHashMap<>(arguments);
            try {
                child.parse(reader, childArguments);
                if (reader.canRead() && reader.peek() != ' ') {
                    throw EXPECTED_SEPARATOR.createWithContext(reader);
                }
            } catch (CommandSyntaxException e) {
                error = deeper(error, e);
                continue;
            }
            if (!reader.canRead()) {
                return new Parse<>(child, childArguments, null);
            }
            reader.skip();
            Parse<S> rest = parse(child, reader, source, childArguments);
            if (rest.node() != null) {
                return rest;
            }
            error = deeper(error, rest.error());
        }
        if (error == null) {
            reader.setCursor(start);
            error = UNKNOWN_COMMAND.createWithContext(reader);
        }
        return new Parse<>(null, arguments, error);
    }

    /** The literal child that matches the next word, or else every argument child. */
    private List<CommandNode<S>> candidates(CommandNode<S> node, StringReader reader) {
        List<CommandNode<S>> arguments = new ArrayList<>();
        for (CommandNode<S> child : node.getChildren()) {
            if (child instanceof LiteralCommandNode<S> literal) {
                if (literal.matches(reader)) {
                    return List.of(child);
                }
            } else {
                arguments.add(child);
            }
        }
        return arguments;
    }

    /** Of two errors, the one found further into the input says more. */
    private static CommandSyntaxException deeper(CommandSyntaxException current, CommandSyntaxException other) {
        if (current == null) {
            return other;
        }
        return other != null && other.getCursor() > current.getCursor() ? other : current;
    }
}
