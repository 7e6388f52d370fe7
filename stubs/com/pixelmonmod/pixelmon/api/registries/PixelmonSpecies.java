// Stand-in for Pixelmon's PixelmonSpecies: the 30 species the mod names, with their public facts:
// generation, types, egg groups, share of males (-1 genderless), abilities, hidden abilities and
// base evolution.
package com.pixelmonmod.pixelmon.api.registries;

import com.pixelmonmod.api.registry.RegistryValue;
import com.pixelmonmod.pixelmon.api.pokemon.ability.Ability;
import com.pixelmonmod.pixelmon.api.pokemon.egg.EggGroup;
import com.pixelmonmod.pixelmon.api.pokemon.egg.impl.UniversalEggGroup;
import com.pixelmonmod.pixelmon.api.pokemon.species.Species;
import com.pixelmonmod.pixelmon.api.pokemon.species.Stats;
import com.pixelmonmod.pixelmon.api.pokemon.species.abilities.Abilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Holds only these 30 species, each with a single form and no tags, while Pixelmon registers every
 * species with all of its forms; so all() and random eggs draw from these 30 alone, and no form
 * here is ever regional.
 */
public class PixelmonSpecies {
    private static final Map<String, RegistryValue<Species>> BY_KEY = new LinkedHashMap<>();

    public static final RegistryValue<Species> AZUMARILL = species("azumarill", "Azumarill", 184, 2, "water fairy", "water1 fairy", 50, "Thick Fat|Huge Power", "Sap Sipper", "azurill");
    public static final RegistryValue<Species> AZURILL = species("azurill", "Azurill", 298, 3, "normal fairy", "undiscovered", 25, "Thick Fat|Huge Power", "Sap Sipper", "azurill");
    public static final RegistryValue<Species> BLISSEY = species("blissey", "Blissey", 242, 2, "normal", "fairy", 0, "Natural Cure|Serene Grace", "Healer", "happiny");
    public static final RegistryValue<Species> BONSLY = species("bonsly", "Bonsly", 438, 4, "rock", "undiscovered", 50, "Sturdy|Rock Head", "Rattled", "bonsly");
    public static final RegistryValue<Species> BUDEW = species("budew", "Budew", 406, 4, "grass poison", "undiscovered", 50, "Natural Cure|Poison Point", "Leaf Guard", "budew");
    public static final RegistryValue<Species> CHANSEY = species("chansey", "Chansey", 113, 1, "normal", "fairy", 0, "Natural Cure|Serene Grace", "Healer", "happiny");
    public static final RegistryValue<Species> CHIMECHO = species("chimecho", "Chimecho", 358, 3, "psychic", "amorphous", 50, "Levitate", "", "chingling");
    public static final RegistryValue<Species> CHINGLING = species("chingling", "Chingling", 433, 4, "psychic", "undiscovered", 50, "Levitate", "", "chingling");
    public static final RegistryValue<Species> DITTO = species("ditto", "Ditto", 132, 1, "normal", "ditto", -1, "Limber", "Imposter", "ditto");
    public static final RegistryValue<Species> HAPPINY = species("happiny", "Happiny", 440, 4, "normal", "undiscovered", 0, "Natural Cure|Serene Grace", "Friend Guard", "happiny");
    public static final RegistryValue<Species> ILLUMISE = species("illumise", "Illumise", 314, 3, "bug", "bug human_like", 0, "Oblivious|Tinted Lens", "Prankster", "illumise");
    public static final RegistryValue<Species> MANTINE = species("mantine", "Mantine", 226, 2, "water flying", "water1", 50, "Swift Swim|Water Absorb", "Water Veil", "mantyke");
    public static final RegistryValue<Species> MANTYKE = species("mantyke", "Mantyke", 458, 4, "water flying", "undiscovered", 50, "Swift Swim|Water Absorb", "Water Veil", "mantyke");
    public static final RegistryValue<Species> MARILL = species("marill", "Marill", 183, 2, "water fairy", "water1 fairy", 50, "Thick Fat|Huge Power", "Sap Sipper", "azurill");
    public static final RegistryValue<Species> MIMEJR = species("mimejr", "Mime Jr.", 439, 4, "psychic fairy", "undiscovered", 50, "Soundproof|Filter", "Technician", "mimejr");
    public static final RegistryValue<Species> MRMIME = species("mrmime", "Mr. Mime", 122, 1, "psychic fairy", "human_like", 50, "Soundproof|Filter", "Technician", "mimejr");
    public static final RegistryValue<Species> MRRIME = species("mrrime", "Mr. Rime", 866, 8, "ice psychic", "human_like", 50, "Tangled Feet|Screen Cleaner", "Ice Body", "mimejr");
    public static final RegistryValue<Species> MUNCHLAX = species("munchlax", "Munchlax", 446, 4, "normal", "undiscovered", 87.5, "Pickup|Thick Fat", "Gluttony", "munchlax");
    public static final RegistryValue<Species> NIDOKING = species("nidoking", "Nidoking", 34, 1, "poison ground", "monster field", 100, "Poison Point|Rivalry", "Sheer Force", "nidoranmale");
    public static final RegistryValue<Species> NIDORANFEMALE = species("nidoranfemale", "Nidoran♀", 29, 1, "poison", "monster field", 0, "Poison Point|Rivalry", "Hustle", "nidoranfemale");
    public static final RegistryValue<Species> NIDORANMALE = species("nidoranmale", "Nidoran♂", 32, 1, "poison", "monster field", 100, "Poison Point|Rivalry", "Hustle", "nidoranmale");
    public static final RegistryValue<Species> NIDORINO = species("nidorino", "Nidorino", 33, 1, "poison", "monster field", 100, "Poison Point|Rivalry", "Hustle", "nidoranmale");
    public static final RegistryValue<Species> PICHU = species("pichu", "Pichu", 172, 2, "electric", "undiscovered", 50, "Static", "Lightning Rod", "pichu");
    public static final RegistryValue<Species> ROSELIA = species("roselia", "Roselia", 315, 3, "grass poison", "fairy grass", 50, "Natural Cure|Poison Point", "Leaf Guard", "budew");
    public static final RegistryValue<Species> ROSERADE = species("roserade", "Roserade", 407, 4, "grass poison", "fairy grass", 50, "Natural Cure|Poison Point", "Technician", "budew");
    public static final RegistryValue<Species> SNORLAX = species("snorlax", "Snorlax", 143, 1, "normal", "monster", 87.5, "Immunity|Thick Fat", "Gluttony", "munchlax");
    public static final RegistryValue<Species> SUDOWOODO = species("sudowoodo", "Sudowoodo", 185, 2, "rock", "mineral", 50, "Sturdy|Rock Head", "Rattled", "bonsly");
    public static final RegistryValue<Species> VOLBEAT = species("volbeat", "Volbeat", 313, 3, "bug", "bug human_like", 100, "Illuminate|Swarm", "Prankster", "volbeat");
    public static final RegistryValue<Species> WOBBUFFET = species("wobbuffet", "Wobbuffet", 202, 2, "psychic", "amorphous", 50, "Shadow Tag", "Telepathy", "wynaut");
    public static final RegistryValue<Species> WYNAUT = species("wynaut", "Wynaut", 360, 3, "psychic", "undiscovered", 50, "Shadow Tag", "Telepathy", "wynaut");

