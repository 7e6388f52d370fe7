// Stand-in for Minecraft's LocalPlayer: the client side of the local player. When the server opens
// a menu it builds the client menu from the extra data and the screen registered for its type.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class LocalPlayer extends Player {
    public LocalPlayer(ClientLevel level, GameProfile gameProfile) {
        super(level, gameProfile);
    }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
    }

    public AbstractContainerMenu openMenuFromServer(AbstractContainerMenu serverMenu, RegistryFriendlyByteBuf extraData, Component title) {
        AbstractContainerMenu clientMenu = serverMenu.getType().create(serverMenu.containerId, getInventory(), extraData);
        containerMenu = clientMenu;
        Minecraft.getInstance().setScreen(MenuScreens.create(serverMenu.getType(), clientMenu, getInventory(), title));
        return clientMenu;
    }

    public void closeMenuFromServer() {
        containerMenu = inventoryMenu;
        Minecraft.getInstance().setScreen(null);
    }
}
