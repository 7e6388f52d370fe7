/*
 * Unit tests of LegacyBreedingLogic and LegacyBreedingRules on Pixelmon Pokémon built in memory.
 * They cover choosing father and mother, Ditto and gender compatibility, egg species rules, hidden
 * ability and growth inheritance, egg size and pair strength. Outcomes that are random are
 * sampled, with 40 eggs for species and ability and 20 for growth. Every helper-built Pokémon
 * shares one original trainer, so pairs count as same-trainer until a test changes that.
 */
package br.com.solviren.pixelblockranch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.solviren.pixelblockranch.breeding.LegacyBreedingLogic;
import br.com.solviren.pixelblockranch.breeding.LegacyBreedingRules;
import br.com.solviren.pixelblockranch.breeding.LegacyBreedingStrength;

import com.pixelmonmod.api.registry.RegistryValue;
import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;
import com.pixelmonmod.pixelmon.api.pokemon.PokemonBuilder;
import com.pixelmonmod.pixelmon.api.pokemon.species.Species;
import com.pixelmonmod.pixelmon.api.pokemon.species.Stats;
import com.pixelmonmod.pixelmon.api.pokemon.species.gender.Gender;
import com.pixelmonmod.pixelmon.api.registries.PixelmonGrowths;
import com.pixelmonmod.pixelmon.api.registries.PixelmonSpecies;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

import standin.game.StandInGame;

class BreedingLogicTest {
    /**
     * One logic instance is used by every test and every sampled egg, so the tests expect it to
     * work across repeated calls.
     */
    private static final LegacyBreedingLogic LOGIC = new LegacyBreedingLogic();
    /**
     * Random for each run, but the same for every Pokémon from pokemon(); the strength test
     * changes one partner's trainer to compare the two cases.
     */
    private static final UUID TRAINER = UUID.randomUUID();

    private static Pokemon pokemon(RegistryValue<Species> species, Gender gender) {
        // Ability slot 0 with the non-hidden flag means no parent starts with a hidden ability;
        // the hidden-ability test sets one on purpose.
        Pokemon pokemon = PokemonBuilder.builder().species(species.getValueUnsafe()).gender(gender).abilitySlot(0, false).build();
        pokemon.setOriginalTrainerUUID(TRAINER);
        return pokemon;
    }

    private static Pokemon holding(Pokemon pokemon, String item) {
        // The item id is prefixed with the pixelmon namespace, so "light_ball" becomes
        // "pixelmon:light_ball". The Pokémon passed in is changed and returned, so it keeps that
        // item afterwards.
        pokemon.setHeldItem(new ItemStack(StandInGame.item("pixelmon:" + item)));
        return pokemon;
    }

    /**
     * The set keeps each species seen, so comparing it to a two-name set requires that both
     * species appear within 40 eggs and that no other species does.
     */
    private static Set<String> eggSpecies(Pokemon first, Pokemon second) {
        Set<String> names = new HashSet<>();
        for (int i = 0; i < 40; i++) {
            // orElseThrow requires makeEgg to succeed on every draw, not only some of them.
            Pokemon egg = LOGIC.makeEgg(first, second).orElseThrow();
            assertTrue(egg.isEgg());
            names.add(egg.getSpecies().getName());
        }
        return names;
    }

    @Test
    void theBreedingLogicCallsGiveTheirResults() {
        // The game is created before any items are looked up, such as the light ball below.
        new StandInGame();
        Pokemon male = pokemon(PixelmonSpecies.SNORLAX, Gender.MALE);
        Pokemon female = pokemon(PixelmonSpecies.SNORLAX, Gender.FEMALE);
        Pokemon ditto = pokemon(PixelmonSpecies.DITTO, Gender.NONE);

        // The father and mother are found by gender whatever the argument order. With Ditto, the
        // Ditto fills neither role: Ditto with a male gives that male as father and no mother, and
        // a female with Ditto gives her as mother and no father.
        assertSame(male, LOGIC.findFather(female, male));
        assertSame(female, LOGIC.findMother(female, male));
        assertSame(male, LOGIC.findFather(ditto, male));
        assertNull(LOGIC.findMother(ditto, male));
        assertNull(LOGIC.findFather(female, ditto));
        assertSame(female, LOGIC.findMother(female, ditto));

        // Egg size for this same-species pair must fall within 0.8 to 1.2 inclusive.
        double size = LOGIC.getEggSize(male, female, male.getForm());
        assertTrue(size >= 0.8D && size <= 1.2D);

        Species pichu = PixelmonSpecies.PICHU.getValueUnsafe();
        // holding() gives the light ball to female for the rest of this test. That makes a Pichu
        // check true, while a Snorlax check stays false even with the ball held.
        assertTrue(LOGIC.canLearnVoltTackle(pichu, male, holding(female, "light_ball")));
        assertFalse(LOGIC.canLearnVoltTackle(pichu, male, pokemon(PixelmonSpecies.SNORLAX, Gender.FEMALE)));
        assertFalse(LOGIC.canLearnVoltTackle(PixelmonSpecies.SNORLAX.getValueUnsafe(), male, female));

        // A preview child is a real Pokémon and not an egg, and two males give an empty preview.
        Pokemon child = LOGIC.makePreviewChild(male, female).orElseThrow();
        assertEquals("Snorlax", child.getSpecies().getName());
        assertFalse(child.isEgg());
        assertTrue(LOGIC.makePreviewChild(male, pokemon(PixelmonSpecies.SNORLAX, Gender.MALE)).isEmpty());
    }

