// Stand-in for Pixelmon's InventoryPixelmonBase: what a screen with the party sidebar supplies.
package com.pixelmonmod.pixelmon.client.gui.inventory;

import java.util.List;

import net.minecraft.client.gui.components.Renderable;

public interface InventoryPixelmonBase {
    float getZLevel();

    int getGUILeft();

    void offsetGUILeft(int offset);

    List<Renderable> getButtonList();

    void refreshSearchResults();
}
