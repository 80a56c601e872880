// Stand-in for the command library's command tree: one node, a literal word or an argument.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class CommandNode<S> {
    private final String name;
    private final ArgumentType<?> type;
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
    private final Predicate<S> requirement;
    private Command<S> command;

    /** A null type makes a literal node, matched by its name. */
    public CommandNode(String name, ArgumentType<?> type, Command<S> command, Predicate<S> requirement) {
        this.name = name;
        this.type = type;
        this.command = command;
        this.requirement = requirement;
    }

    public Command<S> getCommand() {
        return command;
    }

    /** A child with the name of one already here merges into it: its command and children add up. */
    public void addChild(CommandNode<S> node) {
        CommandNode<S> existing = children.putIfAbsent(node.name, node);
        if (existing == null) {
            return;
        }
        if (node.command != null) {
            existing.command = node.command;
        }
        node.children.values().forEach(existing::addChild);
    }

    /**
     * Matches words from index on below this node, the source allowed: a literal child first, else
     * each argument child in turn, backing up when the rest does not match. Returns the last node,
     * which has a command, and fills arguments; null when nothing matches.
     */
    public CommandNode<S> find(String[] words, int index, S source, Map<String, Object> arguments) throws CommandSyntaxException {
        if (index == words.length) {
            return command == null ? null : this;
        }
        CommandNode<S> literal = children.get(words[index]);
        List<CommandNode<S>> candidates = literal != null && literal.type == null ? List.of(literal)
                : children.values().stream().filter(child -> child.type != null).toList();
        CommandSyntaxException error = null;
        for (CommandNode<S> child : candidates) {
            if (!child.requirement.test(source)) {
                continue;
            }
            try {
                Object value = child.type == null ? null : child.type.parse(words[index]);
                CommandNode<S> last = child.find(words, index + 1, source, arguments);
                if (last != null) {
                    if (value != null) {
                        arguments.put(child.name, value);
                    }
                    return last;
                }
            } catch (CommandSyntaxException e) {
                error = e;
            }
        }
        if (error != null) {
            throw error;
        }
        return null;
    }
}
