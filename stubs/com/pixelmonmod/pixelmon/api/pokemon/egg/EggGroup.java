// Stand-in for Pixelmon's egg group: species that share one can breed.
package com.pixelmonmod.pixelmon.api.pokemon.egg;

public class EggGroup {
    private final String name;

    public EggGroup(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof EggGroup group && group.name.equals(name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
