/*
 * Runs breeding on the server for one ranch block each tick. At intervals it recomputes whether
 * the parents can breed, their pair strength and both parents' environment profiles, and caches
 * these in the block entity. Every tick it reads the cached values to drive heart particles,
 * breeding progress and egg creation. Progress moves by an environment-based delta until it
 * reaches the stored duration; then an egg is stored, and progress stays still while that egg
 * remains. Calls into the breeding logic go through wrappers that catch exceptions, log them and
 * return false or null, so a failure stops breeding instead of breaking the tick.
 */
package br.com.solviren.pixelblockranch.ranch;

import br.com.solviren.pixelblockranch.PixelBlockRanchMod;
import br.com.solviren.pixelblockranch.block.PixelBlockRanchBlock;
import br.com.solviren.pixelblockranch.block.entity.PixelBlockRanchBlockEntity;
import br.com.solviren.pixelblockranch.breeding.LegacyBreedingLogic;
import br.com.solviren.pixelblockranch.breeding.LegacyBreedingRules;
import br.com.solviren.pixelblockranch.breeding.LegacyBreedingStrength;
import br.com.solviren.pixelblockranch.breeding.LegacyEggPreview;

import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;
import com.pixelmonmod.pixelmon.api.pokemon.PokemonBuilder;
import com.pixelmonmod.pixelmon.api.pokemon.PokemonFactory;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public final class PixelBlockRanchBreedingService {
    /**
     * Passed to the block entity with the game time and the packed position; the block entity
     * decides when the cached context has to be rebuilt.
     */
    private static final int BREEDING_CONTEXT_REFRESH_INTERVAL_TICKS = 20;
    private static final LegacyBreedingLogic LEGACY_BREEDING_LOGIC = new LegacyBreedingLogic();

    private PixelBlockRanchBreedingService() {
    }

    public static void tick(Level level, BlockPos pos, PixelBlockRanchBlockEntity ranchBlockEntity) {
        // All state changes and particles happen on the server; the later cast to ServerLevel
        // relies on this early return.
        if (level.isClientSide()) {
            return;
        }

        if (!ranchBlockEntity.hasBothParents()) {
            // Clears the cached context to zero values before stopping, so nothing stale is shown
            // while a parent slot is empty.
            ranchBlockEntity.syncBreedingContext(false, LegacyBreedingStrength.NONE, 0, 0, 0, 0, 0);
            ranchBlockEntity.stopBreeding();
            return;
        }

        Pokemon parentOne = ranchBlockEntity.getParent(0).pokemon();
        Pokemon parentTwo = ranchBlockEntity.getParent(1).pokemon();

        // The costly compatibility and environment evaluation runs only on refresh ticks; on other
        // ticks the values cached by syncBreedingContext are used.
        if (ranchBlockEntity.shouldRefreshBreedingContext(
                level.getGameTime(),
                BREEDING_CONTEXT_REFRESH_INTERVAL_TICKS,
                pos.asLong()
        )) {
            boolean canBreed = canBreedSafely(parentOne, parentTwo);
            LegacyBreedingStrength pairStrength = canBreed
                    ? LegacyBreedingRules.resolveStrength(parentOne, parentTwo)
                    : LegacyBreedingStrength.NONE;
            var environmentOne = PixelBlockRanchEnvironmentEvaluator.evaluateProfile(parentOne, level, pos);
            var environmentTwo = PixelBlockRanchEnvironmentEvaluator.evaluateProfile(parentTwo, level, pos);
            // An incompatible pair gets a duration of 0 along with NONE strength.
            int durationTicks = canBreed
                    ? PixelBlockRanchBreedingDisplay.FULL_BREEDING_PROGRESS_TICKS
                    : 0;

            ranchBlockEntity.syncBreedingContext(
                    canBreed,
                    pairStrength,
                    environmentOne.satisfaction(),
                    environmentTwo.satisfaction(),
                    environmentOne.strengthHalfSteps(),
                    environmentTwo.strengthHalfSteps(),
                    durationTicks
            );
        }

        // Read back from the block entity instead of the locals above, so ticks without a refresh
        // behave the same way.
        boolean canBreed = ranchBlockEntity.canBreedNow();
        LegacyBreedingStrength pairStrength = ranchBlockEntity.getPairStrength();
        LegacyBreedingStrength environmentStrengthOne = ranchBlockEntity.getEnvironmentStrength(0);
        LegacyBreedingStrength environmentStrengthTwo = ranchBlockEntity.getEnvironmentStrength(1);

        if (!canBreed || pairStrength == LegacyBreedingStrength.NONE) {
            ranchBlockEntity.stopBreeding();
            return;
        }

        // Hearts are emitted before the egg check, so they keep appearing while a finished egg
        // waits.
        maybeEmitHearts(
                (ServerLevel) level,
                pos,
                ranchBlockEntity,
                pairStrength,
                environmentStrengthOne,
                environmentStrengthTwo
        );

        // While an egg is stored, progress is neither advanced nor reduced.
        if (ranchBlockEntity.hasEgg()) {
            return;
        }

        int environmentRateHalfSteps = ranchBlockEntity.getEffectiveBreedingRateHalfSteps();

        // A breeding cycle can only start with a positive rate; once started, it keeps running in
        // a poor environment, with a negative delta.
        if (!ranchBlockEntity.isBreedingStarted()) {
            if (environmentRateHalfSteps <= 0) {
                return;
            }

            ranchBlockEntity.beginBreeding();
        }

        // The delta is -1 for a rate of 0 or below, and 1..4 otherwise.
        int progressDelta = PixelBlockRanchBreedingDisplay.progressDeltaForEnvironmentHalfSteps(environmentRateHalfSteps);
        ranchBlockEntity.advanceBreedingForElapsedTime(progressDelta);

        // When a poor environment has drained progress to zero or below, breeding is paused
        // instead of being advanced further.
        if (environmentRateHalfSteps <= 0 && ranchBlockEntity.getBreedingTicks() <= 0) {
            ranchBlockEntity.pauseBreeding();
            return;
        }

        // An egg is made only once effective progress reaches the duration, for example 180000 for
        // a compatible pair.
        if (ranchBlockEntity.getEffectiveBreedingTicks() < ranchBlockEntity.getBreedingDurationTicks()) {
            return;
        }

        Pokemon egg = createEggSafely(parentOne, parentTwo);
        // A failed egg ends the cycle instead of retrying on every tick.
        if (egg == null) {
            ranchBlockEntity.stopBreeding();
            PixelBlockRanchMod.LOGGER.warn("Failed to generate legacy ranch egg at {}", pos);
            return;
        }

        ranchBlockEntity.setEgg(egg);
        PixelBlockRanchMod.LOGGER.info("Legacy ranch egg generated at {}", pos);
    }

    public static boolean canBreedSafely(Pokemon parentOne, Pokemon parentTwo) {
        // Any exception from the compatibility check counts as "cannot breed".
        try {
            return LEGACY_BREEDING_LOGIC.canBreed(parentOne, parentTwo);
        } catch (Exception exception) {
            PixelBlockRanchMod.LOGGER.warn("Legacy ranch compatibility check failed.", exception);
            return false;
        }
    }

    public static Pokemon previewChildSafely(Pokemon parentOne, Pokemon parentTwo) {
        // Builds an egg through the same path as real egg creation and turns it into a non-egg
        // preview; if that throws, it makes one more attempt before giving up with null.
        try {
            Pokemon previewSeed = createEggSafely(parentOne, parentTwo);
            return previewSeed == null ? null : toPreviewChild(previewSeed);
        } catch (Exception exception) {
            PixelBlockRanchMod.LOGGER.warn("Legacy ranch preview child generation failed.", exception);
            Pokemon fallbackEgg = createEggSafely(parentOne, parentTwo);
            return fallbackEgg == null ? null : toPreviewChild(fallbackEgg);
        }
    }

    public static LegacyEggPreview previewEggInheritanceSafely(Pokemon parentOne, Pokemon parentTwo) {
        // Returns null on failure, so callers must handle a missing preview.
        try {
            return LEGACY_BREEDING_LOGIC.makeEggInheritancePreview(parentOne, parentTwo);
        } catch (Exception exception) {
            PixelBlockRanchMod.LOGGER.warn("Legacy ranch egg inheritance preview failed.", exception);
            return null;
        }
    }

    public static Pokemon createEggSafely(Pokemon parentOne, Pokemon parentTwo) {
        try {
            // An empty Optional returns null without reaching the random-egg path; only a thrown
            // exception falls through to makeRandomEgg.
            return LEGACY_BREEDING_LOGIC.makeEgg(parentOne, parentTwo)
                    .map(PokemonFactory::copy)
                    .orElse(null);
        } catch (Exception exception) {
            PixelBlockRanchMod.LOGGER.warn(
                    "Legacy ranch egg generation failed, falling back to random egg path.",
                    exception
            );
        }

        try {
            return PokemonFactory.copy(LEGACY_BREEDING_LOGIC.makeRandomEgg(parentOne, parentTwo));
        } catch (Exception fallbackException) {
            PixelBlockRanchMod.LOGGER.error("Fallback legacy ranch egg generation failed.", fallbackException);
            return null;
        }
    }

    private static void maybeEmitHearts(
            ServerLevel level,
            BlockPos pos,
            PixelBlockRanchBlockEntity ranch,
            LegacyBreedingStrength pairStrength,
            LegacyBreedingStrength environmentStrengthOne,
            LegacyBreedingStrength environmentStrengthTwo
    ) {
        // Hearts reflect the weakest of the pair strength and the two environment strengths, so
        // one poor environment weakens the display for both parents.
        LegacyBreedingStrength visualStrength = min(
                pairStrength,
                min(environmentStrengthOne, environmentStrengthTwo)
        );
        // Checked again because the cached context may say breeding is not possible even when the
        // strengths are not NONE.
        if (!ranch.canBreedNow() || visualStrength == LegacyBreedingStrength.NONE) {
            return;
        }

        int interval = resolveHeartInterval(visualStrength);
        // Hearts appear only on ticks where the game time is a multiple of the interval; MEDIUM,
        // for example, fires every 50 ticks. NONE never gets here because of the check above.
        if (interval <= 0 || level.getGameTime() % interval != 0L) {
            return;
        }

        BlockState blockState = level.getBlockState(pos);
        // Blocks without a FACING property are treated as facing north.
        Direction facing = blockState.hasProperty(PixelBlockRanchBlock.FACING)
                ? blockState.getValue(PixelBlockRanchBlock.FACING)
                : Direction.NORTH;
        Vec3 center = Vec3.atCenterOf(pos).add(0.0D, 0.45D, 0.0D);
        Vec3 forward = Vec3.atLowerCornerOf(facing.getNormal()).scale(0.55D);
        Vec3 side = Vec3.atLowerCornerOf(facing.getClockWise().getNormal()).scale(0.55D);
        // With facing north (normal 0,0,-1; clockwise east 1,0,0), first is the center plus
        // (-0.55, 0, -0.55) and second is the center plus (0.55, 0, -0.55): two points in front of
        // the block, one on each side.
        Vec3 first = center.add(forward).add(side.scale(-1.0D));
        Vec3 second = center.add(forward).add(side);

        // Each burst sends one heart above each point, with a small random spread and zero speed.
        for (int i = 0; i < visualStrength.getHeartBursts(); i++) {
            level.sendParticles(ParticleTypes.HEART, first.x, first.y + 0.35D, first.z, 1, 0.10D, 0.12D, 0.10D, 0.0D);
            level.sendParticles(ParticleTypes.HEART, second.x, second.y + 0.35D, second.z, 1, 0.10D, 0.12D, 0.10D, 0.0D);
        }
    }

    private static int resolveHeartInterval(LegacyBreedingStrength strength) {
        // Stronger pairs use shorter intervals, so they show hearts more often.
        return switch (strength) {
            case LOW -> 80;
            case MEDIUM -> 50;
            case HIGH -> 30;
            case MAX -> 20;
            case NONE -> Integer.MAX_VALUE;
        };
    }

    private static LegacyBreedingStrength min(LegacyBreedingStrength left, LegacyBreedingStrength right) {
        // Treats the lower ordinal as the weaker strength and returns left on a tie.
        return left.ordinal() <= right.ordinal() ? left : right;
    }

    private static Pokemon toPreviewChild(Pokemon eggSeed) {
        // Builds a displayable child from the egg seed with its egg flag off and shiny cleared.
        Pokemon preview = PokemonBuilder.copy(PokemonFactory.copy(eggSeed))
                .egg(false)
                .build();
        preview.setShiny(false);
        return preview;
    }
}
