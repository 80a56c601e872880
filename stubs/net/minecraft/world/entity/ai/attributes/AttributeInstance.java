// Stand-in for the game's AttributeInstance: an entity's base value of one attribute.
package net.minecraft.world.entity.ai.attributes;

public class AttributeInstance {
    private double baseValue;

    public AttributeInstance(double baseValue) {
        this.baseValue = baseValue;
    }

    public double getBaseValue() {
        return baseValue;
    }

    public void setBaseValue(double baseValue) {
        this.baseValue = baseValue;
    }
}
