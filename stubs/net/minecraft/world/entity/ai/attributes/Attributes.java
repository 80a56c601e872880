// Stand-in for the game's Attributes: the one attribute the mod uses.
package net.minecraft.world.entity.ai.attributes;

public final class Attributes {
    public static final Attributes MAX_HEALTH = new Attributes();

    private Attributes() {
    }
}
