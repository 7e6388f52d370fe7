/*
 * Registers the block entity type that the ranch block uses, under the "pixelblockranch"
 * namespace. The type comes into being only after register attaches the deferred register to the
 * mod event bus.
 */
package br.com.solviren.pixelblockranch.registry;

import br.com.solviren.pixelblockranch.block.entity.PixelBlockRanchBlockEntity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class PixelBlockRanchBlockEntities {

    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES =
            DeferredRegister.create(BuiltInRegistries.BLOCK_ENTITY_TYPE, "pixelblockranch");

    /**
     * The supplier calls RANCH_BLOCK.get() lazily, at registration time, so the ranch block must
     * already be registered by then. It links the ranch block to instances built through
     * PixelBlockRanchBlockEntity's constructor, and build(null) supplies no data-fixer type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<PixelBlockRanchBlockEntity>> RANCH_BLOCK_ENTITY =
            BLOCK_ENTITY_TYPES.register("ranch",
                    () -> BlockEntityType.Builder.of(
                            PixelBlockRanchBlockEntity::new,
                            PixelBlockRanchBlocks.RANCH_BLOCK.get()
                    ).build(null));

    private PixelBlockRanchBlockEntities() {
    }

    /**
     * Must be called with the mod event bus during mod construction, or RANCH_BLOCK_ENTITY never
     * resolves.
     */
    public static void register(IEventBus modBus) {
        BLOCK_ENTITY_TYPES.register(modBus);
    }
}
