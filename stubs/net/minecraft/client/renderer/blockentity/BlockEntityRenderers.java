// Stand-in for Minecraft's BlockEntityRenderers: the renderer provider registered for each block
// entity type.
package net.minecraft.client.renderer.blockentity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class BlockEntityRenderers {
    private static final Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> PROVIDERS = new HashMap<>();

    public static <T extends BlockEntity> void register(BlockEntityType<? extends T> type, BlockEntityRendererProvider<T> provider) {
        PROVIDERS.put(type, provider);
    }

    /**
     * Minecraft's BlockEntityRenderers has no lookup like this; here an unregistered type gives
     * null.
     */
    @SuppressWarnings("unchecked")
    public static <T extends BlockEntity> BlockEntityRendererProvider<T> get(BlockEntityType<?> type) {
        return (BlockEntityRendererProvider<T>) PROVIDERS.get(type);
    }
}
