// Stand-in for Pixelmon's ItemRegistration: the held items the mod names, the four Isi hourglasses
// and the Pokémon egg item, registered in the item registry under pixelmon ids.
package com.pixelmonmod.pixelmon.init.registry;

import com.pixelmonmod.pixelmon.items.HeldItem;
import com.pixelmonmod.pixelmon.items.IsiHourglassItem;

import java.util.Locale;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public class ItemRegistration {
    public static final Holder<HeldItem> DESTINY_KNOT = heldItem("destiny_knot");
    public static final Holder<HeldItem> EVER_STONE = heldItem("ever_stone");
    public static final Holder<HeldItem> LIGHT_BALL = heldItem("light_ball");
    public static final Holder<HeldItem> POWER_ANKLET = heldItem("power_anklet");
    public static final Holder<HeldItem> POWER_BAND = heldItem("power_band");
    public static final Holder<HeldItem> POWER_BELT = heldItem("power_belt");
    public static final Holder<HeldItem> POWER_BRACER = heldItem("power_bracer");
    public static final Holder<HeldItem> POWER_LENS = heldItem("power_lens");
    public static final Holder<HeldItem> POWER_WEIGHT = heldItem("power_weight");
    public static final Holder<HeldItem> FULL_INCENSE = heldItem("full_incense");
    public static final Holder<HeldItem> LAX_INCENSE = heldItem("lax_incense");
    public static final Holder<HeldItem> LUCK_INCENSE = heldItem("luck_incense");
    public static final Holder<HeldItem> ODD_INCENSE = heldItem("odd_incense");
    public static final Holder<HeldItem> PURE_INCENSE = heldItem("pure_incense");
    public static final Holder<HeldItem> ROCK_INCENSE = heldItem("rock_incense");
    public static final Holder<HeldItem> ROSE_INCENSE = heldItem("rose_incense");
    public static final Holder<HeldItem> SEA_INCENSE = heldItem("sea_incense");
    public static final Holder<HeldItem> WAVE_INCENSE = heldItem("wave_incense");

    static {
        for (IsiHourglassItem.Type type : IsiHourglassItem.Type.values()) {
            register(type.name().toLowerCase(Locale.ROOT) + "_hourglass", new IsiHourglassItem(type, new Item.Properties()));
        }
        register("pokemon_egg", new Item(new Item.Properties().stacksTo(1)));
    }

    private static Holder<HeldItem> heldItem(String name) {
        // Holder.direct makes a holder with no registry key, although the item is also registered
        // under its pixelmon id; a holder from the registry would carry that key.
        return Holder.direct(register(name, new HeldItem(new Item.Properties())));
    }

    private static <T extends Item> T register(String name, T item) {
        return BuiltInRegistries.ITEM.register(ResourceLocation.fromNamespaceAndPath("pixelmon", name), item);
    }
}
