/*
 * Declares the ranch block and its matching inventory item, both with id "ranch" in the
 * "pixelblockranch" namespace. The two deferred registers are filled here and activated together
 * by register, and the item refers to the block holder.
 */
package br.com.solviren.pixelblockranch.registry;

import br.com.solviren.pixelblockranch.block.PixelBlockRanchBlock;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class PixelBlockRanchBlocks {

    public static final DeferredRegister.Blocks BLOCKS =
            DeferredRegister.createBlocks("pixelblockranch");

    public static final DeferredRegister.Items ITEMS =
            DeferredRegister.createItems("pixelblockranch");

    /**
     * strength(2.5F) sets both hardness and blast resistance to 2.5. noOcclusion stops the block
     * from hiding neighbouring faces, which suits a shape that does not fill the whole cube.
     */
    public static final DeferredBlock<PixelBlockRanchBlock> RANCH_BLOCK = BLOCKS.register(
            "ranch",
            () -> new PixelBlockRanchBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.WOOD)
                    .strength(2.5F)
                    .noOcclusion()
                    .sound(SoundType.WOOD))
    );

    /**
     * registerSimpleBlockItem builds a BlockItem bound to RANCH_BLOCK, so placing this item places
     * the ranch block.
     */
    public static final DeferredItem<BlockItem> RANCH_BLOCK_ITEM = ITEMS.registerSimpleBlockItem(
            "ranch", RANCH_BLOCK, new Item.Properties()
    );

    private PixelBlockRanchBlocks() {
    }

    /**
     * Both registers must be attached, or the block would exist without an item, or the item would
     * point to a missing block.
     */
    public static void register(IEventBus modBus) {
        BLOCKS.register(modBus);
        ITEMS.register(modBus);
    }
}
