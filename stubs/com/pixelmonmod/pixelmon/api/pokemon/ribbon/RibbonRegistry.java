// Stand-in for Pixelmon's RibbonRegistry: the Day Care ribbon.
package com.pixelmonmod.pixelmon.api.pokemon.ribbon;

import com.pixelmonmod.api.registry.RegistryValue;
import com.pixelmonmod.pixelmon.api.pokemon.ribbon.type.RibbonType;

public class RibbonRegistry {
    public static final RegistryValue<RibbonType> DAY_CARE = new RegistryValue<>("day_care", new RibbonType("day_care"));
}
