// Stand-in for the stats object of a Pixelmon Pokémon: where its IVs are set.
package com.pixelmonmod.pixelmon.api.pokemon.stats;

import java.util.function.Consumer;

public class PokemonStats {
    private final Consumer<IVStore> ivSetter;

    public PokemonStats(Consumer<IVStore> ivSetter) {
        this.ivSetter = ivSetter;
    }

    public void setIVs(IVStore ivs) {
        ivSetter.accept(ivs);
    }
}
