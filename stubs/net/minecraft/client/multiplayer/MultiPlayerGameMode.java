// Stand-in for Minecraft's MultiPlayerGameMode: sends the local player's menu button clicks to the
// server player's open menu.
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class MultiPlayerGameMode {
    private final ServerPlayer serverPlayer;

    public MultiPlayerGameMode(ServerPlayer serverPlayer) {
        this.serverPlayer = serverPlayer;
    }

    public void handleInventoryButtonClick(int containerId, int buttonId) {
        AbstractContainerMenu menu = serverPlayer.containerMenu;
        if (menu.containerId == containerId && menu.clickMenuButton(serverPlayer, buttonId)) {
            menu.broadcastChanges();
        }
    }
}
