// Stand-in for Minecraft's ServerPlayer: the server side of a player. It keeps the chat lines it was
// sent and opens menus; a player with a client twin gets the client menu and screen as well.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import java.util.function.Consumer;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class ServerPlayer extends Player {
    private final List<Component> messages = new ArrayList<>();
    private LocalPlayer client;
    private int containerCounter;

    public ServerPlayer(ServerLevel level, GameProfile gameProfile) {
        super(level, gameProfile);
    }

    public void setClient(LocalPlayer client) {
        this.client = client;
    }

    public LocalPlayer getClient() {
        return client;
    }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        messages.add(message);
    }

    public List<Component> getMessages() {
        return messages;
    }

    @Override
    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraDataWriter) {
        closeContainer();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) {
            return OptionalInt.empty();
        }
        RegistryFriendlyByteBuf extraData = new RegistryFriendlyByteBuf();
        extraDataWriter.accept(extraData);
        containerMenu = menu;
        if (client != null) {
            menu.setRemote(client.openMenuFromServer(menu, extraData, provider.getDisplayName()));
        }
        menu.broadcastChanges();
        return OptionalInt.of(containerCounter);
    }

    /**
     * Closing here only switches back to the inventory menu and tells the client twin; the game
     * also calls removed() on the closed menu.
     */
    public void closeContainer() {
        if (containerMenu != inventoryMenu && client != null) {
            client.closeMenuFromServer();
        }
        containerMenu = inventoryMenu;
    }
}
