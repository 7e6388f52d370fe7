// Stand-in for Pixelmon's RegistryValue: a named registry entry.
package com.pixelmonmod.api.registry;

public class RegistryValue<T> {
    private final String key;
    private final T value;

    public RegistryValue(String key, T value) {
        this.key = key;
        this.value = value;
    }

    public T getValueUnsafe() {
        return value;
    }

    public String getKey() {
        return key;
    }
}
