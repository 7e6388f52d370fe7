// Stand-in for Pixelmon's StorageProxy: each player's party and PC, by player UUID.
package com.pixelmonmod.pixelmon.api.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

public class StorageProxy {
    private static final Map<UUID, PlayerPartyStorage> PARTIES = new HashMap<>();
    private static final Map<UUID, PCStorage> PCS = new HashMap<>();

    public static void setStorage(UUID player, PlayerPartyStorage party, PCStorage pc) {
        PARTIES.put(player, party);
        PCS.put(player, pc);
    }

    /**
     * A player never passed to setStorage gets null here, unlike Pixelmon, which loads or creates
     * the party.
     */
    public static PlayerPartyStorage getPartyNow(ServerPlayer player) {
        return PARTIES.get(player.getUUID());
    }

    public static PCStorage getPCForPlayerNow(ServerPlayer player) {
        return PCS.get(player.getUUID());
    }
}
