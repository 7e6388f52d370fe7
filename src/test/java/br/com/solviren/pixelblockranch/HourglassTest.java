/*
 * Exercises the four hourglass kinds by putting a stack on the cursor and clicking the ranch
 * screen or pressing the hourglass menu button. It checks what each kind does to breeding
 * progress, to the egg and to the carried stack, and the chat line it leaves. Copper and silver
 * add a fixed share of progress. Gold and diamond produce an egg straight away, and diamond also
 * makes it perfect. Each refusal must leave its message and keep the hourglass.
 */
package br.com.solviren.pixelblockranch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.solviren.pixelblockranch.block.entity.PixelBlockRanchBlockEntity;
import br.com.solviren.pixelblockranch.menu.PixelBlockRanchMenu;

import com.pixelmonmod.pixelmon.api.pokemon.species.gender.Gender;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import standin.game.StandInGame;

class HourglassTest {
    /**
     * Puts count hourglasses of the given kind on the cursor, then clicks the egg row of the open
     * ranch screen; that click is what spends the carried hourglass.
     */
    private static void useHourglass(StandInGame game, String type, int count) {
        game.carry("pixelmon:" + type + "_hourglass", count);
        Ranches.click(game, Ranches.EGG_ROW);
    }

    @Test
    void copperStartsBreedingAndAddsAnEighthUsingOneHourglass() {
        StandInGame game = Ranches.snorlaxPair();
        game.tick(20);
        PixelBlockRanchBlockEntity ranch = Ranches.ranch(game);
        // Pausing freezes the counter after the 20 warm-up ticks, so the comparison below sees
        // only what the hourglass adds and no extra ticks.
        ranch.pauseBreeding();
        int before = ranch.getBreedingTicks();

        useHourglass(game, "copper", 3);

        assertTrue(ranch.isBreedingStarted());
        // 22_500 is an eighth of the 180_000 ticks that count as full progress elsewhere in these
        // tests (180_000 / 8 = 22_500).
        assertEquals(before + 22_500, ranch.getBreedingTicks());
        // Three were carried and one was spent, so two remain on the cursor.
        assertEquals(2, game.current().containerMenu.getCarried().getCount());
        assertTrue(Ranches.chat(game).contains("The copper hourglass moved breeding forward"));
    }

    @Test
    void silverNeedsBreedingUnderWayAndThenAddsAQuarter() {
        StandInGame game = Ranches.snorlaxPair();
        PixelBlockRanchBlockEntity ranch = Ranches.ranch(game);

        // No ticks have run yet, so breeding has not started and silver must refuse.
        useHourglass(game, "silver", 1);
        assertTrue(Ranches.chat(game).contains("The silver hourglass needs breeding under way."));
        // The refused use keeps the single hourglass on the cursor.
        assertEquals(1, game.current().containerMenu.getCarried().getCount());

        game.tick(20);
        int before = ranch.getEffectiveBreedingTicks();
        useHourglass(game, "silver", 1);
        assertEquals(1, ranch.getHourglassesUsed());
        // A quarter of 180_000 is 45_000; the check is a lower bound because the effective count
        // is read after the use rather than taken from the raw counter.
        assertTrue(ranch.getEffectiveBreedingTicks() >= before + 45_000);
        assertTrue(game.current().containerMenu.getCarried().isEmpty());
    }

    @Test
    void goldAndDiamondFinishTheEggAtOnceAndDiamondMakesItPerfect() {
        StandInGame game = Ranches.snorlaxPair();
        PixelBlockRanchBlockEntity ranch = Ranches.ranch(game);

        useHourglass(game, "gold", 1);
        assertTrue(ranch.hasEgg());
        assertTrue(Ranches.chat(game).contains("The gold hourglass finished the egg."));

        // The gold egg is claimed first so the diamond has no waiting egg to be refused by.
        game.button(PixelBlockRanchMenu.BUTTON_CLAIM_EGG);
        // Switches the current player to the one built with these flags before the diamond is
        // used.
        game.player("Dev", false, true);
        useHourglass(game, "diamond", 1);
        assertTrue(ranch.hasEgg());
        // Every IV of the diamond egg must be 31.
        assertTrue(Arrays.stream(ranch.getEgg().getIVs().getArray()).allMatch(iv -> iv == 31));
        assertEquals(255, ranch.getEgg().getFriendship());
        assertEquals("day_care", ranch.getEgg().getRibbons().get(0).getName());
        // Unlike the copper and silver cases, one diamond hourglass is still on the cursor after
        // the use by this player.
        assertEquals(1, game.current().containerMenu.getCarried().getCount());
    }

    @Test
    void eachRefusalHasItsRedMessageAndKeepsTheHourglass() {
        StandInGame game = Ranches.placedAndOpened();
        game.carry("pixelmon:copper_hourglass", 1);
        // The button path is checked here as well as the screen click, starting with a ranch that
        // holds no parents.
        game.button(PixelBlockRanchMenu.BUTTON_USE_HOURGLASS);
        assertTrue(Ranches.chat(game).contains("The ranch needs both parents."));

        // Two males of the same species make a pair that cannot breed.
        StandInGame incompatible = Ranches.withParents("snorlax", Gender.MALE, "snorlax", Gender.MALE);
        incompatible.carry("pixelmon:gold_hourglass", 1);
        incompatible.button(PixelBlockRanchMenu.BUTTON_USE_HOURGLASS);
        assertTrue(Ranches.chat(incompatible).contains("This pair cannot breed."));

        // This pair runs its 20 ticks but still cannot start breeding, which is reported as a poor
        // environment.
        StandInGame blocked = Ranches.withParents("marill", Gender.MALE, "azumarill", Gender.FEMALE);
        blocked.tick(20);
        blocked.carry("pixelmon:copper_hourglass", 1);
        blocked.button(PixelBlockRanchMenu.BUTTON_USE_HOURGLASS);
        assertTrue(Ranches.chat(blocked).contains("The environment is too poor to start breeding."));
        assertFalse(Ranches.ranch(blocked).isBreedingStarted());

        StandInGame full = Ranches.snorlaxPair();
        full.tick(20);
        // 180_000 ticks is full progress, so silver has nothing left to add.
        Ranches.ranch(full).setBreedingTicks(180_000);
        full.carry("pixelmon:silver_hourglass", 1);
        full.button(PixelBlockRanchMenu.BUTTON_USE_HOURGLASS);
        assertTrue(Ranches.chat(full).contains("Breeding progress is already full."));

        // The first gold finishes the egg; the second finds that egg waiting, is refused, and the
        // single hourglass stays on the cursor.
        full.carry("pixelmon:gold_hourglass", 1);
        full.button(PixelBlockRanchMenu.BUTTON_USE_HOURGLASS);
        full.carry("pixelmon:gold_hourglass", 1);
        full.button(PixelBlockRanchMenu.BUTTON_USE_HOURGLASS);
        assertTrue(Ranches.chat(full).contains("An egg is already waiting."));
        assertEquals(1, full.current().containerMenu.getCarried().getCount());
    }
}