    @Test
    void dittoAndGenderRulesDecideWhoCanBreed() {
        Pokemon ditto = pokemon(PixelmonSpecies.DITTO, Gender.NONE);
        Pokemon male = pokemon(PixelmonSpecies.SNORLAX, Gender.MALE);

        // Ditto breeds with a Snorlax but not with a Munchlax or with another Ditto. Two Dittos
        // also give no father, no mother and no egg.
        assertTrue(LOGIC.canBreed(ditto, male));
        assertFalse(LOGIC.canBreed(ditto, pokemon(PixelmonSpecies.MUNCHLAX, Gender.MALE)));
        assertFalse(LOGIC.canBreed(ditto, pokemon(PixelmonSpecies.DITTO, Gender.NONE)));
        assertNull(LOGIC.findFather(ditto, pokemon(PixelmonSpecies.DITTO, Gender.NONE)));
        assertNull(LOGIC.findMother(ditto, pokemon(PixelmonSpecies.DITTO, Gender.NONE)));
        assertTrue(LOGIC.makeEgg(ditto, pokemon(PixelmonSpecies.DITTO, Gender.NONE)).isEmpty());
        // Males do not pair with males or genderless partners. A male Snorlax with a female
        // Illumise fails, while a male Volbeat with a female Illumise passes.
        assertFalse(LOGIC.canBreed(male, pokemon(PixelmonSpecies.SNORLAX, Gender.MALE)));
        assertFalse(LOGIC.canBreed(male, pokemon(PixelmonSpecies.SNORLAX, Gender.NONE)));
        assertFalse(LOGIC.canBreed(male, pokemon(PixelmonSpecies.ILLUMISE, Gender.FEMALE)));
        assertTrue(LOGIC.canBreed(pokemon(PixelmonSpecies.VOLBEAT, Gender.MALE), pokemon(PixelmonSpecies.ILLUMISE, Gender.FEMALE)));
        // An egg from Ditto and a Snorlax takes the Snorlax's species.
        assertEquals("Snorlax", LOGIC.makeEgg(ditto, male).orElseThrow().getSpecies().getName());
    }

    @Test
    void eggSpeciesFollowTheNidoranVolbeatAndIncenseRules() {
        Pokemon nidoking = pokemon(PixelmonSpecies.NIDOKING, Gender.MALE);
        // A Nidoking father with a female Nidoran mother gives eggs of both Nidoran species, and
        // Volbeat with Illumise gives both of those species.
        assertEquals(Set.of("Nidoran♀", "Nidoran♂"), eggSpecies(nidoking, pokemon(PixelmonSpecies.NIDORANFEMALE, Gender.FEMALE)));
        assertEquals(Set.of("Volbeat", "Illumise"), eggSpecies(pokemon(PixelmonSpecies.VOLBEAT, Gender.MALE), pokemon(PixelmonSpecies.ILLUMISE, Gender.FEMALE)));

        Pokemon marill = pokemon(PixelmonSpecies.MARILL, Gender.MALE);
        Pokemon azumarill = pokemon(PixelmonSpecies.AZUMARILL, Gender.FEMALE);
        assertEquals("Marill", LOGIC.calculateSpecies(marill, azumarill).getName());
        // holding() leaves marill holding the sea incense. With the incense on the male Marill the
        // species becomes Azurill instead of Marill.
        assertEquals("Azurill", LOGIC.calculateSpecies(holding(marill, "sea_incense"), azumarill).getName());

        Pokemon wobbuffet = pokemon(PixelmonSpecies.WOBBUFFET, Gender.FEMALE);
        assertEquals("Wobbuffet", LOGIC.calculateSpecies(pokemon(PixelmonSpecies.WOBBUFFET, Gender.MALE), wobbuffet).getName());
        // With the lax incense on the female Wobbuffet the species becomes Wynaut.
        assertEquals("Wynaut", LOGIC.calculateSpecies(pokemon(PixelmonSpecies.WOBBUFFET, Gender.MALE), holding(wobbuffet, "lax_incense")).getName());
    }

