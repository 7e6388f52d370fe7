/*
 * Handles a player using an Isi hourglass on a ranch block: it checks edit rights, that both
 * parents are present, that there is no egg yet and that the parents can breed, then dispatches on
 * the hourglass type. Copper adds an eighth of the breeding duration to the progress. Silver
 * records one more hourglass use on breeding that is already running. Gold places an egg at once,
 * and diamond places one with perfect IVs, full friendship and a day-care ribbon. Every rejection
 * sends a red chat message, every success a green one, and the boolean result says whether the
 * item took effect.
 */
package br.com.solviren.pixelblockranch.ranch;

import br.com.solviren.pixelblockranch.block.entity.PixelBlockRanchBlockEntity;

import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;
import com.pixelmonmod.pixelmon.api.pokemon.ribbon.RibbonRegistry;
import com.pixelmonmod.pixelmon.api.pokemon.stats.IVStore;
import com.pixelmonmod.pixelmon.items.IsiHourglassItem;

import net.minecraft.ChatFormatting;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public final class PixelBlockRanchHourglassService {
	/**
	 * One 31 per stat; cloned when used so each IVStore receives its own array instead of this
	 * shared constant.
	 */
	private static final int[] PERFECT_IVS = {31, 31, 31, 31, 31, 31};
	private static final double SILVER_PROGRESS_RATIO = 0.25D;
	/**
	 * Copper bonus share of the duration, e.g. 6000 ticks * 0.125 = 750 ticks.
	 */
	private static final double COPPER_PROGRESS_RATIO = 0.125D;

	private PixelBlockRanchHourglassService() {
	}

	/**
	 * Returns false without any message when the item is not an hourglass or the player may not
	 * edit the ranch; all later rejections also message the player.
	 */
	public static boolean apply(
			ServerPlayer player,
			PixelBlockRanchBlockEntity ranch,
			ItemStack carriedStack
	) {
		if (!(carriedStack.getItem() instanceof IsiHourglassItem hourglassItem) || !ranch.canEdit(player)) {
			return false;
		}

		if (!ranch.hasBothParents()) {
			return fail(player, "message.pixelblockranch.hourglass.need_parents");
		}

		if (ranch.hasEgg()) {
			return fail(player, "message.pixelblockranch.hourglass.egg_exists");
		}

		Pokemon parentOne = ranch.getParent(0).pokemon();
		Pokemon parentTwo = ranch.getParent(1).pokemon();
		if (!PixelBlockRanchBreedingService.canBreedSafely(parentOne, parentTwo)) {
			return fail(player, "message.pixelblockranch.hourglass.cannot_breed");
		}

		// No default branch: as a switch expression over the enum, the four cases must cover every
		// hourglass type.
		return switch (hourglassItem.getType()) {
			case COPPER -> applyCopper(player, ranch, parentOne, parentTwo);
			case SILVER -> applySilver(player, ranch, parentOne, parentTwo);
			case GOLD -> applyGold(player, ranch, parentOne, parentTwo);
			case DIAMOND -> applyDiamond(player, ranch, parentOne, parentTwo);
		};
	}

	private static boolean applyCopper(
			ServerPlayer player,
			PixelBlockRanchBlockEntity ranch,
			Pokemon parentOne,
			Pokemon parentTwo
	) {
		int durationTicks = resolveDurationTicks(ranch, parentOne, parentTwo);
		if (durationTicks <= 0) {
			return false;
		}

		// Unlike silver, copper can start breeding itself, but only when the effective environment
		// stage is not 0.
		if (!ranch.isBreedingStarted()) {
			if (ranch.getEffectiveEnvironmentStage() == 0) {
				return fail(player, "message.pixelblockranch.hourglass.environment_blocked");
			}

			ranch.beginBreeding();
		}

		// Progress already at or past the duration is rejected rather than pushed further.
		if (ranch.getEffectiveBreedingTicks() >= durationTicks) {
			return fail(player, "message.pixelblockranch.hourglass.progress_full");
		}

		// Rounded up and never below one tick, e.g. duration 100 gives ceil(12.5) = 13 ticks
		// added.
		int boostedTicks = Math.max(1, resolveCopperBonusTicks(durationTicks));
		ranch.adjustBreedingTicks(boostedTicks);
		return success(player, "message.pixelblockranch.hourglass.copper_success");
	}

	private static boolean applySilver(
			ServerPlayer player,
			PixelBlockRanchBlockEntity ranch,
			Pokemon parentOne,
			Pokemon parentTwo
	) {
		// Silver only works on breeding that has already begun; it never starts breeding.
		if (!ranch.isBreedingStarted()) {
			return fail(player, "message.pixelblockranch.hourglass.silver_requires_active");
		}

		int durationTicks = resolveDurationTicks(ranch, parentOne, parentTwo);
		// A non-positive duration is reported the same way as full progress.
		if (durationTicks <= 0 || ranch.getEffectiveBreedingTicks() >= durationTicks) {
			return fail(player, "message.pixelblockranch.hourglass.progress_full");
		}

		ranch.incrementHourglassesUsed();
		return success(player, "message.pixelblockranch.hourglass.silver_success");
	}

	private static boolean applyGold(
			ServerPlayer player,
			PixelBlockRanchBlockEntity ranch,
			Pokemon parentOne,
			Pokemon parentTwo
	) {
		// Gold ignores breeding progress and the environment stage entirely; a null egg from the
		// breeding service means creation failed.
		Pokemon egg = PixelBlockRanchBreedingService.createEggSafely(parentOne, parentTwo);
		if (egg == null) {
			return fail(player, "message.pixelblockranch.hourglass.finish_failed");
		}

		ranch.setEgg(egg);
		return success(player, "message.pixelblockranch.hourglass.gold_success");
	}

	private static boolean applyDiamond(
			ServerPlayer player,
			PixelBlockRanchBlockEntity ranch,
			Pokemon parentOne,
			Pokemon parentTwo
	) {
		Pokemon egg = PixelBlockRanchBreedingService.createEggSafely(parentOne, parentTwo);
		if (egg == null) {
			return fail(player, "message.pixelblockranch.hourglass.finish_failed");
		}

		// Diamond overrides whatever IVs inheritance produced with all-31 values before storing
		// the egg.
		egg.getStats().setIVs(new IVStore(PERFECT_IVS.clone()));
		egg.setFriendship(255);
		egg.addRibbon(RibbonRegistry.DAY_CARE.getValueUnsafe());
		ranch.setEgg(egg);
		return success(player, "message.pixelblockranch.hourglass.diamond_success");
	}

	private static int resolveDurationTicks(
			PixelBlockRanchBlockEntity ranch,
			Pokemon parentOne,
			Pokemon parentTwo
	) {
		// The ranch's own duration wins when positive; otherwise the display's full-progress
		// constant is the fallback.
		int durationTicks = ranch.getBreedingDurationTicks();
		if (durationTicks > 0) {
			return durationTicks;
		}

		return PixelBlockRanchBreedingDisplay.FULL_BREEDING_PROGRESS_TICKS;
	}

	private static int resolveCopperBonusTicks(int durationTicks) {
		return (int) Math.ceil(durationTicks * COPPER_PROGRESS_RATIO);
	}

	/**
	 * Always returns false so callers can write return fail(...) in one step.
	 */
	private static boolean fail(ServerPlayer player, String messageKey) {
		PixelBlockRanchPlayerMessages.sendTranslationToChat(player, messageKey, ChatFormatting.RED);
		return false;
	}

	/**
	 * Always returns true, mirroring fail with green text.
	 */
	private static boolean success(ServerPlayer player, String messageKey) {
		PixelBlockRanchPlayerMessages.sendTranslationToChat(player, messageKey, ChatFormatting.GREEN);
		return true;
	}
}
