// Stand-in for Pixelmon's PartyStorage: six party slots (box -1).
package com.pixelmonmod.pixelmon.api.storage;

import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;

public abstract class PartyStorage extends PokemonStorage {
    private final Pokemon[] party = new Pokemon[6];

    public Pokemon get(int slot) {
        return slot >= 0 && slot < party.length ? party[slot] : null;
    }

    @Override
    public Pokemon get(StoragePosition position) {
        return position.box == -1 ? get(position.order) : null;
    }

    @Override
    public void set(StoragePosition position, Pokemon pokemon) {
        party[position.order] = pokemon;
    }

    public boolean hasSpace() {
        return getFirstEmptyPosition() != null;
    }

    @Override
    public StoragePosition getFirstEmptyPosition() {
        for (int slot = 0; slot < party.length; slot++) {
            if (party[slot] == null) {
                return new StoragePosition(-1, slot);
            }
        }
        return null;
    }
}
