// Stand-in for Pixelmon's IVStore: the six IVs, in EV_IV_STATS order.
package com.pixelmonmod.pixelmon.api.pokemon.stats;

public class IVStore {
    private final int[] values;

    public IVStore(int[] values) {
        this.values = values;
    }

    public int[] getArray() {
        return values;
    }

    public int getStat(BattleStatsType stat) {
        return values[stat.ordinal()];
    }
}
