// Stand-in for Pixelmon's PokemonBuilder: sets what it is given; build() rolls gender, IVs, nature
// and an ability slot for whatever was left unset.
package com.pixelmonmod.pixelmon.api.pokemon;

import com.pixelmonmod.pixelmon.api.pokemon.species.Species;
import com.pixelmonmod.pixelmon.api.pokemon.species.Stats;
import com.pixelmonmod.pixelmon.api.pokemon.species.gender.Gender;
import com.pixelmonmod.pixelmon.api.pokemon.stats.IVStore;
import com.pixelmonmod.pixelmon.api.registries.PixelmonSpecies;
import com.pixelmonmod.pixelmon.battles.attacks.Attack;

import java.util.concurrent.ThreadLocalRandom;

public class PokemonBuilder {
    private final Pokemon pokemon;
    private boolean genderSet;
    private boolean ivsSet;
    private boolean natureSet;
    private boolean abilitySet;

    private PokemonBuilder(Pokemon pokemon, boolean fromCopy) {
        this.pokemon = pokemon;
        this.genderSet = fromCopy;
        this.ivsSet = fromCopy;
        this.natureSet = fromCopy;
        this.abilitySet = fromCopy;
    }

    public static PokemonBuilder builder() {
        return new PokemonBuilder(new Pokemon(), false);
    }

    public static PokemonBuilder copy(Pokemon pokemon) {
        return new PokemonBuilder(PokemonFactory.copy(pokemon), true);
    }

    public PokemonBuilder species(Species species) {
        pokemon.species = species;
        pokemon.speciesKey = PixelmonSpecies.all().stream().filter(value -> value.getValueUnsafe() == species)
                .findFirst().orElseThrow().getKey();
        pokemon.form = species.getDefaultForm();
        return this;
    }

    public PokemonBuilder makeEgg() {
        return egg(true);
    }

    public PokemonBuilder egg(boolean egg) {
        pokemon.egg = egg;
        return this;
    }

    public PokemonBuilder level(int level) {
        pokemon.level = level;
        return this;
    }

    public PokemonBuilder form(Stats form) {
        pokemon.form = form;
        return this;
    }

    public PokemonBuilder gender(Gender gender) {
        pokemon.gender = gender;
        genderSet = true;
        return this;
    }

    public PokemonBuilder ivs(int[] ivs) {
        pokemon.ivs = new IVStore(ivs.clone());
        ivsSet = true;
        return this;
    }

    public PokemonBuilder nature(Nature nature) {
        pokemon.nature = nature;
        natureSet = true;
        return this;
    }

    public PokemonBuilder caughtBall(String ball) {
        pokemon.caughtBall = ball;
        return this;
    }

    public PokemonBuilder abilitySlot(int slot, boolean hidden) {
        pokemon.abilitySlot = slot;
        pokemon.hiddenAbility = hidden;
        abilitySet = true;
        return this;
    }

    public PokemonBuilder palette(String palette) {
        pokemon.palette = palette;
        return this;
    }

    /**
     * Ignores the moves, so a built Pokémon keeps an empty moveset, where Pixelmon's builder sets
     * them.
     */
    public PokemonBuilder moves(Attack[] moves) {
        return this;
    }

    public Pokemon build() {
        if (pokemon.species == null) {
            throw new IllegalStateException("A Pokémon needs a species");
        }
        ThreadLocalRandom random = ThreadLocalRandom.current();
        if (!genderSet) {
            pokemon.gender = Gender.getRandomGender(pokemon.form);
        }
        if (!ivsSet) {
            pokemon.ivs = new IVStore(random.ints(6, 0, 32).toArray());
        }
        if (!natureSet) {
            pokemon.nature = Nature.values()[random.nextInt(Nature.values().length)];
        }
        if (!abilitySet) {
            pokemon.abilitySlot = random.nextInt(pokemon.form.getAbilities().getAbilities().length);
            pokemon.hiddenAbility = false;
        }
        pokemon.ability = pokemon.form.getAbilities().resolveAbility(pokemon.abilitySlot, pokemon.hiddenAbility);
        return pokemon;
    }
}
