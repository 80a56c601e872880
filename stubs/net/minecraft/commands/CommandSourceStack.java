// Stand-in for the game's CommandSourceStack: who runs a command, what they may do, where replies go.
package net.minecraft.commands;

import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerPlayer player;

    /** A null player is the server console, which has permission level 4. */
    public CommandSourceStack(MinecraftServer server, ServerPlayer player) {
        this.server = server;
        this.player = player;
    }

    public MinecraftServer getServer() {
        return server;
    }

    /** Typed as a LivingEntity so that the mod's instanceof ServerPlayer checks compile on Java 17. */
    public LivingEntity getPlayer() {
        return player;
    }

    public boolean hasPermission(int level) {
        return (player == null ? 4 : player.permissionLevel) >= level;
    }

    private String name() {
        return player == null ? "console" : player.getDisplayName().getString();
    }

    /** Goes to the source; when broadcast, the other operators online see it too. */
    public void sendSuccess(Supplier<Component> message, boolean broadcast) {
        String text = message.get().getString();
        server.tell(name(), false, text);
        if (broadcast) {
            for (ServerPlayer other : server.getPlayers()) {
                if (other != player && other.permissionLevel >= 2) {
                    server.tell(other.getDisplayName().getString(), false, "[" + name() + ": " + text + "]");
                }
            }
        }
    }

    public void sendFailure(Component message) {
        server.tell(name(), true, message.getString());
    }
}
