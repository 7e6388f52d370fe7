// Stand-in for Pixelmon's RibbonType: a ribbon known by name.
package com.pixelmonmod.pixelmon.api.pokemon.ribbon.type;

public class RibbonType {
    private final String name;

    public RibbonType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
