// Stand-in for Pixelmon's ClientStorageManager: the local player's party as the client knows it.
package com.pixelmonmod.pixelmon.client.storage;

import com.pixelmonmod.pixelmon.api.storage.PlayerPartyStorage;

public class ClientStorageManager {
    private static PlayerPartyStorage party;

    public static PlayerPartyStorage party() {
        return party;
    }

    public static void setParty(PlayerPartyStorage clientParty) {
        party = clientParty;
    }
}
