// Stand-in for Pixelmon's GUI Resources: the textures the screen draws.
package com.pixelmonmod.pixelmon.client.gui;

import net.minecraft.resources.ResourceLocation;

public class Resources {
    public static final ResourceLocation pixelmonOverlayExtended2 = ResourceLocation.fromNamespaceAndPath("pixelmon", "textures/gui/pixelmon_overlay_extended2.png");
    public static final ResourceLocation TICK = ResourceLocation.fromNamespaceAndPath("pixelmon", "textures/gui/tick.png");
    public static final ResourceLocation NO_ENTRY = ResourceLocation.fromNamespaceAndPath("pixelmon", "textures/gui/no_entry.png");
}
