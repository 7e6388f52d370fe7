// Stand-in for Minecraft's BlockState: a block with its property values. States are shared, so
// setValue with an unchanged value returns the same instance.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = values;
    }

    public Block getBlock() {
        return block;
    }

    /**
     * Only Blocks.AIR counts as air here; Minecraft uses an air flag from the block's properties.
     */
    public boolean isAir() {
        return block == Blocks.AIR;
    }

    public boolean hasProperty(Property<?> property) {
        return values.containsKey(property);
    }

    public <T extends Comparable<T>> T getValue(Property<T> property) {
        if (!values.containsKey(property)) {
            throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + block);
        }
        @SuppressWarnings("unchecked")
        T value = (T) values.get(property);
        return value;
    }

    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
        if (!values.containsKey(property)) {
            throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + block);
        }
        if (values.get(property).equals(value)) {
            return this;
        }
        Map<Property<?>, Comparable<?>> changed = new LinkedHashMap<>(values);
        changed.put(property, value);
        return block.stateWith(changed);
    }

    /**
     * Non-air states are full cubes here; Minecraft asks the block for its shape.
     */
    public VoxelShape getShape(BlockGetter level, BlockPos pos) {
        return isAir() ? VoxelShape.EMPTY : VoxelShape.BLOCK;
    }

    public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hitResult) {
        return block.useWithoutItem(this, level, hitResult.getBlockPos(), player, hitResult);
    }

    public RenderShape getRenderShape() {
        return block.getRenderShape(this);
    }

    @Override
    public String toString() {
        // Values print as a map, such as {open=false}; Minecraft prints [open=false].
        return block + (values.isEmpty() ? "" : values.toString());
    }
}
