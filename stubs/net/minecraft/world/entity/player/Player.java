// Stand-in for Minecraft's Player (with NeoForge's openMenu extension): a profile, an inventory,
// the open menu, the cursor held by the inventory menu, game mode and operator level.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import java.util.OptionalInt;
import java.util.function.Consumer;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends Entity {
    public final InventoryMenu inventoryMenu;
    public AbstractContainerMenu containerMenu;
    private final GameProfile gameProfile;
    private final Inventory inventory;
    private boolean creative;
    private int permissionLevel;

    protected Player(Level level, GameProfile gameProfile) {
        super(gameProfile.getId(), level);
        this.gameProfile = gameProfile;
        this.inventory = new Inventory(this);
        this.inventoryMenu = new InventoryMenu(this.inventory);
        this.containerMenu = this.inventoryMenu;
    }

    public abstract void displayClientMessage(Component message, boolean actionBar);

    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraDataWriter) {
        return OptionalInt.empty();
    }

    public GameProfile getGameProfile() {
        return gameProfile;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public boolean isCreative() {
        return creative;
    }

    public void setCreative(boolean creative) {
        this.creative = creative;
    }

    /**
     * The level is a plain field, 0 unless set; the game reads the player's operator level from
     * the server.
     */
    public boolean hasPermissions(int level) {
        return permissionLevel >= level;
    }

    public void setPermissionLevel(int permissionLevel) {
        this.permissionLevel = permissionLevel;
    }

    /**
     * Nothing happens here; the game throws the stack into the world as an item.
     */
    public void drop(ItemStack stack, boolean includeThrowerName) {
    }
}
