// Stand-in for Pixelmon's breeding config: Ditto-with-Ditto breeding and cross-region hidden
// abilities are off.
package com.pixelmonmod.pixelmon.api.config;

public class BreedingConfig {
    private final boolean allowDittoDittoBreeding = false;
    private final boolean allowCrossRegionHiddenAbilityInheritance = false;

    public boolean isAllowDittoDittoBreeding() {
        return allowDittoDittoBreeding;
    }

    public boolean isAllowCrossRegionHiddenAbilityInheritance() {
        return allowCrossRegionHiddenAbilityInheritance;
    }
}
