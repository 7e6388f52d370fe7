// Stand-in for Minecraft's CompoundTag: named saved values. Missing numbers read as 0, missing
// strings as "", a missing compound as an empty one, as in the game.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public Tag put(String key, Tag tag) {
        values.put(key, tag);
        return tag;
    }

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        values.put(key, value);
    }

    public void putLong(String key, long value) {
        values.put(key, value);
    }

    public void putUUID(String key, UUID value) {
        values.put(key, value);
    }

    public boolean contains(String key) {
        return values.containsKey(key);
    }

    public boolean hasUUID(String key) {
        return values.get(key) instanceof UUID;
    }

    public UUID getUUID(String key) {
        return (UUID) values.get(key);
    }

    public String getString(String key) {
        return values.get(key) instanceof String value ? value : "";
    }

    public CompoundTag getCompound(String key) {
        return values.get(key) instanceof CompoundTag value ? value : new CompoundTag();
    }

    /**
     * Only a value stored with putInt counts here; the game reads and converts any stored number,
     * so a long or boolean key gives 0 here but its number in the game.
     */
    public int getInt(String key) {
        return values.get(key) instanceof Integer value ? value : 0;
    }

    public boolean getBoolean(String key) {
        return values.get(key) instanceof Boolean value && value;
    }

    public long getLong(String key) {
        return values.get(key) instanceof Long value ? value : 0L;
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
