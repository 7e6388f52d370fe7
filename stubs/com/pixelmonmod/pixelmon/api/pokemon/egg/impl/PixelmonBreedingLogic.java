// Stand-in for Pixelmon's PixelmonBreedingLogic: the plain breeding rules. A shared egg group can
// breed, Ditto's universal group with any other, the undiscovered group with none; the egg takes
// the species' default form, random IVs and nature, the mother's ball, an empty moveset, no
// palette and is never shiny; a random egg has a random species.
package com.pixelmonmod.pixelmon.api.pokemon.egg.impl;

import com.pixelmonmod.pixelmon.api.pokemon.Nature;
import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;
import com.pixelmonmod.pixelmon.api.pokemon.PokemonBuilder;
import com.pixelmonmod.pixelmon.api.pokemon.ability.Ability;
import com.pixelmonmod.pixelmon.api.pokemon.egg.EggGroup;
import com.pixelmonmod.pixelmon.api.pokemon.species.Species;
import com.pixelmonmod.pixelmon.api.pokemon.species.Stats;
import com.pixelmonmod.pixelmon.api.pokemon.species.gender.Gender;
import com.pixelmonmod.pixelmon.api.pokemon.stats.IVStore;
import com.pixelmonmod.pixelmon.api.pokemon.stats.Moveset;
import com.pixelmonmod.pixelmon.api.registries.PixelmonSpecies;
import com.pixelmonmod.pixelmon.api.util.helpers.CollectionHelper;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;
import java.util.stream.Stream;

public class PixelmonBreedingLogic {
    private static final EggGroup UNDISCOVERED = new EggGroup("undiscovered");

    public boolean canBreed(Pokemon parentOne, Pokemon parentTwo) {
        List<EggGroup> groupsOne = parentOne.getForm().getEggGroups();
        List<EggGroup> groupsTwo = parentTwo.getForm().getEggGroups();
        if (groupsOne.contains(UNDISCOVERED) || groupsTwo.contains(UNDISCOVERED)) {
            return false;
        }
        return Stream.concat(groupsOne.stream(), groupsTwo.stream()).anyMatch(UniversalEggGroup.class::isInstance)
                || groupsOne.stream().anyMatch(groupsTwo::contains);
    }

    public Stats calculateForm(Pokemon parentOne, Pokemon parentTwo, Species species) {
        return species.getDefaultForm();
    }

    public Ability getEggAbility(Stats form, Pokemon parentOne, Pokemon parentTwo) {
        Ability[] abilities = form.getAbilities().getAbilities();
        return abilities[ThreadLocalRandom.current().nextInt(abilities.length)];
    }

    public Pokemon makeRandomEgg(Pokemon parentOne, Pokemon parentTwo) {
        return PokemonBuilder.builder()
                .species(CollectionHelper.getRandomElement(PixelmonSpecies.all()).getValueUnsafe())
                .makeEgg()
                .level(1)
                .build();
    }

    public String calculatePalette(Pokemon parentOne, Pokemon parentTwo, Species species) {
        return null;
    }

    /**
     * Never shiny in this stub, whereas Pixelmon can produce shiny eggs.
     */
    public boolean shouldEggBeShiny(Pokemon parentOne, Pokemon parentTwo) {
        return false;
    }

    /**
     * Rolls all six IVs at random in this stub, where Pixelmon passes some of the parents' IVs
     * down to the egg.
     */
    public IVStore getIVsForEgg(Pokemon parentOne, Pokemon parentTwo) {
        return new IVStore(ThreadLocalRandom.current().ints(6, 0, 32).toArray());
    }

    public Nature getNatureForEgg(Pokemon parentOne, Pokemon parentTwo) {
        return Nature.values()[ThreadLocalRandom.current().nextInt(Nature.values().length)];
    }

    public String getPokeBall(Pokemon parentOne, Pokemon parentTwo) {
        return (parentTwo.getGender() == Gender.FEMALE ? parentTwo : parentOne).getCaughtBall();
    }

    public Moveset getEggMoveset(Stats form, Pokemon parentOne, Pokemon parentTwo) {
        // Returns an empty moveset here, whereas Pixelmon fills the egg's moves from its species
        // and its parents.
        return new Moveset();
    }
}
