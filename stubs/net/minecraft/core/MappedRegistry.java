// Stand-in for Minecraft's MappedRegistry: a registry kept in insertion order, with tag members.
package net.minecraft.core;

import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();
    private final Map<TagKey<T>, Set<T>> tags = new HashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    @Override
    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    /**
     * Registration is accepted here at any time, whereas the game's registry throws once it has
     * been frozen.
     */
    @Override
    public <V extends T> V register(ResourceLocation id, V value) {
        if (byId.containsKey(id)) {
            throw new IllegalStateException("Duplicate registration " + id + " in " + key.location());
        }
        byId.put(id, value);
        byValue.put(value, id);
        return value;
    }

    @SafeVarargs
    public final void bindTag(TagKey<T> tag, T... members) {
        tags.computeIfAbsent(tag, ignored -> new HashSet<>()).addAll(java.util.List.of(members));
    }

    @Override
    public Stream<T> stream() {
        return byId.values().stream();
    }

    @Override
    public ResourceLocation getKey(T value) {
        return byValue.get(value);
    }

    @Override
    public Optional<T> getOptional(ResourceLocation id) {
        return Optional.ofNullable(byId.get(id));
    }

    @Override
    public Holder<T> wrapAsHolder(T value) {
        ResourceLocation id = byValue.get(value);
        if (id == null) {
            return Holder.direct(value);
        }
        ResourceKey<T> valueKey = ResourceKey.create(key, id);
        return new Holder<>() {
            @Override
            public T value() {
                return value;
            }

            @Override
            public Optional<ResourceKey<T>> unwrapKey() {
                return Optional.of(valueKey);
            }

            @Override
            public boolean is(TagKey<T> tag) {
                return tags.getOrDefault(tag, Set.of()).contains(value);
            }
        };
    }
}
