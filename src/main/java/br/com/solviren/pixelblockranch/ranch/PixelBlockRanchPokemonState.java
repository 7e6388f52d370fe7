/*
 * Copies or repairs a Pokémon's ability so it matches its recorded ability slot and hidden-ability
 * flag. Copying reads slot and flag from the source before enforcing them on the copy, while
 * normalizing enforces a Pokémon's own values. Resolution goes through the form's ability set; a
 * negative slot, a missing form or ability set, or an unresolved ability leaves the Pokémon
 * unchanged.
 */
package br.com.solviren.pixelblockranch.ranch;

import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;
import com.pixelmonmod.pixelmon.api.pokemon.PokemonFactory;
import com.pixelmonmod.pixelmon.api.pokemon.ability.Ability;

public final class PixelBlockRanchPokemonState {
	private PixelBlockRanchPokemonState() {
	}

	public static Pokemon copyPreservingAbility(Pokemon source) {
		// Slot and hidden flag come from the original, so the copy is forced back to the source's
		// ability choice.
		Pokemon copy = PokemonFactory.copy(source);
		return normalizeAbility(copy, source.getAbilitySlot(), source.hasHiddenAbility());
	}

	public static Pokemon normalizeAbility(Pokemon source) {
		return normalizeAbility(source, source.getAbilitySlot(), source.hasHiddenAbility());
	}

	private static Pokemon normalizeAbility(Pokemon source, int abilitySlot, boolean hiddenAbility) {
		if (abilitySlot < 0 || source.getForm() == null || source.getForm().getAbilities() == null) {
			return source;
		}

		// The hidden flag selects between regular and hidden abilities for the given slot.
		Ability ability = source.getForm().getAbilities().resolveAbility(abilitySlot, hiddenAbility);
		if (ability == null) {
			return source;
		}

		// Slot and hidden flag are set both before and after the ability itself.
		source.setHA(hiddenAbility);
		source.setAbilitySlot(abilitySlot);
		source.setAbility(ability);
		source.setHA(hiddenAbility);
		source.setAbilitySlot(abilitySlot);
		return source;
	}
}
