// Stand-in for Pixelmon's Ability: an ability known by name.
package com.pixelmonmod.pixelmon.api.pokemon.ability;

public class Ability {
    private final String name;

    public Ability(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Ability ability && ability.name.equals(name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
