// Stand-in for Pixelmon's Pokemon: keeps each value it is given and writes all of them to a tag,
// which PokemonFactory.create reads back.
package com.pixelmonmod.pixelmon.api.pokemon;

import com.pixelmonmod.api.registry.RegistryValue;
import com.pixelmonmod.pixelmon.api.pokemon.ability.Ability;
import com.pixelmonmod.pixelmon.api.pokemon.growth.Growth;
import com.pixelmonmod.pixelmon.api.pokemon.ribbon.type.RibbonType;
import com.pixelmonmod.pixelmon.api.pokemon.species.Species;
import com.pixelmonmod.pixelmon.api.pokemon.species.Stats;
import com.pixelmonmod.pixelmon.api.pokemon.species.gender.Gender;
import com.pixelmonmod.pixelmon.api.pokemon.stats.IVStore;
import com.pixelmonmod.pixelmon.api.pokemon.stats.Moveset;
import com.pixelmonmod.pixelmon.api.pokemon.stats.PokemonStats;
import com.pixelmonmod.pixelmon.api.registries.PixelmonGrowths;
import com.pixelmonmod.pixelmon.items.HeldItem;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class Pokemon {
    UUID uuid = UUID.randomUUID();
    String speciesKey;
    Species species;
    Stats form;
    Gender gender = Gender.NONE;
    Ability ability;
    int abilitySlot;
    boolean hiddenAbility;
    ItemStack heldItem = ItemStack.EMPTY;
    Holder<Growth> growth = PixelmonGrowths.getOrdinary();
    boolean shiny;
    Nature nature = Nature.HARDY;
    IVStore ivs = new IVStore(new int[6]);
    int friendship;
    final List<RibbonType> ribbons = new ArrayList<>();
    boolean egg;
    int health = 20;
    boolean unbreedable;
    UUID originalTrainer;
    String caughtBall = "poke_ball";
    String palette;
    Moveset moveset = new Moveset();
    int level = 1;

    public Stats getForm() {
        return form;
    }

    public Species getSpecies() {
        return species;
    }

    @SafeVarargs
    public final boolean isPokemonOptional(RegistryValue<Species>... candidates) {
        for (RegistryValue<Species> candidate : candidates) {
            if (candidate.getValueUnsafe() == species) {
                return true;
            }
        }
        return false;
    }

    public Gender getGender() {
        return gender;
    }

    public Ability getAbility() {
        return ability;
    }

    public int getAbilitySlot() {
        return abilitySlot;
    }

    public void setAbilitySlot(int abilitySlot) {
        this.abilitySlot = abilitySlot;
    }

    public void setAbility(Ability ability) {
        this.ability = ability;
    }

    public boolean hasHiddenAbility() {
        return hiddenAbility;
    }

    public void setHA(boolean hiddenAbility) {
        this.hiddenAbility = hiddenAbility;
    }

    public ItemStack getHeldItem() {
        return heldItem;
    }

    public boolean setHeldItem(ItemStack stack) {
        if (stack.isEmpty()) {
            heldItem = ItemStack.EMPTY;
            return true;
        }
        if (!(stack.getItem() instanceof HeldItem)) {
            return false;
        }
        heldItem = new ItemStack(stack.getItem());
        return true;
    }

    public HeldItem getHeldItemAsItemHeld() {
        return heldItem.getItem() instanceof HeldItem held ? held : null;
    }

    public Holder<Growth> getGrowth() {
        return growth;
    }

    public void setGrowth(Holder<Growth> growth) {
        this.growth = growth;
    }

    public void setShiny(boolean shiny) {
        this.shiny = shiny;
    }

    public Nature getBaseNature() {
        return nature;
    }

    public IVStore getIVs() {
        return ivs;
    }

    public PokemonStats getStats() {
        return new PokemonStats(ivs -> this.ivs = ivs);
    }

    public int getFriendship() {
        return friendship;
    }

    public void setFriendship(int friendship) {
        this.friendship = friendship;
    }

    public void addRibbon(RibbonType ribbon) {
        ribbons.add(ribbon);
    }

    public List<RibbonType> getRibbons() {
        return ribbons;
    }

    public Component getDisplayName() {
        return Component.literal(egg ? species.getName() + " Egg" : species.getName());
    }

    public UUID getUUID() {
        return uuid;
    }

    public boolean isEgg() {
        return egg;
    }

    public boolean isFainted() {
        return !egg && health <= 0;
    }

    public void setHealth(int health) {
        this.health = health;
    }

    public boolean isUnbreedable() {
        return unbreedable;
    }

    public void setUnbreedable(boolean unbreedable) {
        this.unbreedable = unbreedable;
    }

    public UUID getOriginalTrainerUUID() {
        return originalTrainer;
    }

    public void setOriginalTrainerUUID(UUID originalTrainer) {
        this.originalTrainer = originalTrainer;
    }

    public String getCaughtBall() {
        return caughtBall;
    }

    public ResourceLocation getSprite() {
        return ResourceLocation.fromNamespaceAndPath("pixelmon", egg ? "textures/sprites/eggs/egg.png"
                : "textures/sprites/pokemon/" + species.getDex() + ".png");
    }

    /**
     * Moves are not written to the tag, so PokemonFactory.copy and create give back a Pokémon with
     * an empty moveset, unlike Pixelmon, where a saved Pokémon keeps its moves.
     */
    public CompoundTag writeToNBT(CompoundTag tag, HolderLookup.Provider registries) {
        tag.putUUID("UUID", uuid);
        tag.putString("Species", speciesKey);
        tag.putString("Form", form.getName());
        tag.putString("Gender", gender.name());
        tag.putString("Ability", ability == null ? "" : ability.getName());
        tag.putInt("AbilitySlot", abilitySlot);
        tag.putBoolean("HiddenAbility", hiddenAbility);
        if (!heldItem.isEmpty()) {
            tag.putString("HeldItem", BuiltInRegistries.ITEM.getKey(heldItem.getItem()).toString());
        }
        tag.putString("Growth", growth.value().getName());
        tag.putBoolean("Shiny", shiny);
        tag.putString("Nature", nature.name());
        for (int stat = 0; stat < 6; stat++) {
            tag.putInt("IV" + stat, ivs.getArray()[stat]);
        }
        tag.putInt("Friendship", friendship);
        tag.putString("Ribbons", String.join(",", ribbons.stream().map(RibbonType::getName).toList()));
        tag.putBoolean("Egg", egg);
        tag.putInt("Health", health);
        tag.putBoolean("Unbreedable", unbreedable);
        if (originalTrainer != null) {
            tag.putUUID("OriginalTrainer", originalTrainer);
        }
        tag.putString("CaughtBall", caughtBall);
        if (palette != null) {
            tag.putString("Palette", palette);
        }
        tag.putInt("Level", level);
        return tag;
    }
}
