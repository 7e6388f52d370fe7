// Stand-in for Pixelmon's InventoryPixelmon: the party sidebar. It draws the client party's names
// and selects the party slot clicked (16 px squares at x = getGUILeft() - 34,
// y = height / 2 - 75 + slot * 18).
package com.pixelmonmod.pixelmon.client.gui.inventory;

import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;
import com.pixelmonmod.pixelmon.api.storage.PlayerPartyStorage;
import com.pixelmonmod.pixelmon.api.storage.StoragePosition;
import com.pixelmonmod.pixelmon.client.storage.ClientStorageManager;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class InventoryPixelmon<T extends Screen & InventoryPixelmonBase> {
    private static final int SLOT_X_OFFSET = -34;
    private static final int SLOT_Y_OFFSET = -75;
    private static final int SLOT_STEP = 18;
    private static final int SLOT_SIZE = 16;

    private final T screen;
    private StoragePosition selected;

    public InventoryPixelmon(T screen, int yOffset) {
        this.screen = screen;
    }

    public void initGui() {
        if (selected != null && party() != null && party().get(selected) == null) {
            selected = null;
        }
    }

    public void tick() {
        initGui();
    }

    public void drawGuiContainerBackgroundLayer(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        for (int slot = 0; slot < 6; slot++) {
            guiGraphics.fill(slotX(), slotY(slot), slotX() + SLOT_SIZE, slotY(slot) + SLOT_SIZE, 0xFF3A3A3A);
        }
    }

    /**
     * Writes each party member as a line of text giving its slot and name, where Pixelmon draws
     * the party's sprites in this sidebar.
     */
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        PlayerPartyStorage party = party();
        for (int slot = 0; slot < 6 && party != null; slot++) {
            Pokemon pokemon = party.get(slot);
            if (pokemon != null) {
                String marker = new StoragePosition(-1, slot).equals(selected) ? "> " : "";
                guiGraphics.drawString(screen.font, Component.literal(marker + "party " + slot + ": " + pokemon.getDisplayName().getString()),
                        slotX() - 40, slotY(slot) + 4, 0xFFFFFF, false);
            }
        }
    }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        PlayerPartyStorage party = party();
        for (int slot = 0; slot < 6 && party != null; slot++) {
            if (mouseX >= slotX() && mouseX < slotX() + SLOT_SIZE && mouseY >= slotY(slot) && mouseY < slotY(slot) + SLOT_SIZE
                    && party.get(slot) != null) {
                selected = new StoragePosition(-1, slot);
                return true;
            }
        }
        return false;
    }

    public StoragePosition getSelected() {
        return selected;
    }

    public void setSelected(StoragePosition selected) {
        this.selected = selected;
    }

    private PlayerPartyStorage party() {
        return ClientStorageManager.party();
    }

    private int slotX() {
        return screen.getGUILeft() + SLOT_X_OFFSET;
    }

    private int slotY(int slot) {
        return screen.height / 2 + SLOT_Y_OFFSET + slot * SLOT_STEP;
    }
}
