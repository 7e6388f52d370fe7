// Stand-in for Minecraft's Registry: ids mapped to objects, with tags.
package net.minecraft.core;

import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface Registry<T> {
    ResourceKey<? extends Registry<T>> key();

    Stream<T> stream();

    ResourceLocation getKey(T value);

    Holder<T> wrapAsHolder(T value);

    Optional<T> getOptional(ResourceLocation id);

    <V extends T> V register(ResourceLocation id, V value);
}
