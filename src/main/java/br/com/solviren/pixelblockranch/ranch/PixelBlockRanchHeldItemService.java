/*
 * Handles a click on a parent's held-item slot in the ranch menu, moving single items between the
 * cursor stack and the parent's held item. Creative players set or clear the held item without
 * using up the cursor. Survival players go through an equip, remove, merge or swap branch. In
 * those branches, an item that cannot go back on the cursor goes to the inventory or is dropped.
 * Each branch writes the held item through the block entity first and changes the cursor only when
 * that write succeeds. On success the menu broadcasts and the inventory is marked changed.
 */
package br.com.solviren.pixelblockranch.ranch;

import br.com.solviren.pixelblockranch.block.entity.PixelBlockRanchBlockEntity;
import br.com.solviren.pixelblockranch.block.entity.RanchPokemonSlot;
import br.com.solviren.pixelblockranch.menu.PixelBlockRanchMenu;

import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public final class PixelBlockRanchHeldItemService {
    private PixelBlockRanchHeldItemService() {
    }

    public static boolean handleParentHeldItemClick(
            ServerPlayer player,
            PixelBlockRanchMenu menu,
            PixelBlockRanchBlockEntity ranch,
            int ranchSlot
    ) {
        // A false result means nothing changed, so the caller can fall back to other click
        // handling.
        if (!ranch.canEdit(player)) {
            return false;
        }

        RanchPokemonSlot storedParent = ranch.getParent(ranchSlot);
        if (storedParent == null) {
            return false;
        }

        Pokemon parent = storedParent.pokemon();
        ItemStack carried = menu.getCarried();
        // A null held item is treated as empty, so the branch checks below never see null.
        ItemStack heldItem = normalize(parent.getHeldItem());
        boolean changed = player.isCreative()
                ? handleCreativeInteraction(ranch, ranchSlot, carried)
                : handleSurvivalInteraction(player, menu, ranch, ranchSlot, carried, heldItem);

        if (!changed) {
            return false;
        }

        menu.broadcastChanges();
        player.getInventory().setChanged();
        return true;
    }

    private static boolean handleCreativeInteraction(PixelBlockRanchBlockEntity ranch, int ranchSlot, ItemStack carried) {
        if (carried.isEmpty()) {
            // In creative, an empty cursor clears the held item; otherwise a one-item copy is
            // placed and the cursor is left as it is, so nothing is used up.
            return ranch.setParentHeldItem(ranchSlot, ItemStack.EMPTY);
        }

        return ranch.setParentHeldItem(ranchSlot, copySingle(carried));
    }

    private static boolean handleSurvivalInteraction(
            ServerPlayer player,
            PixelBlockRanchMenu menu,
            PixelBlockRanchBlockEntity ranch,
            int ranchSlot,
            ItemStack carried,
            ItemStack heldItem
    ) {
        // The order matters: the empty cases are handled first, then a matching item is merged,
        // then a differing item is swapped, directly for a single-item cursor or via the inventory
        // for a larger stack.
        if (heldItem.isEmpty() && carried.isEmpty()) {
            return false;
        }

        if (heldItem.isEmpty()) {
            return equipHeldItem(menu, ranch, ranchSlot, carried);
        }

        if (carried.isEmpty()) {
            return removeHeldItem(menu, ranch, ranchSlot, heldItem);
        }

        if (ItemStack.isSameItemSameComponents(heldItem, carried)) {
            return mergeMatchingHeldItem(player, menu, ranch, ranchSlot, carried, heldItem);
        }

        if (carried.getCount() <= 1) {
            return swapHeldItemWithCursor(menu, ranch, ranchSlot, carried, heldItem);
        }

        return swapHeldItemFromStack(player, menu, ranch, ranchSlot, carried, heldItem);
    }

    private static boolean equipHeldItem(
            PixelBlockRanchMenu menu,
            PixelBlockRanchBlockEntity ranch,
            int ranchSlot,
            ItemStack carried
    ) {
        if (carried.isEmpty()) {
            return false;
        }

        ItemStack newHeldItem = copySingle(carried);
        if (!ranch.setParentHeldItem(ranchSlot, newHeldItem)) {
            return false;
        }

        // One item leaves the cursor; for example, a stack of 5 becomes 4.
        if (carried.getCount() <= 1) {
            menu.setCarried(ItemStack.EMPTY);
        } else {
            ItemStack remaining = carried.copy();
            remaining.shrink(1);
            menu.setCarried(remaining);
        }

        return true;
    }

    private static boolean removeHeldItem(
            PixelBlockRanchMenu menu,
            PixelBlockRanchBlockEntity ranch,
            int ranchSlot,
            ItemStack heldItem
    ) {
        if (!ranch.setParentHeldItem(ranchSlot, ItemStack.EMPTY)) {
            return false;
        }

        // The caller has already checked that the cursor is empty, so the removed item simply
        // becomes the cursor stack.
        menu.setCarried(heldItem.copy());
        return true;
    }

    private static boolean mergeMatchingHeldItem(
            ServerPlayer player,
            PixelBlockRanchMenu menu,
            PixelBlockRanchBlockEntity ranch,
            int ranchSlot,
            ItemStack carried,
            ItemStack heldItem
    ) {
        // The matching held item is removed and joins the cursor stack; for example, a cursor of 3
        // becomes 4.
        if (!ranch.setParentHeldItem(ranchSlot, ItemStack.EMPTY)) {
            return false;
        }

        ItemStack updatedCarried = carried.copy();
        if (updatedCarried.getCount() < updatedCarried.getMaxStackSize()) {
            updatedCarried.grow(1);
            menu.setCarried(updatedCarried);
            return true;
        }

        // A full cursor, for example 64 of 64, cannot take the item, so it goes to the inventory
        // or the ground instead.
        giveToInventoryOrDrop(player, heldItem.copy());
        menu.setCarried(updatedCarried);
        return true;
    }

    private static boolean swapHeldItemWithCursor(
            PixelBlockRanchMenu menu,
            PixelBlockRanchBlockEntity ranch,
            int ranchSlot,
            ItemStack carried,
            ItemStack heldItem
    ) {
        // Only reached with a one-item cursor, so the cursor item and the held item trade places
        // with no leftovers.
        if (!ranch.setParentHeldItem(ranchSlot, copySingle(carried))) {
            return false;
        }

        menu.setCarried(heldItem.copy());
        return true;
    }

    private static boolean swapHeldItemFromStack(
            ServerPlayer player,
            PixelBlockRanchMenu menu,
            PixelBlockRanchBlockEntity ranch,
            int ranchSlot,
            ItemStack carried,
            ItemStack heldItem
    ) {
        if (!ranch.setParentHeldItem(ranchSlot, copySingle(carried))) {
            return false;
        }

        // The cursor keeps the rest of the stack, so the old held item has nowhere to go but the
        // inventory or the ground.
        ItemStack remaining = carried.copy();
        remaining.shrink(1);
        menu.setCarried(remaining);
        giveToInventoryOrDrop(player, heldItem.copy());
        return true;
    }

    private static void giveToInventoryOrDrop(ServerPlayer player, ItemStack stack) {
        if (stack.isEmpty()) {
            return;
        }

        // Whatever the inventory refuses is dropped at the player, so the item is never lost.
        if (!player.getInventory().add(stack)) {
            player.drop(stack, false);
        }
    }

    private static ItemStack normalize(ItemStack stack) {
        return stack == null ? ItemStack.EMPTY : stack;
    }

    private static ItemStack copySingle(ItemStack stack) {
        ItemStack copy = stack.copy();
        // Forces a count of one whatever the source holds, so a held item is always a single item.
        copy.setCount(1);
        return copy;
    }
}
