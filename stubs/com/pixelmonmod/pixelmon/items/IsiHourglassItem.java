// Stand-in for Pixelmon's IsiHourglassItem: a copper, silver, gold or diamond hourglass.
package com.pixelmonmod.pixelmon.items;

import net.minecraft.world.item.Item;

public class IsiHourglassItem extends Item {
    private final Type type;

    public IsiHourglassItem(Type type, Properties properties) {
        super(properties);
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    public enum Type {
        COPPER, SILVER, GOLD, DIAMOND
    }
}
