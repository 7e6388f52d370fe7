// Stand-in for Pixelmon's ClientSetPacket: one storage position's new Pokémon, for the client.
package com.pixelmonmod.pixelmon.comm.packetHandlers.clientStorage.newStorage;

import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;
import com.pixelmonmod.pixelmon.api.storage.PokemonStorage;
import com.pixelmonmod.pixelmon.api.storage.StoragePosition;
import com.pixelmonmod.pixelmon.comm.EnumUpdateType;

public class ClientSetPacket {
    private final PokemonStorage storage;
    private final StoragePosition position;
    private final Pokemon pokemon;

    /**
     * The dataTypes argument is ignored in this stub, so nothing records which parts the packet
     * updates.
     */
    public ClientSetPacket(PokemonStorage storage, StoragePosition position, Pokemon pokemon, EnumUpdateType... dataTypes) {
        this.storage = storage;
        this.position = position;
        this.pokemon = pokemon;
    }

    public PokemonStorage getStorage() {
        return storage;
    }

    public StoragePosition getPosition() {
        return position;
    }

    public Pokemon getPokemon() {
        return pokemon;
    }
}
