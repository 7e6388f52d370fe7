// Stand-in for Pixelmon's PixelmonGrowths: the Small, Ordinary and Large growths.
package com.pixelmonmod.pixelmon.api.registries;

import com.pixelmonmod.pixelmon.api.pokemon.growth.Growth;

import java.util.List;

import net.minecraft.core.Holder;

/**
 * Only three growths here, unlike Pixelmon, which also has Huge, Giant and other sizes.
 */
public class PixelmonGrowths {
    private static final Holder<Growth> SMALL = Holder.direct(new Growth("small", 0.8D, 0.95D));
    private static final Holder<Growth> ORDINARY = Holder.direct(new Growth("ordinary", 0.95D, 1.05D));
    private static final Holder<Growth> LARGE = Holder.direct(new Growth("large", 1.05D, 1.2D));

    public static Holder<Growth> getSmall() {
        return SMALL;
    }

    public static Holder<Growth> getOrdinary() {
        return ORDINARY;
    }

    public static Holder<Growth> getLarge() {
        return LARGE;
    }

    public static Holder<Growth> byName(String name) {
        return List.of(SMALL, ORDINARY, LARGE).stream().filter(growth -> growth.value().getName().equals(name))
                .findFirst().orElse(ORDINARY);
    }
}
