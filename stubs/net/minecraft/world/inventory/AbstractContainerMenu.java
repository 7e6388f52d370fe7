// Stand-in for Minecraft's AbstractContainerMenu: slots, data slots and the carried stack; the
// server menu's broadcastChanges copies data slots and the carried stack to its client menu.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final int containerId;
    public final List<Slot> slots = new ArrayList<>();
    private final MenuType<?> menuType;
    private final List<ContainerData> dataSources = new ArrayList<>();
    private final List<Integer> dataIndexes = new ArrayList<>();
    private ItemStack carried = ItemStack.EMPTY;
    private AbstractContainerMenu remote;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        return menuType;
    }

    protected void addDataSlots(ContainerData data) {
        for (int index = 0; index < data.getCount(); index++) {
            dataSources.add(data);
            dataIndexes.add(index);
        }
    }

    protected Slot addSlot(Slot slot) {
        slots.add(slot);
        return slot;
    }

    public void setData(int id, int value) {
        dataSources.get(id).set(dataIndexes.get(id), value);
    }

    public ItemStack getCarried() {
        return carried;
    }

    public void setCarried(ItemStack carried) {
        this.carried = carried;
    }

    public void setRemote(AbstractContainerMenu remote) {
        this.remote = remote;
    }

    /**
     * Only data slots and the carried stack reach the client menu here, sent on every call; the
     * game also syncs slot contents and sends only values that changed.
     */
    public void broadcastChanges() {
        if (remote == null) {
            return;
        }
        for (int id = 0; id < dataSources.size(); id++) {
            remote.setData(id, dataSources.get(id).get(dataIndexes.get(id)));
        }
        remote.setCarried(carried.copy());
    }

    public boolean clickMenuButton(Player player, int id) {
        return false;
    }

    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);
}
