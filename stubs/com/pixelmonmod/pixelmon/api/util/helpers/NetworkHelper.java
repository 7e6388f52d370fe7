// Stand-in for Pixelmon's NetworkHelper: a party packet sent to a player with a client updates the
// client party.
package com.pixelmonmod.pixelmon.api.util.helpers;

import com.pixelmonmod.pixelmon.api.pokemon.PokemonFactory;
import com.pixelmonmod.pixelmon.api.storage.PartyStorage;
import com.pixelmonmod.pixelmon.client.storage.ClientStorageManager;
import com.pixelmonmod.pixelmon.comm.packetHandlers.clientStorage.newStorage.ClientSetPacket;

import net.minecraft.server.level.ServerPlayer;

public class NetworkHelper {
    public static void sendPacket(ClientSetPacket packet, ServerPlayer player) {
        if (player.getClient() != null && packet.getStorage() instanceof PartyStorage && ClientStorageManager.party() != null) {
            ClientStorageManager.party().set(packet.getPosition(),
                    packet.getPokemon() == null ? null : PokemonFactory.copy(packet.getPokemon()));
        }
    }
}
