// Stand-in for Minecraft's MapColor: a block's colour on maps.
package net.minecraft.world.level.material;

public class MapColor {
    public static final MapColor WOOD = new MapColor();
}
