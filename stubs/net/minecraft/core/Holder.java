// Stand-in for Minecraft's Holder: a value with its registry key and tags, if registered.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
    T value();

    Optional<ResourceKey<T>> unwrapKey();

    boolean is(TagKey<T> tag);

    static <T> Holder<T> direct(T value) {
        return new Holder<>() {
            @Override
            public T value() {
                return value;
            }

            @Override
            public Optional<ResourceKey<T>> unwrapKey() {
                return Optional.empty();
            }

            @Override
            public boolean is(TagKey<T> tag) {
                return false;
            }
        };
    }
}
