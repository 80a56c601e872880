// Stand-in for the game's EntityArgument: a player's name, @a for everyone online or @s for the sender.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.Collection;
import java.util.List;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;

public class EntityArgument implements ArgumentType<String> {
    public static EntityArgument players() {
        return new EntityArgument();
    }

    public static EntityArgument player() {
        return new EntityArgument();
    }

    @Override
    public String parse(String word) {
        return word;
    }

    /** Empty when nobody matches. */
    public static Collection<ServerPlayer> getPlayers(CommandContext<CommandSourceStack> context, String name) {
        String selector = context.getArgument(name, String.class);
        CommandSourceStack source = context.getSource();
        if (selector.equals("@a")) {
            return source.getServer().getPlayers();
        }
        ServerPlayer player = selector.equals("@s") ? (ServerPlayer) source.getPlayer() : source.getServer().getPlayer(selector);
        return player == null ? List.of() : List.of(player);
    }

    /** Typed as a LivingEntity so that the mod's instanceof ServerPlayer checks compile on Java 17. */
    public static LivingEntity getPlayer(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        Collection<ServerPlayer> players = getPlayers(context, name);
        if (players.size() != 1) {
            throw new CommandSyntaxException("Not exactly one player matches " + context.getArgument(name, String.class));
        }
        return players.iterator().next();
    }
}
