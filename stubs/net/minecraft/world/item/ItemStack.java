// Stand-in for Minecraft's ItemStack: an item and a count; EMPTY holds no item.
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);

    private final Item item;
    private int count;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public static boolean isSameItemSameComponents(ItemStack first, ItemStack second) {
        // This stub compares only the items, while Minecraft also compares the data components.
        return first.getItem() == second.getItem();
    }

    public boolean isEmpty() {
        return item == null || count <= 0;
    }

    public Item getItem() {
        // An empty stack gives null here, where Minecraft gives the air item.
        return isEmpty() ? null : item;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        if (this != EMPTY) {
            this.count = count;
        }
    }

    public void grow(int amount) {
        setCount(count + amount);
    }

    public void shrink(int amount) {
        grow(-amount);
    }

    public ItemStack copy() {
        return isEmpty() ? EMPTY : new ItemStack(item, count);
    }

    public int getMaxStackSize() {
        return isEmpty() ? 64 : item.getMaxStackSize();
    }

    public Component getHoverName() {
        return isEmpty() ? Component.literal("Air") : Component.translatable(item.getDescriptionId());
    }

    @Override
    public String toString() {
        return isEmpty() ? "empty" : count + " " + item.getDescriptionId();
    }
}
