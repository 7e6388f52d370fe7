// Stand-in for Pixelmon's PixelmonConfigProxy: the breeding and spawning configs.
package com.pixelmonmod.pixelmon.api.config;

public class PixelmonConfigProxy {
    private static final BreedingConfig BREEDING = new BreedingConfig();
    private static final SpawningConfig SPAWNING = new SpawningConfig();

    public static BreedingConfig getBreeding() {
        return BREEDING;
    }

    public static SpawningConfig getSpawning() {
        return SPAWNING;
    }
}
