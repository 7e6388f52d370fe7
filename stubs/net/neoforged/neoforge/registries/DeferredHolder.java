// Stand-in for NeoForge's DeferredHolder: looks its value up in the registry once it is registered.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class DeferredHolder<R, T extends R> implements Supplier<T> {
    private final ResourceKey<? extends Registry<R>> registryKey;
    private final ResourceLocation id;

    protected DeferredHolder(ResourceKey<? extends Registry<R>> registryKey, ResourceLocation id) {
        this.registryKey = registryKey;
        this.id = id;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        // Each call looks the id up again; NeoForge binds a holder and keeps it, throwing the same
        // error while unbound.
        return (T) BuiltInRegistries.byKey(registryKey).getOptional(id)
                .orElseThrow(() -> new NullPointerException("Trying to access unbound value: " + id));
    }

    public ResourceLocation getId() {
        return id;
    }
}
