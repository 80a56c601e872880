// Stand-in for the game's ServerPlayer: a player's max health, health, game mode, levels and place.
package net.minecraft.server.level;

import java.util.Set;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Relative;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends LivingEntity {
    public int experienceLevel;
    /** The stand-in's own: 0 for a player, 4 for an operator. */
    public int permissionLevel;
    private final MinecraftServer server;
    private final String name;
    private final AttributeInstance maxHealth = new AttributeInstance(20);
    private float health = 20;
    private GameType gameMode = GameType.SURVIVAL;
    private ServerLevel level;
    private double x;
    private double y = 64;
    private double z;
    private float yRot;
    private float xRot;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        this.server = server;
        this.level = level;
        this.name = name;
    }

    /**
     * Only max health has an instance here, and any other attribute gives null, while a game
     * player has instances for its standard attributes.
     */
    public AttributeInstance getAttribute(Attributes attribute) {
        return attribute == Attributes.MAX_HEALTH ? maxHealth : null;
    }

    public float getMaxHealth() {
        return (float) maxHealth.getBaseValue();
    }

    public float getHealth() {
        return Math.min(health, getMaxHealth());
    }

    public void heal(float amount) {
        health = Math.min(getHealth() + amount, getMaxHealth());
    }

    public GameType getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameType gameMode) {
        this.gameMode = gameMode;
    }

    public boolean isSpectator() {
        return gameMode == GameType.SPECTATOR;
    }

    public void giveExperienceLevels(int levels) {
        experienceLevel = Math.max(0, experienceLevel + levels);
    }

    public Component getDisplayName() {
        return Component.literal(name);
    }

    /**
     * The overlay flag is ignored here, while in the game true shows the message above the hotbar
     * instead of in chat.
     */
    public void displayClientMessage(Component message, boolean overlay) {
        server.tell(name, false, message.getString());
    }

    public ServerLevel level() {
        return level;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public float getYRot() {
        return yRot;
    }

    public float getXRot() {
        return xRot;
    }

    /** Each value named in relative is added to the current one; the others are absolute. */
    public boolean teleportTo(ServerLevel level, double x, double y, double z, Set<Relative> relative, float yRot, float xRot, boolean setCamera) {
        this.level = level;
        this.x = relative.contains(Relative.X) ? this.x + x : x;
        this.y = relative.contains(Relative.Y) ? this.y + y : y;
        this.z = relative.contains(Relative.Z) ? this.z + z : z;
        this.yRot = relative.contains(Relative.Y_ROT) ? this.yRot + yRot : yRot;
        this.xRot = relative.contains(Relative.X_ROT) ? this.xRot + xRot : xRot;
        return true;
    }
}
