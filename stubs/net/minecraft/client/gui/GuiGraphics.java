// Stand-in for Minecraft's GuiGraphics: records the text and tooltip a screen draws.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    public record Text(int x, int y, String text) {
    }

    private final List<Text> texts = new ArrayList<>();
    private final List<String> tooltip = new ArrayList<>();
    private int originX;
    private int originY;

    public void setOrigin(int x, int y) {
        this.originX = x;
        this.originY = y;
    }

    /**
     * blit, fill and renderItem draw nothing in this stub, where Minecraft's GuiGraphics draws to
     * the screen.
     */
    public void blit(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
    }

    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
    }

    public void fill(int minX, int minY, int maxX, int maxY, int color) {
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        String string = text.getString();
        texts.add(new Text(originX + x, originY + y, string));
        return originX + x + font.width(string);
    }

    public void renderItem(ItemStack stack, int x, int y) {
    }

    /**
     * Each tooltip's text is collected here rather than drawn.
     */
    public void renderTooltip(Font font, Component text, int mouseX, int mouseY) {
        tooltip.add(text.getString());
    }

    public void renderTooltip(Font font, ItemStack stack, int mouseX, int mouseY) {
        tooltip.add(stack.getHoverName().getString());
    }

    public void renderTooltip(Font font, List<? extends FormattedCharSequence> lines, int mouseX, int mouseY) {
        for (FormattedCharSequence line : lines) {
            tooltip.add(line.text());
        }
    }

    public List<Text> getTexts() {
        return texts;
    }

    public List<String> getTooltip() {
        return tooltip;
    }
}
