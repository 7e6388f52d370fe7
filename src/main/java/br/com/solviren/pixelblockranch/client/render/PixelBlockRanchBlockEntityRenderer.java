/*
 * Draws the ranch block entity with SMD models: a base model on every frame and, only when the
 * block entity reports an egg, a second overlay model with the same pose. Both models share one
 * animation frame taken from the block entity's breeding ticks. Both are also turned to match the
 * block's facing. If fetching either model throws, a static flag turns off rendering for every
 * ranch, so later frames return at once instead of retrying the load.
 */
package br.com.solviren.pixelblockranch.client.render;

import br.com.solviren.pixelblockranch.PixelBlockRanchMod;
import br.com.solviren.pixelblockranch.block.PixelBlockRanchBlock;
import br.com.solviren.pixelblockranch.block.entity.PixelBlockRanchBlockEntity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.pixelmonmod.pixelmon.client.models.blocks.GenericSmdModel;
import com.pixelmonmod.pixelmon.client.render.GenericModelHolder;
import com.pixelmonmod.pixelmon.client.render.tileEntities.TileEntityRenderer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

public class PixelBlockRanchBlockEntityRenderer extends TileEntityRenderer<PixelBlockRanchBlockEntity> {
    private static final GenericModelHolder<GenericSmdModel> RANCH_MODEL = new GenericModelHolder<>(
            GenericSmdModel.class,
            ResourceLocation.fromNamespaceAndPath("pixelblockranch", "legacy_models/ranch/ranch.pqc")
    );

    private static final GenericModelHolder<GenericSmdModel> RANCH_EGG_MODEL = new GenericModelHolder<>(
            GenericSmdModel.class,
            ResourceLocation.fromNamespaceAndPath("pixelblockranch", "legacy_models/ranch/ranch_egg.pqc")
    );

    private static final ResourceLocation RANCH_TEXTURE = ResourceLocation.fromNamespaceAndPath(
            "pixelblockranch",
            "textures/block/ranchblock_legacy.png"
    );

    private static final ResourceLocation RANCH_EGG_TEXTURE = ResourceLocation.fromNamespaceAndPath(
            "pixelblockranch",
            "textures/block/ranchoverlay.png"
    );

    /**
     * Static, so one load failure disables all instances of this renderer; nothing in this class
     * clears it, so rendering stays off from then on.
     */
    private static boolean legacyModelLoadFailed;

    public PixelBlockRanchBlockEntityRenderer(BlockEntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void render(
            PixelBlockRanchBlockEntity blockEntity,
            BlockState blockState,
            double x,
            double y,
            double z,
            float partialTicks,
            PoseStack matrixStack,
            MultiBufferSource buffer,
            int combinedLightIn,
            int combinedOverlayIn
    ) {
        if (legacyModelLoadFailed) {
            return;
        }

        GenericSmdModel ranchModel;
        try {
            // A RuntimeException from the model holder is caught here so it does not reach the
            // render loop.
            ranchModel = RANCH_MODEL.getModel();
        } catch (RuntimeException exception) {
            disableLegacyRender("ranch", exception);
            return;
        }

        // A null model skips only this frame and leaves the failure flag unset, so the next frame
        // asks the holder again.
        if (ranchModel == null) {
            return;
        }

        // One animation frame per 600 breeding ticks, capped at frame 20
        int frame = Math.min(20, Math.max(0, blockEntity.getBreedingTicks() / 600));
        ranchModel.setFrame(frame);
        // The push and pop bracket this pass so the egg pass and the caller get the pose stack
        // back unchanged. The translate moves to the block's horizontal centre, 1.5 up. The 180° X
        // turn flips the model's axes before the facing yaw is applied.
        matrixStack.pushPose();
        matrixStack.translate(0.5, 1.5, 0.5);
        matrixStack.mulPose(Axis.XP.rotationDegrees(180.0F));
        matrixStack.mulPose(Axis.YP.rotationDegrees(rotationFor(blockState)));
        renderSMD(matrixStack, buffer, ranchModel, RANCH_TEXTURE, combinedLightIn, combinedOverlayIn);
        matrixStack.popPose();

        // The base model has already been drawn at this point; only the overlay depends on the
        // egg.
        if (!blockEntity.hasEgg()) {
            return;
        }

        GenericSmdModel eggModel;
        try {
            eggModel = RANCH_EGG_MODEL.getModel();
        } catch (RuntimeException exception) {
            disableLegacyRender("ranch egg", exception);
            return;
        }

        if (eggModel == null) {
            return;
        }

        // The base model's frame is reused so the overlay animates in step with it.
        eggModel.setFrame(frame);
        // This is the same transform as the base pass, so the overlay lands exactly over the base
        // model.
        matrixStack.pushPose();
        matrixStack.translate(0.5, 1.5, 0.5);
        matrixStack.mulPose(Axis.XP.rotationDegrees(180.0F));
        matrixStack.mulPose(Axis.YP.rotationDegrees(rotationFor(blockState)));
        renderSMD(matrixStack, buffer, eggModel, RANCH_EGG_TEXTURE, combinedLightIn, combinedOverlayIn);
        matrixStack.popPose();
    }

    /**
     * Maps facing to yaw degrees: NORTH 0, EAST 90, SOUTH 180, WEST 270. UP and DOWN fall to the
     * default 0, and a state without the FACING property is treated as NORTH.
     */
    private float rotationFor(BlockState blockState) {
        Direction facing = blockState.hasProperty(PixelBlockRanchBlock.FACING)
                ? blockState.getValue(PixelBlockRanchBlock.FACING)
                : Direction.NORTH;
        return switch (facing) {
            case SOUTH -> 180.0F;
            case WEST -> 270.0F;
            case EAST -> 90.0F;
            default -> 0.0F;
        };
    }

    /**
     * The flag is set before logging so that any later render call returns at the first check.
     */
    private static void disableLegacyRender(String modelName, RuntimeException exception) {
        legacyModelLoadFailed = true;
        PixelBlockRanchMod.LOGGER.error(
                "Failed to load legacy {} model. Disabling ranch block entity rendering to avoid client crashes.",
                modelName,
                exception
        );
    }
}
