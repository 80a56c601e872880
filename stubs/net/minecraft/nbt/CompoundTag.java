// Stand-in for the game's CompoundTag: named whole numbers only.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundTag {
    final Map<String, Integer> values = new LinkedHashMap<>();

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public int getIntOr(String key, int fallback) {
        return values.getOrDefault(key, fallback);
    }
}
