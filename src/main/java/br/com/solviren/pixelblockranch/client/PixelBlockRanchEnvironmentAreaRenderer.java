/*
 * Draws outlines over the ranch's environment blocks once the crosshair has stayed on a ranch
 * block for a short time. Each client tick records which ranch block is targeted and counts
 * consecutive hover ticks, clearing everything when the target is lost. The block-highlight event
 * reads that shared state. Past the threshold, it asks the environment evaluator for the overlay
 * blocks and draws a thin plate above each one.
 */
package br.com.solviren.pixelblockranch.client;

import br.com.solviren.pixelblockranch.block.PixelBlockRanchBlock;
import br.com.solviren.pixelblockranch.ranch.PixelBlockRanchEnvironmentEvaluator;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;
import java.util.Objects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderHighlightEvent;

public class PixelBlockRanchEnvironmentAreaRenderer
{
    /**
     * Sentinel returned by getOverlayPlate for a shape too narrow to draw. The comparison uses
     * equals, so any all-zero box is skipped.
     */
    private static final AABB EMPTY_BOX = new AABB(0D, 0D, 0D, 0D, 0D, 0D);
    /**
     * Client ticks run at 20 per second, so 10 ticks is about half a second of steady hover.
     */
    private static final int HOVER_TICKS_TO_SHOW = 10;

    private BlockPos trackedPos;
    private ResourceKey<Level> trackedDimension;
    private int hoverTicks;

    @SubscribeEvent
    public void onClientTick(ClientTickEvent.Post event)
    {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.level == null || minecraft.player == null)
        {
            reset();
            return;
        }

        HitResult hitResult = minecraft.hitResult;
        if (!(hitResult instanceof BlockHitResult blockHitResult))
        {
            reset();
            return;
        }

        BlockPos pos = blockHitResult.getBlockPos();
        if (!(minecraft.level.getBlockState(pos).getBlock() instanceof PixelBlockRanchBlock))
        {
            reset();
            return;
        }

        ResourceKey<Level> dimension = minecraft.level.dimension();
        // The same block in the same dimension keeps counting. Any other target falls through and
        // restarts the count.
        if (Objects.equals(pos, this.trackedPos) && Objects.equals(dimension, this.trackedDimension))
        {
            this.hoverTicks++;
            return;
        }

        // immutable() stores a copy that later changes to a mutable hit position cannot alter. The
        // count starts at 1 because this tick already hovers the block.
        this.trackedPos = pos.immutable();
        this.trackedDimension = dimension;
        this.hoverTicks = 1;
    }

    @SubscribeEvent
    public void onRenderHighlight(RenderHighlightEvent.Block event)
    {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.level == null || minecraft.player == null)
        {
            return;
        }

        // The dimension is rechecked because the tracked state comes from the last tick and can
        // lag behind a dimension change.
        if (this.trackedPos == null || this.trackedDimension == null || !Objects.equals(minecraft.level.dimension(), this.trackedDimension))
        {
            return;
        }

        if (this.hoverTicks < HOVER_TICKS_TO_SHOW)
        {
            return;
        }

        // The block may have been removed since the last tick; nothing is drawn then.
        if (!(minecraft.level.getBlockState(this.trackedPos).getBlock() instanceof PixelBlockRanchBlock))
        {
            return;
        }

        PoseStack poseStack = event.getPoseStack();
        VertexConsumer consumer = event.getMultiBufferSource().getBuffer(RenderType.lines());
        Vec3 cameraPos = event.getCamera().getPosition();
        renderBounds(poseStack, consumer, cameraPos, minecraft.level, this.trackedPos);
    }

    private void renderBounds(PoseStack poseStack, VertexConsumer consumer, Vec3 cameraPos, Level level, BlockPos ranchPos)
    {
        List<BlockPos> overlayBlocks = PixelBlockRanchEnvironmentEvaluator.collectOverlayBlocks(level, ranchPos);

        poseStack.pushPose();
        // Boxes are in world coordinates, so shifting by the negative camera position makes them
        // camera-relative. pushPose/popPose keeps this shift from leaking into other rendering.
        poseStack.translate(-cameraPos.x, -cameraPos.y, -cameraPos.z);
        for (BlockPos blockPos : overlayBlocks)
        {
            AABB box = getOverlayPlate(level, blockPos);
            if (!box.equals(EMPTY_BOX))
            {
                // The colour is given as RGBA floats: nearly white red and green, lower blue,
                // alpha 0.95.
                LevelRenderer.renderLineBox(poseStack, consumer, box, 1F, 0.95F, 0.55F, 0.95F);
            }
        }
        poseStack.popPose();
    }

    private AABB getOverlayPlate(Level level, BlockPos blockPos)
    {
        VoxelShape shape = level.getBlockState(blockPos).getShape(level, blockPos);
        // Empty shapes, and zero-size shapes in the check below, fall back to a full cube so every
        // listed block still gets a plate.
        AABB shapeBox = shape.isEmpty() ? new AABB(0D, 0D, 0D, 1D, 1D, 1D) : shape.bounds();
        if (shapeBox.getXsize() <= 0D || shapeBox.getYsize() <= 0D || shapeBox.getZsize() <= 0D)
        {
            shapeBox = new AABB(0D, 0D, 0D, 1D, 1D, 1D);
        }

        AABB blockBox = shapeBox.move(blockPos);
        // Each side is inset by 0.08 without crossing the opposite edge, so a full cube at x 10
        // spans 10.08 to 10.92. A shape 0.1 wide gives minX = min+0.08 and maxX = min+0.02, so it
        // collapses and returns EMPTY_BOX.
        double minX = Math.min(blockBox.minX + 0.08D, blockBox.maxX);
        double minZ = Math.min(blockBox.minZ + 0.08D, blockBox.maxZ);
        double maxX = Math.max(blockBox.maxX - 0.08D, blockBox.minX);
        double maxZ = Math.max(blockBox.maxZ - 0.08D, blockBox.minZ);
        // The plate floats 0.03 above the shape top and is 0.04 thick. For a full cube at y 64 it
        // spans 65.03 to 65.07.
        double topY = blockBox.maxY + 0.03D;

        if (maxX <= minX || maxZ <= minZ)
        {
            return EMPTY_BOX;
        }

        return new AABB(minX, topY, minZ, maxX, topY + 0.04D, maxZ);
    }

    private void reset()
    {
        this.trackedPos = null;
        this.trackedDimension = null;
        this.hoverTicks = 0;
    }
}
