// Stand-in for the game's LivingEntity: anything that can die; on its own, an ordinary mob.
package net.minecraft.world.entity;

public class LivingEntity extends Entity {
}
