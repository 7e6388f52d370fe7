// Stand-in for Minecraft's Renderable: a widget drawn by a screen.
package net.minecraft.client.gui.components;

public interface Renderable {
}