    @Test
    void hiddenAbilitiesPassOnlyFromAMotherThatHasOneAndGrowthStaysNearTheParents() {
        Pokemon father = pokemon(PixelmonSpecies.SNORLAX, Gender.MALE);
        Pokemon mother = pokemon(PixelmonSpecies.SNORLAX, Gender.FEMALE);
        // anyHidden is ORed across 40 eggs, so a single egg with hidden Gluttony is enough to
        // pass.
        boolean anyHidden = false;
        for (int i = 0; i < 40; i++) {
            assertFalse(LOGIC.makeEgg(father, mother).orElseThrow().hasHiddenAbility());
        }
        mother.setHA(true);
        // Ability slot 0 with the hidden flag set gives the mother her form's hidden ability,
        // which makes her a hidden-ability parent.
        mother.setAbility(mother.getForm().getAbilities().resolveAbility(0, true));
        for (int i = 0; i < 40; i++) {
            Pokemon egg = LOGIC.makeEgg(father, mother).orElseThrow();
            anyHidden |= egg.hasHiddenAbility() && egg.getAbility().getName().equals("Gluttony");
        }
        assertTrue(anyHidden);

        // A Galarian egg form takes no hidden ability from a mother without that regional tag.
        Stats galarian = new Stats(PixelmonSpecies.SNORLAX.getValueUnsafe(), "galarian", List.of("normal"), mother.getForm().getAbilities(),
                mother.getForm().getEggGroups(), 87.5, "munchlax", List.of("galarian"));
        for (int i = 0; i < 40; i++) {
            // The second value of the slot result is the hidden flag, and it must stay false on
            // all 40 draws.
            assertFalse(LOGIC.getEggAbilitySlot(galarian, father, mother).getSecond());
        }

        father.setGrowth(PixelmonGrowths.getSmall());
        mother.setGrowth(PixelmonGrowths.getSmall());
        for (int i = 0; i < 20; i++) {
            // Two Small parents give a Small egg on all 20 eggs; two Large parents are checked
            // with one egg.
            assertSame(PixelmonGrowths.getSmall(), LOGIC.makeEgg(father, mother).orElseThrow().getGrowth());
        }
        father.setGrowth(PixelmonGrowths.getLarge());
        mother.setGrowth(PixelmonGrowths.getLarge());
        assertSame(PixelmonGrowths.getLarge(), LOGIC.makeEgg(father, mother).orElseThrow().getGrowth());
    }

    @Test
    void pairStrengthRewardsTheSameSpeciesAndDifferentTrainers() {
        Pokemon male = pokemon(PixelmonSpecies.SNORLAX, Gender.MALE);
        Pokemon female = pokemon(PixelmonSpecies.SNORLAX, Gender.FEMALE);
        Pokemon otherSpecies = pokemon(PixelmonSpecies.MUNCHLAX, Gender.FEMALE);

        // Same species with the same trainer gives HIGH, a different species gives LOW, and a null
        // partner gives MEDIUM.
        assertEquals(LegacyBreedingStrength.HIGH, LegacyBreedingRules.resolveStrength(male, female));
        assertEquals(LegacyBreedingStrength.LOW, LegacyBreedingRules.resolveStrength(male, otherSpecies));
        assertEquals(LegacyBreedingStrength.MEDIUM, LegacyBreedingRules.resolveStrength(male, null));
        female.setOriginalTrainerUUID(UUID.randomUUID());
        otherSpecies.setOriginalTrainerUUID(null);
        // After female gets a new trainer, the same-species pair becomes MAX. A different species
        // whose trainer is null gives MEDIUM instead of LOW.
        assertEquals(LegacyBreedingStrength.MAX, LegacyBreedingRules.resolveStrength(male, female));
        assertEquals(LegacyBreedingStrength.MEDIUM, LegacyBreedingRules.resolveStrength(male, otherSpecies));
    }
}
