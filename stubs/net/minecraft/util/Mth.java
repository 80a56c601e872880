// Stand-in for the game's Mth: the clamp helpers.
package net.minecraft.util;

public final class Mth {
    private Mth() {
    }

    public static float clamp(float value, float min, float max) {
        return Math.min(Math.max(value, min), max);
    }

    public static double clamp(double value, double min, double max) {
        return Math.min(Math.max(value, min), max);
    }
}
