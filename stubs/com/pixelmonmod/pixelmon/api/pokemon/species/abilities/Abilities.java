// Stand-in for Pixelmon's Abilities: a form's normal and hidden abilities by slot.
package com.pixelmonmod.pixelmon.api.pokemon.species.abilities;

import com.pixelmonmod.pixelmon.api.pokemon.ability.Ability;
import com.pixelmonmod.pixelmon.api.pokemon.species.Stats;

import java.util.Arrays;

public class Abilities {
    private final Ability[] abilities;
    private final Ability[] hiddenAbilities;

    public Abilities(Ability[] abilities, Ability[] hiddenAbilities) {
        this.abilities = abilities;
        this.hiddenAbilities = hiddenAbilities;
    }

    public Ability resolveAbility(int slot, boolean hidden) {
        Ability[] source = hidden ? hiddenAbilities : abilities;
        return slot >= 0 && slot < source.length ? source[slot] : null;
    }

    public Ability[] getAbilities() {
        return abilities.clone();
    }

    public Ability[] getHiddenAbilities() {
        return hiddenAbilities.clone();
    }

    public int getAbilitySlot(Ability ability) {
        return Arrays.asList(abilities).indexOf(ability);
    }

    public int getHiddenAbilitySlot(Ability ability) {
        return Arrays.asList(hiddenAbilities).indexOf(ability);
    }

    public Ability transferAbility(Stats form, Ability ability) {
        return getAbilitySlot(ability) >= 0 || getHiddenAbilitySlot(ability) >= 0 ? ability : null;
    }
}
