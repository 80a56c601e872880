// Stand-in for the game's Entity: anything in the world that can cause a death.
package net.minecraft.world.entity;

public class Entity {
}
