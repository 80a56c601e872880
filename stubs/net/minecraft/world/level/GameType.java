// Stand-in for the game's GameType: the game modes the mod uses.
package net.minecraft.world.level;

public enum GameType {
    SURVIVAL,
    SPECTATOR
}
