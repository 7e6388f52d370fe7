// Stand-in for Minecraft's BlockPlaceContext: who places a block where, looking which way.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class BlockPlaceContext {
    private final Player player;
    private final Direction horizontalDirection;

    /**
     * This stub drops clickedPos, while Minecraft's context keeps it.
     */
    public BlockPlaceContext(Player player, BlockPos clickedPos, Direction horizontalDirection) {
        this.player = player;
        this.horizontalDirection = horizontalDirection;
    }

    public Player getPlayer() {
        return player;
    }

    public Level getLevel() {
        return player.level();
    }

    public Direction getHorizontalDirection() {
        return horizontalDirection;
    }
}
