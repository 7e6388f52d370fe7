// Stand-in for Minecraft's BuiltInRegistries: the block, item, block entity type and menu registries.
package net.minecraft.core.registries;

import java.util.List;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class BuiltInRegistries {
    public static final MappedRegistry<Block> BLOCK = new MappedRegistry<>(Registries.BLOCK);
    public static final MappedRegistry<Item> ITEM = new MappedRegistry<>(Registries.ITEM);
    public static final MappedRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = new MappedRegistry<>(Registries.BLOCK_ENTITY_TYPE);
    public static final MappedRegistry<MenuType<?>> MENU = new MappedRegistry<>(Registries.MENU);

    /**
     * Only these four registries exist here; the game's built-in registries include many others,
     * such as entity types.
     */
    public static List<Registry<?>> all() {
        return List.of(BLOCK, ITEM, BLOCK_ENTITY_TYPE, MENU);
    }

    public static Registry<?> byKey(ResourceKey<?> key) {
        return all().stream().filter(registry -> registry.key().equals(key)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("No registry " + key));
    }
}
