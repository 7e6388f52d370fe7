// Stand-in for Pixelmon's Species: a species with its generation and forms.
package com.pixelmonmod.pixelmon.api.pokemon.species;

import com.pixelmonmod.api.registry.RegistryValue;

import java.util.ArrayList;
import java.util.List;

public class Species {
    private final String name;
    private final int dex;
    private final int generation;
    private final List<Stats> forms = new ArrayList<>();

    public Species(String name, int dex, int generation) {
        this.name = name;
        this.dex = dex;
        this.generation = generation;
    }

    public void addForm(Stats form) {
        forms.add(form);
    }

    public Stats getForm(String formName) {
        return forms.stream().filter(form -> form.getName().equals(formName)).findFirst().orElse(null);
    }

    public List<Stats> getForms(String... tags) {
        if (tags.length == 0) {
            return List.copyOf(forms);
        }
        return forms.stream().filter(form -> List.of(tags).stream().anyMatch(form::hasTag)).toList();
    }

    public Stats getDefaultForm() {
        return getForm("");
    }

    public Stats getFirstForm() {
        return forms.get(0);
    }

    public int getGeneration() {
        return generation;
    }

    public int getDex() {
        return dex;
    }

    public String getName() {
        return name;
    }

    public boolean is(RegistryValue<Species> species) {
        return species.getValueUnsafe() == this;
    }

    @Override
    public String toString() {
        return name;
    }
}
