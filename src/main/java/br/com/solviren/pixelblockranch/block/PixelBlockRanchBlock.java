/*
 * Defines the ranch block. Its block state holds a horizontal facing and an egg flag, and it
 * creates a PixelBlockRanchBlockEntity at each position where it is placed. Server-side ticks go
 * from getTicker to PixelBlockRanchBreedingService.tick together with that entity, and the block
 * adds no breeding logic of its own. A right-click on the server first calls claim on the ranch
 * for the player, then opens the ranch menu only if canEdit allows it, passing the position to the
 * client as extra data.
 */
package br.com.solviren.pixelblockranch.block;

import br.com.solviren.pixelblockranch.block.entity.PixelBlockRanchBlockEntity;
import br.com.solviren.pixelblockranch.menu.PixelBlockRanchMenu;
import br.com.solviren.pixelblockranch.ranch.PixelBlockRanchBreedingService;
import br.com.solviren.pixelblockranch.registry.PixelBlockRanchBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The ranch block. FACING turns the model toward the player who placed it, and EGG shows whether
 * an egg is waiting; the block entity keeps EGG in step.
 */
public class PixelBlockRanchBlock extends Block implements EntityBlock {
    /**
     * Only the four horizontal directions are allowed, so the flipped horizontal direction in
     * getStateForPlacement is always a valid value.
     */
    public static final DirectionProperty FACING = DirectionProperty.create(
            "facing", Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST);
    /**
     * The block entity sets this flag; in this class it only gets a default of false.
     */
    public static final BooleanProperty EGG = BooleanProperty.create("egg");

    public PixelBlockRanchBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Every state property needs a value in the default state; a new ranch starts facing north
        // with no egg.
        this.registerDefaultState(this.stateDefinition.any()
                .setValue(FACING, Direction.NORTH)
                .setValue(EGG, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Both properties have to be added here, or the setValue calls on FACING or EGG in this
        // class would throw, since the state definition would not know them.
        builder.add(FACING, EGG);
    }

    /**
     * For example, a player looking east places a ranch whose FACING is west.
     */
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The front faces the player, the opposite of the way the player looks.
        return this.defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // No baked model of its own: the block entity renderer draws the ranch.
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Each placed ranch gets its own entity, which holds what the ticker and the menu read.
        return new PixelBlockRanchBlockEntity(pos, state);
    }

    /**
     * A null result means no ticker, which covers client levels and any block entity type other
     * than the registered ranch type.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Breeding runs on the server only.
        if (level.isClientSide() || type != PixelBlockRanchBlockEntities.RANCH_BLOCK_ENTITY.get()) {
            return null;
        }
        // The tick state is ignored; the breeding service gets only the level, the position and
        // the ranch entity.
        BlockEntityTicker<PixelBlockRanchBlockEntity> ticker =
                (tickLevel, pos, tickState, ranch) -> PixelBlockRanchBreedingService.tick(tickLevel, pos, ranch);
        // The unchecked cast matches the runtime type, because the check above already required
        // type to be the ranch's registered type.
        return (BlockEntityTicker<T>) ticker;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        // The client reports success at once without reading the block entity; claiming and
        // opening the menu happen on the server.
        if (level.isClientSide()) {
            return InteractionResult.SUCCESS;
        }
        // PASS is returned if there is no ranch entity at the position, or if the player is not a
        // server player.
        if (!(level.getBlockEntity(pos) instanceof PixelBlockRanchBlockEntity ranch) || !(player instanceof ServerPlayer serverPlayer)) {
            return InteractionResult.PASS;
        }

        // claim runs before canEdit, so the edit check sees whatever claim has just recorded for
        // this player.
        ranch.claim(serverPlayer);
        // Only a player who may edit gets the screen. The client menu reads the position back
        // with readBlockPos.
        if (ranch.canEdit(serverPlayer)) {
            // The lambda builds the server-side menu from the ranch's current menu data, and the
            // second argument writes pos into the open packet.
            serverPlayer.openMenu(new SimpleMenuProvider(
                    (containerId, inventory, menuPlayer) -> new PixelBlockRanchMenu(containerId, inventory, pos, ranch.createMenuData()),
                    Component.translatable("gui.pixelblockranch.ranch.title")
            ), extraData -> extraData.writeBlockPos(pos));
        }
        // CONSUME is returned whether the menu opened or not, so a player refused by canEdit still
        // uses up the click.
        return InteractionResult.CONSUME;
    }
}
