// Stand-in for Pixelmon's Growth: a size class with its range of sizes.
package com.pixelmonmod.pixelmon.api.pokemon.growth;

import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;

import java.util.concurrent.ThreadLocalRandom;

public class Growth {
    private final String name;
    private final double minSize;
    private final double maxSize;

    public Growth(String name, double minSize, double maxSize) {
        this.name = name;
        this.minSize = minSize;
        this.maxSize = maxSize;
    }

    public double random(Pokemon pokemon) {
        return ThreadLocalRandom.current().nextDouble(minSize, maxSize);
    }

    public String getName() {
        return name;
    }
}
