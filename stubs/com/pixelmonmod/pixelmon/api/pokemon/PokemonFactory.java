// Stand-in for Pixelmon's PokemonFactory: reads a Pokémon back from its tag; a copy keeps the UUID.
package com.pixelmonmod.pixelmon.api.pokemon;

import com.pixelmonmod.pixelmon.api.pokemon.ability.Ability;
import com.pixelmonmod.pixelmon.api.pokemon.ribbon.type.RibbonType;
import com.pixelmonmod.pixelmon.api.pokemon.species.gender.Gender;
import com.pixelmonmod.pixelmon.api.pokemon.stats.IVStore;
import com.pixelmonmod.pixelmon.api.registries.PixelmonGrowths;
import com.pixelmonmod.pixelmon.api.registries.PixelmonSpecies;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class PokemonFactory {
    public static Pokemon copy(Pokemon pokemon) {
        return create(pokemon.writeToNBT(new CompoundTag(), HolderLookup.Provider.STANDIN), HolderLookup.Provider.STANDIN);
    }

    public static Pokemon create(CompoundTag tag, HolderLookup.Provider registries) {
        Pokemon pokemon = new Pokemon();
        pokemon.uuid = tag.getUUID("UUID");
        pokemon.speciesKey = tag.getString("Species");
        pokemon.species = PixelmonSpecies.get(pokemon.speciesKey).getValueUnsafe();
        pokemon.form = pokemon.species.getForm(tag.getString("Form"));
        pokemon.gender = Gender.valueOf(tag.getString("Gender"));
        pokemon.ability = tag.getString("Ability").isEmpty() ? null : new Ability(tag.getString("Ability"));
        pokemon.abilitySlot = tag.getInt("AbilitySlot");
        pokemon.hiddenAbility = tag.getBoolean("HiddenAbility");
        if (tag.contains("HeldItem")) {
            pokemon.heldItem = new ItemStack(BuiltInRegistries.ITEM.getOptional(ResourceLocation.parse(tag.getString("HeldItem"))).orElseThrow());
        }
        pokemon.growth = PixelmonGrowths.byName(tag.getString("Growth"));
        pokemon.shiny = tag.getBoolean("Shiny");
        pokemon.nature = Nature.valueOf(tag.getString("Nature"));
        int[] ivs = new int[6];
        for (int stat = 0; stat < 6; stat++) {
            ivs[stat] = tag.getInt("IV" + stat);
        }
        pokemon.ivs = new IVStore(ivs);
        pokemon.friendship = tag.getInt("Friendship");
        for (String ribbon : tag.getString("Ribbons").split(",")) {
            if (!ribbon.isEmpty()) {
                pokemon.ribbons.add(new RibbonType(ribbon));
            }
        }
        pokemon.egg = tag.getBoolean("Egg");
        pokemon.health = tag.getInt("Health");
        pokemon.unbreedable = tag.getBoolean("Unbreedable");
        pokemon.originalTrainer = tag.hasUUID("OriginalTrainer") ? tag.getUUID("OriginalTrainer") : null;
        pokemon.caughtBall = tag.getString("CaughtBall");
        pokemon.palette = tag.contains("Palette") ? tag.getString("Palette") : null;
        pokemon.level = tag.getInt("Level");
        return pokemon;
    }
}
