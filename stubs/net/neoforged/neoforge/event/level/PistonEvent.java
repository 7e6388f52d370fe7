// Stand-in for NeoForge's PistonEvent: Pre is posted before a piston pushes.
package net.neoforged.neoforge.event.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.piston.PistonStructureResolver;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class PistonEvent extends BlockEvent {
    private final Direction direction;

    protected PistonEvent(Level level, BlockPos pos, BlockState state, Direction direction) {
        super(level, pos, state);
        this.direction = direction;
    }

    /**
     * The resolver always extends from the piston here; NeoForge resolves a retraction from the
     * next block instead.
     */
    public PistonStructureResolver getStructureHelper() {
        return new PistonStructureResolver((Level) getLevel(), getPos(), direction, true);
    }

    public static class Pre extends PistonEvent implements ICancellableEvent {
        public Pre(Level level, BlockPos pos, BlockState state, Direction direction) {
            super(level, pos, state, direction);
        }
    }
}
