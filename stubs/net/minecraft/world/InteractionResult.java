// Stand-in for Minecraft's InteractionResult: the outcome of using a block.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, CONSUME, PASS, FAIL;
}
