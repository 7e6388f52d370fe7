// Stand-in for Pixelmon's BattleStatsType: the battle stats; EV_IV_STATS are the six with IVs.
package com.pixelmonmod.pixelmon.api.pokemon.stats;

public enum BattleStatsType {
    HP, ATTACK, DEFENSE, SPECIAL_ATTACK, SPECIAL_DEFENSE, SPEED, ACCURACY, EVASION;

    public static final BattleStatsType[] EV_IV_STATS = {HP, ATTACK, DEFENSE, SPECIAL_ATTACK, SPECIAL_DEFENSE, SPEED};
}