    public static RegistryValue<Species> get(String key) {
        RegistryValue<Species> value = BY_KEY.get(key.toLowerCase(Locale.ROOT).replace(" ", "").replace(".", ""));
        if (value == null) {
            throw new IllegalArgumentException("Unknown species: " + key);
        }
        return value;
    }

    public static List<RegistryValue<Species>> all() {
        return new ArrayList<>(BY_KEY.values());
    }

    private static RegistryValue<Species> species(String key, String name, int dex, int generation, String types, String eggGroups,
            double malePercent, String abilities, String hiddenAbilities, String baseEvolution) {
        Species species = new Species(name, dex, generation);
        List<EggGroup> groups = Arrays.stream(eggGroups.split(" "))
                .map(group -> group.equals("ditto") ? new UniversalEggGroup() : new EggGroup(group)).toList();
        species.addForm(new Stats(species, "", List.of(types.split(" ")), new Abilities(abilities(abilities), abilities(hiddenAbilities)),
                groups, malePercent < 0 ? -1D : malePercent, baseEvolution, List.of()));
        RegistryValue<Species> value = new RegistryValue<>(key, species);
        BY_KEY.put(key, value);
        return value;
    }

    private static Ability[] abilities(String names) {
        return names.isEmpty() ? new Ability[0] : Arrays.stream(names.split("\\|")).map(Ability::new).toArray(Ability[]::new);
    }
}
