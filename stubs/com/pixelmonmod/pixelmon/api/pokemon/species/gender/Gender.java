// Stand-in for Pixelmon's Gender: rolled from a form's share of males.
package com.pixelmonmod.pixelmon.api.pokemon.species.gender;

import com.pixelmonmod.pixelmon.api.pokemon.species.Stats;

import java.util.concurrent.ThreadLocalRandom;

public enum Gender {
    MALE, FEMALE, NONE;

    public static Gender getRandomGender(Stats form) {
        if (form.getMalePercent() < 0D) {
            return NONE;
        }
        return ThreadLocalRandom.current().nextDouble(100D) < form.getMalePercent() ? MALE : FEMALE;
    }
}
