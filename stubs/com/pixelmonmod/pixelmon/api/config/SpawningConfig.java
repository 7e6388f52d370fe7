// Stand-in for Pixelmon's spawning config: every generation (1 to 9) is enabled.
package com.pixelmonmod.pixelmon.api.config;

public class SpawningConfig {
    private static final int NEWEST_GENERATION = 9;

    public boolean isGenerationEnabled(int generation) {
        return generation >= 1 && generation <= NEWEST_GENERATION;
    }
}
