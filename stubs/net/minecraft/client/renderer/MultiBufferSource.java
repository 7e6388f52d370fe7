// Stand-in for Minecraft's MultiBufferSource: BufferSource records what a frame draws into it.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType renderType);

    class BufferSource implements MultiBufferSource, VertexConsumer {
        private final List<String> drawn = new ArrayList<>();

        /**
         * Hands back this same recorder for every render type, so nothing is drawn, only recorded.
         */
        @Override
        public VertexConsumer getBuffer(RenderType renderType) {
            return this;
        }

        public void record(String what) {
            drawn.add(what);
        }

        public List<String> getDrawn() {
            return drawn;
        }
    }
}
