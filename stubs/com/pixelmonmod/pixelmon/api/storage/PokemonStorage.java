// Stand-in for Pixelmon's PokemonStorage: Pokémon kept at storage positions.
package com.pixelmonmod.pixelmon.api.storage;

import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;

public abstract class PokemonStorage {
    public abstract Pokemon get(StoragePosition position);

    public abstract void set(StoragePosition position, Pokemon pokemon);

    public abstract StoragePosition getFirstEmptyPosition();
}
