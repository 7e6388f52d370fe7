// Stand-in for Pixelmon's TileEntityRenderer: hands a block entity with its state and position to
// render(...); renderSMD records the model, frame, texture and facing it draws.
package com.pixelmonmod.pixelmon.client.render.tileEntities;

import com.mojang.blaze3d.vertex.PoseStack;
import com.pixelmonmod.pixelmon.client.models.blocks.GenericSmdModel;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Vector3f;

public abstract class TileEntityRenderer<T extends BlockEntity> implements BlockEntityRenderer<T> {
    protected TileEntityRenderer(BlockEntityRendererProvider.Context context) {
    }

    public abstract void render(T blockEntity, BlockState blockState, double x, double y, double z, float partialTicks,
            PoseStack poseStack, MultiBufferSource buffer, int combinedLight, int combinedOverlay);

    @Override
    public void render(T blockEntity, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        BlockPos pos = blockEntity.getBlockPos();
        render(blockEntity, blockEntity.getBlockState(), pos.getX(), pos.getY(), pos.getZ(), partialTick, poseStack, bufferSource, packedLight, packedOverlay);
    }

    /**
     * Draws nothing in this stub, unlike Pixelmon's, which renders the model: it only records the
     * model, frame, texture and the pose's facing as a yaw from 0 to 359 degrees, into a
     * BufferSource.
     */
    protected void renderSMD(PoseStack poseStack, MultiBufferSource buffer, GenericSmdModel model, ResourceLocation texture, int light, int overlay) {
        if (buffer instanceof MultiBufferSource.BufferSource source) {
            Vector3f forward = poseStack.pose().transformDirection(new Vector3f(0F, 0F, 1F));
            long yaw = Math.floorMod(Math.round(Math.toDegrees(Math.atan2(forward.x, forward.z))), 360);
            source.record("model " + model.getFile() + " frame " + model.getFrame() + " texture " + texture + " yaw " + yaw);
        }
    }
}
