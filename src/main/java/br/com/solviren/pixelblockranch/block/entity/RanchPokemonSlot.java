/*
 * Pairs a stored Pokemon with the optional box position it came from and converts that pair to and
 * from an NBT compound. save writes the Pokemon under its own subtag and adds a Box/Order subtag
 * only when a source position exists. load reverses this: it rebuilds the Pokemon through the
 * factory, passes it through the ranch ability normalizer, and leaves the position null when that
 * subtag is absent.
 */
package br.com.solviren.pixelblockranch.block.entity;

import br.com.solviren.pixelblockranch.ranch.PixelBlockRanchPokemonState;

import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;
import com.pixelmonmod.pixelmon.api.pokemon.PokemonFactory;
import com.pixelmonmod.pixelmon.api.storage.StoragePosition;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;

import org.jetbrains.annotations.Nullable;

public record RanchPokemonSlot(Pokemon pokemon, @Nullable StoragePosition sourcePosition)
{
    private static final String POKEMON_TAG = "Pokemon";
    private static final String SOURCE_TAG = "SourcePosition";
    private static final String BOX_TAG = "Box";
    private static final String ORDER_TAG = "Order";

    public CompoundTag save(HolderLookup.Provider registries)
    {
        CompoundTag tag = new CompoundTag();
        tag.put(POKEMON_TAG, this.pokemon.writeToNBT(new CompoundTag(), registries));
        // A null position writes nothing, so load relies on the subtag being present to tell a
        // slot with an origin from one without.
        if (this.sourcePosition != null)
        {
            CompoundTag sourceTag = new CompoundTag();
            sourceTag.putInt(BOX_TAG, this.sourcePosition.box);
            sourceTag.putInt(ORDER_TAG, this.sourcePosition.order);
            tag.put(SOURCE_TAG, sourceTag);
        }
        return tag;
    }

    public static RanchPokemonSlot load(CompoundTag tag, HolderLookup.Provider registries)
    {
        // The same registries used by save must be supplied here. getCompound returns an empty
        // compound rather than null when the Pokemon subtag is missing.
        Pokemon pokemon = PixelBlockRanchPokemonState.normalizeAbility(PokemonFactory.create(tag.getCompound(POKEMON_TAG), registries));
        StoragePosition storagePosition = null;
        // Box and Order are read together from the one subtag, so a position is restored only as a
        // complete pair.
        if (tag.contains(SOURCE_TAG))
        {
            CompoundTag sourceTag = tag.getCompound(SOURCE_TAG);
            storagePosition = new StoragePosition(sourceTag.getInt(BOX_TAG), sourceTag.getInt(ORDER_TAG));
        }

        return new RanchPokemonSlot(pokemon, storagePosition);
    }

    public String getDisplayName()
    {
        return this.pokemon.getDisplayName().getString();
    }

    @Nullable
    public StoragePosition sourcePosition()
    {
        return this.sourcePosition;
    }
}
