// Stand-in for the command library's CommandDispatcher: holds the command tree and runs typed lines.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, null, source -> true);

    /**
     * Returns nothing here, unlike Brigadier, whose register returns the built literal node.
     */
    public void register(LiteralArgumentBuilder<S> command) {
        root.addChild(command.build());
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> last = root.find(input.trim().split("\\s+"), 0, source, arguments);
        if (last == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        }
        return last.getCommand().run(new CommandContext<>(source, arguments));
    }
}
