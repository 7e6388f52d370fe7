// Stand-in for Pixelmon's Moveset: up to four attacks.
package com.pixelmonmod.pixelmon.api.pokemon.stats;

import com.pixelmonmod.pixelmon.battles.attacks.Attack;

import java.util.ArrayList;
import java.util.List;

public class Moveset {
    private final List<Attack> attacks = new ArrayList<>();

    public Attack[] toArray(Attack[] array) {
        return attacks.toArray(array);
    }
}
