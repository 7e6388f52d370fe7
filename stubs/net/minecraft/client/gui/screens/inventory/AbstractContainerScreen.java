// Stand-in for Minecraft's AbstractContainerScreen: a menu's screen centred in the window, drawing its
// background, then its labels at the screen's corner, with the hovered slot's item as tooltip.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected final T menu;
    protected final Component playerInventoryTitle;
    protected int imageWidth = 176;
    protected int imageHeight = 166;
    protected int titleLabelX = 8;
    protected int titleLabelY = 6;
    protected int inventoryLabelX = 8;
    protected int inventoryLabelY;
    protected int leftPos;
    protected int topPos;

    protected AbstractContainerScreen(T menu, Inventory playerInventory, Component title) {
        super(title);
        this.menu = menu;
        this.playerInventoryTitle = Component.translatable("container.inventory");
        this.inventoryLabelY = this.imageHeight - 94;
    }

    @Override
    protected void init() {
        this.leftPos = (this.width - this.imageWidth) / 2;
        this.topPos = (this.height - this.imageHeight) / 2;
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        renderBg(guiGraphics, partialTick, mouseX, mouseY);
        // This stub draws no slots or slot items, unlike Minecraft's container screen.
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        guiGraphics.setOrigin(leftPos, topPos);
        renderLabels(guiGraphics, mouseX, mouseY);
        guiGraphics.setOrigin(0, 0);
    }

    protected abstract void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY);

    protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        guiGraphics.drawString(font, title, titleLabelX, titleLabelY, 0x404040, false);
        guiGraphics.drawString(font, playerInventoryTitle, inventoryLabelX, inventoryLabelY, 0x404040, false);
    }

    /**
     * Looks up the hovered slot from the mouse position on each call, over a 16 by 16 area from
     * the slot's corner; Minecraft keeps the slot found while rendering.
     */
    protected void renderTooltip(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        Slot hovered = getHoveredSlot(mouseX, mouseY);
        if (menu.getCarried().isEmpty() && hovered != null && !hovered.getItem().isEmpty()) {
            guiGraphics.renderTooltip(font, hovered.getItem(), mouseX, mouseY);
        }
    }

    @Override
    public void tick() {
        containerTick();
    }

    protected void containerTick() {
    }

    /**
     * This stub reports only whether the point lies inside the image; Minecraft's screen also
     * picks up, places and moves slot items.
     */
    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        return isInsideImage(mouseX, mouseY);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        return isInsideImage(mouseX, mouseY);
    }

    public T getMenu() {
        return menu;
    }

    private boolean isInsideImage(double mouseX, double mouseY) {
        return mouseX >= leftPos && mouseX < leftPos + imageWidth && mouseY >= topPos && mouseY < topPos + imageHeight;
    }

    private Slot getHoveredSlot(double mouseX, double mouseY) {
        for (Slot slot : menu.slots) {
            if (mouseX >= leftPos + slot.x && mouseX < leftPos + slot.x + 16 && mouseY >= topPos + slot.y && mouseY < topPos + slot.y + 16) {
                return slot;
            }
        }
        return null;
    }
}
