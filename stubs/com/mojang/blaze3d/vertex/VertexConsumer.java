// Stand-in for Mojang's blaze3d VertexConsumer: where drawn geometry goes.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
}
