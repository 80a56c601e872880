// Stand-in for the game's DamageSource: what caused a death.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final Entity cause;

    /** A null cause is a death with no causing entity, such as a fall. */
    public DamageSource(Entity cause) {
        this.cause = cause;
    }

    public Entity getEntity() {
        return cause;
    }
}
