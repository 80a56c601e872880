// Stand-in for the game's Relative: which values of a teleport count from the current ones.
package net.minecraft.world.entity;

public enum Relative {
    X,
    Y,
    Z,
    Y_ROT,
    X_ROT
}
