// Stand-in for Minecraft's LevelAccessor: a level as events hand it on.
package net.minecraft.world.level;

public interface LevelAccessor extends BlockGetter {
}
