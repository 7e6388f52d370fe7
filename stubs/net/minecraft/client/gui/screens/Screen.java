// Stand-in for Minecraft's Screen: a titled screen laid out for the window size.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    public Font font;
    public int width;
    public int height;
    protected final Component title;
    protected final List<Renderable> renderables = new ArrayList<>();
    protected Minecraft minecraft;

    protected Screen(Component title) {
        this.title = title;
    }

    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        this.renderables.clear();
        init();
    }

    protected void init() {
    }

    public void tick() {
    }

    public void removed() {
    }

    /**
     * Draws nothing in this stub; Minecraft's Screen draws each of its renderables.
     */
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
    }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        return false;
    }

    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        return false;
    }
}
