// Stand-in for Pixelmon's PlayerPartyStorage: a player's party.
package com.pixelmonmod.pixelmon.api.storage;

import java.util.UUID;

public class PlayerPartyStorage extends PartyStorage {
    private final UUID playerUUID;

    public PlayerPartyStorage(UUID playerUUID) {
        this.playerUUID = playerUUID;
    }
}
