// Stand-in for Minecraft's player Inventory: 36 slots, filled by add() as the game does.
package net.minecraft.world.entity.player;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public final Player player;
    private final ItemStack[] items = new ItemStack[36];

    public Inventory(Player player) {
        this.player = player;
        java.util.Arrays.fill(items, ItemStack.EMPTY);
    }

    /**
     * Stacking starts at slot 0 here; the game first tries the selected hotbar slot and the
     * offhand.
     */
    public boolean add(ItemStack stack) {
        for (int slot = 0; slot < items.length && !stack.isEmpty(); slot++) {
            ItemStack present = items[slot];
            if (!present.isEmpty() && ItemStack.isSameItemSameComponents(present, stack)) {
                int moved = Math.min(stack.getCount(), present.getMaxStackSize() - present.getCount());
                present.grow(moved);
                stack.shrink(moved);
            }
        }
        for (int slot = 0; slot < items.length && !stack.isEmpty(); slot++) {
            if (items[slot].isEmpty()) {
                items[slot] = stack.copy();
                stack.setCount(0);
            }
        }
        return stack.isEmpty();
    }

    @Override
    public int getContainerSize() {
        return items.length;
    }

    @Override
    public ItemStack getItem(int slot) {
        return items[slot];
    }

    @Override
    public void setChanged() {
    }
}
