/*
 * Integration tests for a ranch running inside a StandInGame that the Ranches helpers build. They
 * tick the world and press menu buttons to check when breeding starts or is refused, how fast
 * progress runs, and how a poor environment and hourglasses change it. Other tests call entity
 * methods directly to check elapsed-time catch-up, clamping and how often the breeding context is
 * refreshed. Saved values are read through saveWithoutMetadata.
 */
package br.com.solviren.pixelblockranch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.solviren.pixelblockranch.block.PixelBlockRanchBlock;
import br.com.solviren.pixelblockranch.block.entity.PixelBlockRanchBlockEntity;
import br.com.solviren.pixelblockranch.breeding.LegacyBreedingStrength;
import br.com.solviren.pixelblockranch.menu.PixelBlockRanchMenu;

import com.pixelmonmod.pixelmon.api.pokemon.species.gender.Gender;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;

import org.junit.jupiter.api.Test;

import standin.game.StandInGame;

class BreedingTest {
    @Test
    void aCompatiblePairStartsAdvancesWithTimeSendsHeartsAndLaysAnEggAtFullProgress() {
        StandInGame game = Ranches.snorlaxPair();
        PixelBlockRanchBlockEntity ranch = Ranches.ranch(game);

        // After 20 ticks the Snorlax pair has started, with HIGH strength, an environment score of
        // 80 and a rate of 2 half-steps.
        game.tick(20);
        assertTrue(ranch.isBreedingStarted());
        assertEquals(LegacyBreedingStrength.HIGH, ranch.getPairStrength());
        assertEquals(80, ranch.getEnvironmentScore(0));
        assertEquals(2, ranch.getEffectiveBreedingRateHalfSteps());
        game.tick(30);
        assertTrue(ranch.getBreedingTicks() > 0);
        // Heart particles show in the rendered frame once progress is running.
        assertTrue(game.frame(0, 0).particles().stream().anyMatch(line -> line.contains("heart")));

        // Eight copper hourglasses are each carried and used through the menu button. The egg is
        // still missing after the presses and shows up only after the next tick, so it is laid by
        // the tick and not by the button.
        for (int copper = 0; copper < 8; copper++) {
            game.carry("pixelmon:copper_hourglass", 1);
            game.button(PixelBlockRanchMenu.BUTTON_USE_HOURGLASS);
        }
        assertFalse(ranch.hasEgg());
        game.tick(1);

        assertTrue(ranch.hasEgg());
        assertTrue(ranch.getEgg().isEgg());
        assertEquals("Snorlax", ranch.getEgg().getSpecies().getName());
        // The EGG flag must be set in the server block state and also show up in the client level.
        assertTrue(game.serverLevel().getBlockState(Ranches.POS).getValue(PixelBlockRanchBlock.EGG));
        assertTrue(game.clientLevel().getBlockState(Ranches.POS).getValue(PixelBlockRanchBlock.EGG));
    }

    @Test
    void anIncompatiblePairNeverStarts() {
        // The three pairs are two males, a Ditto with a male Volbeat, and a male Snorlax with a
        // female Volbeat.
        for (String[] pair : new String[][] {{"snorlax", "MALE", "snorlax", "MALE"}, {"ditto", "NONE", "volbeat", "MALE"}, {"snorlax", "MALE", "volbeat", "FEMALE"}}) {
            StandInGame game = Ranches.withParents(pair[0], Gender.valueOf(pair[1]), pair[2], Gender.valueOf(pair[3]));
            PixelBlockRanchBlockEntity ranch = Ranches.ranch(game);
            // For the Ditto case the second parent goes through extra menu steps before ticking,
            // and the same no-breeding checks follow.
            if (pair[0].equals("ditto")) {
                ranch.getParent(1).pokemon().setHealth(20);
                game.button(PixelBlockRanchMenu.BUTTON_REMOVE_PARENT_TWO);
                game.pokegive(1, "ditto", null, null);
                game.button(201);
            }
            game.tick(20);
            // An incompatible pair reports canBreedNow false and NONE strength, not just a ranch
            // that has not started.
            assertFalse(ranch.canBreedNow());
            assertFalse(ranch.isBreedingStarted());
            assertEquals(LegacyBreedingStrength.NONE, ranch.getPairStrength());
        }
    }

