/*
 * Moves Pokémon between a player's party or PC and a ranch's parent slots. Storing copies the
 * Pokémon with its ability kept, empties the source slot, tells the client, and records the copy
 * together with where it came from. Returning goes through restorePokemonWithResult, which tries
 * the remembered position, then the first empty party slot, then the first empty PC slot, syncing
 * the client each time. A box value of -1 means the party throughout.
 */
package br.com.solviren.pixelblockranch.ranch;

import br.com.solviren.pixelblockranch.block.entity.PixelBlockRanchBlockEntity;
import br.com.solviren.pixelblockranch.block.entity.RanchPokemonSlot;

import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;
import com.pixelmonmod.pixelmon.api.storage.PCStorage;
import com.pixelmonmod.pixelmon.api.storage.PlayerPartyStorage;
import com.pixelmonmod.pixelmon.api.storage.PokemonStorage;
import com.pixelmonmod.pixelmon.api.storage.StoragePosition;
import com.pixelmonmod.pixelmon.api.storage.StorageProxy;
import com.pixelmonmod.pixelmon.api.util.helpers.NetworkHelper;
import com.pixelmonmod.pixelmon.comm.EnumUpdateType;
import com.pixelmonmod.pixelmon.comm.packetHandlers.clientStorage.newStorage.ClientSetPacket;

import net.minecraft.ChatFormatting;
import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.Nullable;

public final class PixelBlockRanchStorageService {
	public static boolean storeParent(
			ServerPlayer player,
			PixelBlockRanchBlockEntity ranch,
			int ranchSlot,
			StoragePosition sourcePosition
	) {
		if (!ranch.canEdit(player)) {
			return false;
		}

		PokemonStorage storage = resolveStorage(player, sourcePosition);
		if (storage == null) {
			return false;
		}

		Pokemon pokemon = storage.get(sourcePosition);
		if (pokemon == null) {
			return false;
		}

		// The ranch keeps this copy, and the source slot is only cleared after the copy exists.
		Pokemon ranchPokemon = PixelBlockRanchPokemonState.copyPreservingAbility(pokemon);
		storage.set(sourcePosition, null);
		syncClientStorage(player, storage, sourcePosition, null);
		ranch.setParent(ranchSlot, ranchPokemon, sourcePosition);
		return true;
	}

	public static boolean returnParent(
			ServerPlayer player,
			PixelBlockRanchBlockEntity ranch,
			int ranchSlot
	) {
		if (!ranch.canEdit(player)) {
			return false;
		}

		RanchPokemonSlot stored = ranch.getParent(ranchSlot);
		if (stored == null) {
			return false;
		}

		// The parent leaves the ranch only after a successful restore, so when party and PC are
		// both full it stays in the ranch and a red message is sent.
		RestoreResult result = restorePokemonWithResult(player, stored.pokemon(), stored.sourcePosition());
		if (!result.restored()) {
			PixelBlockRanchPlayerMessages.sendTranslationToChat(
					player,
					"message.pixelblockranch.no_space_return",
					ChatFormatting.RED
			);
			return false;
		}

		ranch.removeParent(ranchSlot);
		// sentToBox is also true when the remembered position was itself a PC slot.
		if (result.sentToBox()) {
			PixelBlockRanchPlayerMessages.sendTranslationToChat(
					player,
					"message.pixelblockranch.sent_to_box",
					ChatFormatting.YELLOW,
					stored.getDisplayName()
			);
		}

		return true;
	}

	public static boolean restorePokemon(
			ServerPlayer player,
			Pokemon pokemon,
			@Nullable StoragePosition preferredPosition
	) {
		return restorePokemonWithResult(player, pokemon, preferredPosition).restored();
	}

	public static RestoreResult restorePokemonWithResult(
			ServerPlayer player,
			Pokemon pokemon,
			@Nullable StoragePosition preferredPosition
	) {
		// Ability is normalized before the Pokémon goes into any storage.
		PixelBlockRanchPokemonState.normalizeAbility(pokemon);

		if (preferredPosition != null) {
			PokemonStorage storage = resolveStorage(player, preferredPosition);
			// The remembered position is reused only when still empty; an occupied slot falls
			// through to the party and PC searches.
			if (storage != null && storage.get(preferredPosition) == null) {
				storage.set(preferredPosition, pokemon);
				syncClientStorage(player, storage, preferredPosition, pokemon);
				return preferredPosition.box == -1 ? RestoreResult.restoredToParty() : RestoreResult.restoredToBox();
			}
		}

		PlayerPartyStorage party = StorageProxy.getPartyNow(player);
		if (party != null && party.hasSpace()) {
			StoragePosition position = party.getFirstEmptyPosition();
			if (position != null) {
				party.set(position, pokemon);
				syncClientStorage(player, party, position, pokemon);
				return RestoreResult.restoredToParty();
			}
		}

		PCStorage pc = StorageProxy.getPCForPlayerNow(player);
		if (pc != null) {
			// The PC has no hasSpace check; a null first empty position is what signals a full PC.
			StoragePosition position = pc.getFirstEmptyPosition();
			if (position != null) {
				pc.set(position, pokemon);
				syncClientStorage(player, pc, position, pokemon);
				return RestoreResult.restoredToBox();
			}
		}

		return RestoreResult.failed();
	}

	@Nullable
	private static PokemonStorage resolveStorage(ServerPlayer player, StoragePosition position) {
		// Box -1 selects the party; any other box value selects the PC.
		if (position.box == -1) {
			return StorageProxy.getPartyNow(player);
		}

		return StorageProxy.getPCForPlayerNow(player);
	}

	private static void syncClientStorage(
			ServerPlayer player,
			PokemonStorage storage,
			StoragePosition position,
			@Nullable Pokemon pokemon
	) {
		// Sent with no update types; pokemon is null when the slot has just been emptied.
		NetworkHelper.sendPacket(
				new ClientSetPacket(storage, position, pokemon, new EnumUpdateType[0]),
				player
		);
	}

	/**
	 * restored says the Pokémon was placed somewhere; sentToBox says that place is the PC, and a
	 * failure has both false.
	 */
	public record RestoreResult(boolean restored, boolean sentToBox) {
		private static RestoreResult restoredToParty() {
			return new RestoreResult(true, false);
		}

		private static RestoreResult restoredToBox() {
			return new RestoreResult(true, true);
		}

		private static RestoreResult failed() {
			return new RestoreResult(false, false);
		}
	}

	private PixelBlockRanchStorageService() {
	}
}
