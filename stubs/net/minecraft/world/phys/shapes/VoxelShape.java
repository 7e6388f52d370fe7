// Stand-in for Minecraft's VoxelShape: a block's outline, empty or one box.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.phys.AABB;

/**
 * Only the empty shape and the full cube exist here; Minecraft's VoxelShape can hold many boxes.
 */
public class VoxelShape {
    public static final VoxelShape EMPTY = new VoxelShape(null);
    public static final VoxelShape BLOCK = new VoxelShape(new AABB(0D, 0D, 0D, 1D, 1D, 1D));

    private final AABB box;

    private VoxelShape(AABB box) {
        this.box = box;
    }

    public boolean isEmpty() {
        return box == null;
    }

    public AABB bounds() {
        if (box == null) {
            throw new UnsupportedOperationException("No bounds for empty shape.");
        }
        return box;
    }
}
