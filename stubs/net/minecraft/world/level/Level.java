// Stand-in for Minecraft's Level: block states over a flat world (bedrock at y 0, dirt, grass at
// y 63), block entities made by EntityBlock, game time, and the server level's client twin, which
// gets mirrored states and block entity update packets.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(
            ResourceKey.<Level>createRegistryKey(ResourceLocation.withDefaultNamespace("dimension")),
            ResourceLocation.withDefaultNamespace("overworld"));
    public static final int GROUND_Y = 63;

    private final boolean clientSide;
    private final Map<BlockPos, BlockState> states = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private Level clientTwin;
    private long gameTime;

    protected Level(boolean clientSide) {
        this.clientSide = clientSide;
    }

    public boolean isClientSide() {
        return clientSide;
    }

    public long getGameTime() {
        return gameTime;
    }

    public void tickTime() {
        gameTime++;
    }

    public ResourceKey<Level> dimension() {
        return OVERWORLD;
    }

    public int getMinBuildHeight() {
        // This is fixed at 0 here, while Minecraft's overworld starts at -64.
        return 0;
    }

    public HolderLookup.Provider registryAccess() {
        return HolderLookup.Provider.STANDIN;
    }

    public void setClientTwin(Level clientTwin) {
        this.clientTwin = clientTwin;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState stored = states.get(pos);
        if (stored != null) {
            return stored;
        }
        if (pos.getY() == 0) {
            return Blocks.BEDROCK.defaultBlockState();
        }
        if (pos.getY() > 0 && pos.getY() < GROUND_Y) {
            return Blocks.DIRT.defaultBlockState();
        }
        return pos.getY() == GROUND_Y ? Blocks.GRASS_BLOCK.defaultBlockState() : Blocks.AIR.defaultBlockState();
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public List<BlockEntity> getBlockEntities() {
        return new ArrayList<>(blockEntities.values());
    }

    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockPos key = pos.immutable();
        BlockState old = getBlockState(key);
        if (old == state) {
            return false;
        }
        states.put(key, state);
        // The state is written straight into the client twin, in place of the packets Minecraft
        // sends to players.
        if ((flags & Block.UPDATE_CLIENTS) != 0 && clientTwin != null) {
            clientTwin.setBlock(key, state, flags);
        }
        BlockEntity existing = blockEntities.get(key);
        if (existing != null && old.getBlock() == state.getBlock()) {
            existing.setBlockState(state);
        } else {
            blockEntities.remove(key);
            if (state.getBlock() instanceof EntityBlock entityBlock) {
                BlockEntity created = entityBlock.newBlockEntity(key, state);
                if (created != null) {
                    addBlockEntity(created);
                }
            }
        }
        return true;
    }

    public void addBlockEntity(BlockEntity blockEntity) {
        blockEntity.setLevel(this);
        blockEntities.put(blockEntity.getBlockPos(), blockEntity);
        blockEntity.onLoad();
    }

    public void restoreState(BlockPos pos, BlockState state) {
        states.put(pos.immutable(), state);
    }

    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        // This stub ignores isMoving and always places air, while Minecraft adds a moving flag and
        // leaves any fluid in place.
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        BlockEntity blockEntity = getBlockEntity(pos);
        if (clientTwin == null || blockEntity == null) {
            return;
        }
        ClientboundBlockEntityDataPacket packet = blockEntity.getUpdatePacket();
        BlockEntity clientBlockEntity = clientTwin.getBlockEntity(pos);
        if (packet != null && clientBlockEntity != null) {
            clientBlockEntity.loadWithComponents(packet.getTag(), registryAccess());
        }
    }

    public Map<BlockPos, BlockState> getChangedStates() {
        return states;
    }
}
