// Stand-in for Pixelmon's PCStorage: a player's PC, boxes of 30.
package com.pixelmonmod.pixelmon.api.storage;

import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;

public class PCStorage extends PokemonStorage {
    public static final int BOX_SIZE = 30;

    private final Pokemon[][] boxes;

    public PCStorage(int boxCount) {
        this.boxes = new Pokemon[boxCount][BOX_SIZE];
    }

    @Override
    public Pokemon get(StoragePosition position) {
        return position.box >= 0 && position.box < boxes.length ? boxes[position.box][position.order] : null;
    }

    @Override
    public void set(StoragePosition position, Pokemon pokemon) {
        boxes[position.box][position.order] = pokemon;
    }

    @Override
    public StoragePosition getFirstEmptyPosition() {
        for (int box = 0; box < boxes.length; box++) {
            for (int order = 0; order < BOX_SIZE; order++) {
                if (boxes[box][order] == null) {
                    return new StoragePosition(box, order);
                }
            }
        }
        return null;
    }
}
