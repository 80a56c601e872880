// Stand-in for the game's dedicated server: no world, only players with their hearts, levels and place. It
// loads the mods (ModLoader), posts their start events on one real event bus, and takes console lines; see
// the README for the lines it takes.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.Collection;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Relative;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;

public class MinecraftServer {
    private final Path folder;
    private final PrintStream out;
    private final IEventBus bus = BusBuilder.builder().build();
    private final Commands commands = new Commands();
    private final ServerLevel level = new ServerLevel();
    private final Map<String, ServerPlayer> players = new LinkedHashMap<>();

    static {
        // The event bus logs through log4j's API; with no logging backend here, its plain logger serves.
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
    }

    public MinecraftServer(Path folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
    }

    /** Runs in the current folder, a line at a time from standard input, until stop or the end of input. */
    public static void main(String[] args) throws Exception {
        MinecraftServer server = new MinecraftServer(Path.of("").toAbsolutePath(), System.out);
        server.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            server.handle(line);
        }
        System.out.println("Server stopped");
    }

    public void start() throws Exception {
        ModLoader.load(bus, out);
        bus.post(new RegisterCommandsEvent(commands.getDispatcher()));
        bus.post(new ServerStartingEvent(this));
        out.println("Server started in " + folder);
    }

    public Path getFile(String name) {
        return folder.resolve(name);
    }

    public Collection<ServerPlayer> getPlayers() {
        return List.copyOf(players.values());
    }

    public ServerPlayer getPlayer(String name) {
        return players.get(name);
    }

    /** A message that reaches a player or the console. */
    public void tell(String to, boolean failure, String text) {
        out.println("to " + to + (failure ? " (failure): " : ": ") + text);
    }

    private ServerPlayer player(String name) {
        ServerPlayer player = players.get(name);
        if (player == null) {
            throw new IllegalArgumentException("No player named " + name);
        }
        return player;
    }

    /** One console line; a line that can't be parsed prints the error. */
    public void handle(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            switch (words[0]) {
                case "join" -> players.put(words[1], new ServerPlayer(this, level, words[1]));
                case "op" -> player(words[1]).permissionLevel = 4;
                case "xp" -> player(words[1]).giveExperienceLevels(Integer.parseInt(words[2]));
                case "tp" -> player(words[1]).teleportTo(level, Double.parseDouble(words[2]), Double.parseDouble(words[3]),
                        Double.parseDouble(words[4]), EnumSet.noneOf(Relative.class), 0, 0, true);
                case "kill" -> kill(words);
                case "list" -> players.values().forEach(player -> out.println(player.getDisplayName().getString()
                        + ": max health " + player.getMaxHealth() + " (" + player.getMaxHealth() / 2 + " hearts), health "
                        + player.getHealth() + ", " + player.getGameMode() + ", level " + player.experienceLevel
                        + ", at " + player.getX() + " " + player.getY() + " " + player.getZ()));
                default -> {
                    boolean typed = words[0].endsWith(":");
                    ServerPlayer source = typed ? player(words[0].substring(0, words[0].length() - 1)) : null;
                    commands.getDispatcher().execute(typed ? line.substring(line.indexOf(':') + 1).trim() : line,
                            new CommandSourceStack(this, source));
                }
            }
        } catch (Exception e) {
            out.println("error: " + (e instanceof IndexOutOfBoundsException ? "too few words in " + line : e.getMessage()));
        }
    }

    /** The victim dies; a player comes back at full health. */
    private void kill(String[] words) {
        LivingEntity victim = players.containsKey(words[1]) ? players.get(words[1])
                : words[1].equals("wither") ? new WitherBoss() : words[1].equals("dragon") ? new EnderDragon() : new LivingEntity();
        bus.post(new LivingDeathEvent(victim, new DamageSource(words.length > 2 ? player(words[2]) : null)));
        if (victim instanceof ServerPlayer player) {
            player.heal(player.getMaxHealth());
        }
        out.println(words[1] + " died");
    }
}