    @Test
    void aPoorEnvironmentBlocksTheStartAndDrainsProgressOnceStarted() {
        StandInGame blocked = Ranches.withParents("marill", Gender.MALE, "azumarill", Gender.FEMALE);
        blocked.tick(20);
        // Marill with Azumarill may breed, but an environment stage of 0 keeps breeding from
        // starting at all.
        assertTrue(Ranches.ranch(blocked).canBreedNow());
        assertEquals(0, Ranches.ranch(blocked).getEffectiveEnvironmentStage());
        assertFalse(Ranches.ranch(blocked).isBreedingStarted());

        StandInGame game = Ranches.snorlaxPair();
        PixelBlockRanchBlockEntity ranch = Ranches.ranch(game);
        game.tick(20);
        // Sand across the 9 by 9 area at y 63 drops the rate to 0 half-steps, and a started ranch
        // then loses progress each tick.
        for (int x = -4; x <= 4; x++) {
            for (int z = -4; z <= 4; z++) {
                game.setBlock(new BlockPos(x, 63, z), "minecraft:sand");
            }
        }
        game.tick(20);
        assertEquals(0, ranch.getEffectiveBreedingRateHalfSteps());
        int before = ranch.getBreedingTicks();
        game.tick(2);
        assertTrue(ranch.getBreedingTicks() < before);

        // From one tick of progress, three ticks bring it to 0, not below, and breeding stops.
        ranch.setBreedingTicks(1);
        game.tick(3);
        assertEquals(0, ranch.getBreedingTicks());
        assertFalse(ranch.isBreedingStarted());
    }

    @Test
    void progressCountsWholeElapsedTicksAndCarriesTheRemainder() throws InterruptedException {
        StandInGame game = Ranches.snorlaxPair();
        PixelBlockRanchBlockEntity ranch = Ranches.ranch(game);
        // beginBreeding records the millisecond stamp that the catch-up below measures from.
        ranch.beginBreeding();
        long start = ranch.saveWithoutMetadata(game.serverLevel().registryAccess()).getLong("LastBreedingUpdateMillis");

        // 130 ms is two whole 50 ms ticks plus 30 ms. At rate 3 the stamp moves by a multiple of
        // 50, and progress is 3 × 100 / 50 = 6 if exactly 100 ms counted; the 30 ms remainder
        // carries over.
        Thread.sleep(130);
        ranch.advanceBreedingForElapsedTime(3);

        long stamp = ranch.saveWithoutMetadata(game.serverLevel().registryAccess()).getLong("LastBreedingUpdateMillis");
        assertEquals(0, (stamp - start) % 50);
        assertTrue(stamp - start >= 100);
        assertEquals(3 * (stamp - start) / 50, ranch.getBreedingTicks());
    }

    @Test
    void hourglassBonusAndClampingKeepEffectiveProgressWithinTheDuration() {
        StandInGame game = Ranches.snorlaxPair();
        PixelBlockRanchBlockEntity ranch = Ranches.ranch(game);
        // The later clamps to 1000 show that this context sets a breeding duration of 1000 ticks.
        ranch.syncBreedingContext(true, LegacyBreedingStrength.HIGH, 80, 80, 2, 2, 1000);

        // One hourglass is worth a quarter of the duration, 1000 / 4 = 250, and a duration of 0
        // gives no bonus.
        assertEquals(250, PixelBlockRanchBlockEntity.resolveHourglassBonusTicks(1000, 1));
        assertEquals(0, PixelBlockRanchBlockEntity.resolveHourglassBonusTicks(0, 3));
        ranch.setBreedingTicks(5000);
        assertEquals(1000, ranch.getBreedingTicks());
        ranch.setBreedingTicks(-5);
        assertEquals(0, ranch.getBreedingTicks());
        // 600 ticks plus two hourglasses (2 × 250) makes 1100, which is clamped to the duration of
        // 1000.
        ranch.setBreedingTicks(600);
        ranch.incrementHourglassesUsed();
        ranch.incrementHourglassesUsed();
        assertEquals(1000, ranch.getEffectiveBreedingTicks());
    }

    @Test
    void contextRefreshesAreStaggeredByPositionAndOncePerInterval() {
        StandInGame game = Ranches.placedAndOpened();
        PixelBlockRanchBlockEntity ranch = Ranches.ranch(game);

        // With interval 20 this ranch refreshes at game time 15 but not at 14. A repeat at 15 is
        // refused, and 35 is the next slot. Going back to 15 after 35 is accepted again, and
        // interval 0 refreshes at time 3.
        assertFalse(ranch.shouldRefreshBreedingContext(14, 20, 5));
        assertTrue(ranch.shouldRefreshBreedingContext(15, 20, 5));
        assertFalse(ranch.shouldRefreshBreedingContext(15, 20, 5));
        assertTrue(ranch.shouldRefreshBreedingContext(35, 20, 5));
        assertTrue(ranch.shouldRefreshBreedingContext(15, 20, 5));
        assertTrue(ranch.shouldRefreshBreedingContext(3, 0, 5));
        CompoundTag saved = ranch.saveWithoutMetadata(game.serverLevel().registryAccess());
        // The last refresh time is not written to saved data.
        assertFalse(saved.contains("LastBreedingContextRefreshGameTime"));
    }
}
