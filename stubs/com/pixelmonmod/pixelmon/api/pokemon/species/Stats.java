// Stand-in for Pixelmon's Stats: one form of a species with its types, abilities, egg groups,
// share of males (-1 for genderless), base evolution and tags.
package com.pixelmonmod.pixelmon.api.pokemon.species;

import com.pixelmonmod.pixelmon.api.pokemon.egg.EggGroup;
import com.pixelmonmod.pixelmon.api.pokemon.species.abilities.Abilities;
import com.pixelmonmod.pixelmon.api.registries.PixelmonSpecies;

import java.util.List;

public class Stats {
    private final Species parentSpecies;
    private final String name;
    private final List<String> types;
    private final Abilities abilities;
    private final List<EggGroup> eggGroups;
    private final double malePercent;
    private final String baseEvolution;
    private final List<String> tags;

    public Stats(Species parentSpecies, String name, List<String> types, Abilities abilities, List<EggGroup> eggGroups,
            double malePercent, String baseEvolution, List<String> tags) {
        this.parentSpecies = parentSpecies;
        this.name = name;
        this.types = types;
        this.abilities = abilities;
        this.eggGroups = eggGroups;
        this.malePercent = malePercent;
        this.baseEvolution = baseEvolution;
        this.tags = tags;
    }

    public List<String> getTypes() {
        return types;
    }

    public Abilities getAbilities() {
        return abilities;
    }

    public List<EggGroup> getEggGroups() {
        return eggGroups;
    }

    public double getMalePercent() {
        return malePercent;
    }

    public Species getBaseEvolution() {
        return PixelmonSpecies.get(baseEvolution).getValueUnsafe();
    }

    public String getName() {
        return name;
    }

    public String getRegionalTag() {
        return tags.stream().filter(tag -> List.of("alolan", "galarian", "hisuian", "paldean").contains(tag)).findFirst().orElse(null);
    }

    public String getDefaultBaseForm() {
        return name;
    }

    public Species getParentSpecies() {
        return parentSpecies;
    }

    public boolean hasTag(String tag) {
        return tags.contains(tag);
    }

    public boolean isRegional() {
        return getRegionalTag() != null;
    }

    public boolean isAlolan() {
        return hasTag("alolan");
    }

    public boolean isGalarian() {
        return hasTag("galarian");
    }

    public boolean isHisuian() {
        return hasTag("hisuian");
    }

    public boolean isPaldean() {
        return hasTag("paldean");
    }
}
