// Stand-in for Minecraft's LevelRenderer: renderLineBox records the box it is given.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.world.phys.AABB;

public class LevelRenderer {
    public static void renderLineBox(PoseStack poseStack, VertexConsumer consumer, AABB box, float red, float green, float blue, float alpha) {
        if (consumer instanceof MultiBufferSource.BufferSource source) {
            source.record("line box " + box);
        }
    }
}
