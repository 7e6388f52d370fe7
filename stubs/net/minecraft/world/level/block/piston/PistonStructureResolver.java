// Stand-in for Minecraft's PistonStructureResolver: the line of blocks in front of a piston, at most
// 12, that a push would move.
package net.minecraft.world.level.block.piston;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;

public class PistonStructureResolver {
    private static final int MAX_PUSH_DEPTH = 12;

    private final Level level;
    private final BlockPos pistonPos;
    private final Direction pushDirection;
    private final List<BlockPos> toPush = new ArrayList<>();
    private final List<BlockPos> toDestroy = new ArrayList<>();

    public PistonStructureResolver(Level level, BlockPos pistonPos, Direction pushDirection, boolean extending) {
        this.level = level;
        this.pistonPos = pistonPos;
        this.pushDirection = pushDirection;
    }

    public boolean resolve() {
        toPush.clear();
        toDestroy.clear();
        BlockPos cursor = pistonPos.relative(pushDirection);
        // Every non-air block counts as pushable, while Minecraft's resolver also stops at
        // immovable blocks, destroys breakable ones and follows sticky blocks.
        while (!level.getBlockState(cursor).isAir()) {
            if (toPush.size() == MAX_PUSH_DEPTH) {
                return false;
            }
            toPush.add(cursor);
            cursor = cursor.relative(pushDirection);
        }
        return true;
    }

    public List<BlockPos> getToPush() {
        return toPush;
    }

    public List<BlockPos> getToDestroy() {
        return toDestroy;
    }
}
