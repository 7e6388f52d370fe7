// Stand-in for NeoForge's RenderHighlightEvent: Block is posted while the crosshair is on a block.
package net.neoforged.neoforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.bus.api.Event;

public abstract class RenderHighlightEvent extends Event {
    private final PoseStack poseStack;
    private final MultiBufferSource multiBufferSource;
    private final Camera camera;

    protected RenderHighlightEvent(PoseStack poseStack, MultiBufferSource multiBufferSource, Camera camera) {
        this.poseStack = poseStack;
        this.multiBufferSource = multiBufferSource;
        this.camera = camera;
    }

    public PoseStack getPoseStack() {
        return poseStack;
    }

    public MultiBufferSource getMultiBufferSource() {
        return multiBufferSource;
    }

    public Camera getCamera() {
        return camera;
    }

    public static class Block extends RenderHighlightEvent {
        /**
         * The target is dropped here, so there is no getTarget, unlike NeoForge's event.
         */
        public Block(PoseStack poseStack, MultiBufferSource multiBufferSource, Camera camera, BlockHitResult target) {
            super(poseStack, multiBufferSource, camera);
        }
    }
}
