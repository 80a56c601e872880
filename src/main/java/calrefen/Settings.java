/*
 * Stores a fixed set of integer server options in an NBT file in the server directory, and changes
 * a player's base max health in whole-heart steps. When the server starts, read records the server
 * and file path, then loads the stored values or, if no file exists yet, writes the current field
 * values out as the defaults. write saves every field to the same path, so it relies on read
 * having set that path first. modify and clamp both measure against heartCap and the player's max
 * health.
 */
package calrefen;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.GameType;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerStartingEvent;

@EventBusSubscriber
public class Settings {
    private static MinecraftServer server;
    /**
     * Null until read runs on server start; write uses it as the target file.
     */
    private static Path path;
    public static int death = 0;
    public static int deathPlayer = 0;
    public static int kill = 0;
    public static int killPlayer = 0;
    public static int killDragon = 1;
    public static int killWither = 0;
    public static int reviveMin = 1;
    public static int levelCost = 0;
    /**
     * Measured in health points, not hearts: modify adds two points per heart and clamps to this,
     * so the default 20 allows ten hearts.
     */
    public static int heartCap = 20;

    @SubscribeEvent
    public static void read(ServerStartingEvent event) {
        Settings.server = event.getServer();
        Settings.path = Settings.server.getFile("CalreFen.dat");

        if (Files.exists(Settings.path)) {
            try {
                Settings.load(NbtIo.read(Settings.path));
            }
            catch (IOException e) {
                // On a failed read the fields keep their initial values, and the existing file is
                // not overwritten.
                e.printStackTrace();
            }
        } else {
            // Creates the file from the field initializers, so a first start stores the same
            // defaults that load falls back to.
            Settings.write();
        }
    }

    public static void write() {
        try {
            NbtIo.write(Settings.save(), Settings.path);
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each missing key falls back to the same default as its field initializer.
     */
    private static void load(CompoundTag compound) {
        Settings.death = compound.getIntOr("death", 0);
        Settings.deathPlayer = compound.getIntOr("deathPlayer", 0);
        Settings.kill = compound.getIntOr("kill", 0);
        Settings.killPlayer = compound.getIntOr("killPlayer", 0);
        Settings.killDragon = compound.getIntOr("killDragon", 1);
        Settings.killWither = compound.getIntOr("killWither", 0);
        Settings.reviveMin = compound.getIntOr("reviveMin", 1);
        Settings.levelCost = compound.getIntOr("levelCost", 0);
        Settings.heartCap = compound.getIntOr("heartCap", 20);
    }

    private static CompoundTag save() {
        CompoundTag compound = new CompoundTag();

        compound.putInt("death", Settings.death);
        compound.putInt("deathPlayer", Settings.deathPlayer);
        compound.putInt("kill", Settings.kill);
        compound.putInt("killPlayer", Settings.killPlayer);
        compound.putInt("killDragon", Settings.killDragon);
        compound.putInt("killWither", Settings.killWither);
        compound.putInt("reviveMin", Settings.reviveMin);
        compound.putInt("levelCost", Settings.levelCost);
        compound.putInt("heartCap", Settings.heartCap);

        return compound;
    }

    /**
     * change is counted in hearts, and each heart is two health points.
     */
    public static void modify(ServerPlayer player, int change) {
        if (change == 0) return;

        AttributeInstance instance = player.getAttribute(Attributes.MAX_HEALTH);
        double amount = instance.getBaseValue();

        // Nothing to do when already at the cap (gaining) or already at zero (losing)
        if (change > 0 ? (amount == Settings.heartCap) : (amount <= 0)) return;

        // With base 20 and change -3 the base becomes 14; with base 4 and change -3 it becomes -2.
        amount += change * 2;

        // This check runs on the unclamped sum, so any loss that reaches zero or below turns the
        // player into a spectator.
        if (amount <= 0) player.setGameMode(GameType.SPECTATOR);

        // Keeps the base within 0 to heartCap; for example, base 18 with change +2 gives 22, which
        // is stored as 20.
        instance.setBaseValue(Mth.clamp(amount, 0, Settings.heartCap));

        // Heals the full change * 2 even when the clamp kept only part of the gain.
        if (change > 0) player.heal(change * 2);
    }

    public static int clamp(ServerPlayer player, int amount) {
        // Result stays between 0 and one below the player's hearts, truncated to int; e.g. max 20
        // gives 0 to 9.
        return (int) Mth.clamp(amount, 0f, player.getMaxHealth() / 2 - 1);
    }
}
