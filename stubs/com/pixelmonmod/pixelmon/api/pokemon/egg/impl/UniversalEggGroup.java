// Stand-in for Pixelmon's UniversalEggGroup: Ditto's egg group, which breeds with any other.
package com.pixelmonmod.pixelmon.api.pokemon.egg.impl;

import com.pixelmonmod.pixelmon.api.pokemon.egg.EggGroup;

public class UniversalEggGroup extends EggGroup {
    public UniversalEggGroup() {
        super("ditto");
    }
}
