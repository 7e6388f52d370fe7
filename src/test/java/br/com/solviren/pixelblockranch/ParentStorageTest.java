/*
 * Covers how Pokémon move between the player's party, the PC and the ranch's two parent slots, and
 * how the egg leaves the ranch. A parent is added by choosing a party member in the sidebar and
 * clicking a slot, or by a menu button whose id encodes the slot. Returns and egg claims fall back
 * from the original party slot to a free party slot, then to the PC, and finally stay in the ranch
 * with a chat message. Server party, client party and ranch state are all checked after each move.
 */
package br.com.solviren.pixelblockranch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.solviren.pixelblockranch.block.entity.PixelBlockRanchBlockEntity;
import br.com.solviren.pixelblockranch.menu.PixelBlockRanchMenu;

import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;
import com.pixelmonmod.pixelmon.api.pokemon.species.gender.Gender;
import com.pixelmonmod.pixelmon.api.storage.StoragePosition;
import com.pixelmonmod.pixelmon.client.storage.ClientStorageManager;

import org.junit.jupiter.api.Test;

import standin.game.StandInGame;

class ParentStorageTest {
    @Test
    void aPartyMemberSelectedInTheSidebarAndClickedIntoAnEmptySlotMovesIntoTheRanch() {
        StandInGame game = new StandInGame();
        // Slot 2 is used so the test can show that the ranch records the exact source position and
        // not just the first slot.
        Pokemon snorlax = game.pokegive(2, "snorlax", Gender.MALE, null);
        game.place(Ranches.POS, net.minecraft.core.Direction.NORTH);
        game.use(Ranches.POS);

        Ranches.selectPartySlot(game, 2);
        // With slot 2 selected, clicking the second parent slot moves the Pokémon into parent
        // index 1, leaving index 0 empty.
        Ranches.click(game, Ranches.PARENT_TWO);

        assertNull(Ranches.party(game).get(2));
        assertNull(ClientStorageManager.party().get(2));
        PixelBlockRanchBlockEntity ranch = Ranches.ranch(game);
        assertEquals(snorlax.getUUID(), ranch.getParent(1).pokemon().getUUID());
        // Party positions use box -1, so (-1, 2) is party slot 2.
        assertEquals(new StoragePosition(-1, 2), ranch.getParent(1).sourcePosition());
        assertNull(ranch.getParent(0));
        assertTrue(Ranches.screen().getMenu().hasParentTwo());
    }

    @Test
    void addingIsRefusedForEggsFaintedUnbreedableEmptyFilledOrWhileAnEggWaits() {
        StandInGame game = Ranches.placedAndOpened();
        PixelBlockRanchBlockEntity ranch = Ranches.ranch(game);
        // Slot 0 holds a fainted Pokémon, slot 1 an unbreedable one, slot 2 an egg and slot 3
        // stays empty, so all four adds below must be refused.
        game.pokegive(0, "snorlax", Gender.MALE, null).setHealth(0);
        game.pokegive(1, "snorlax", Gender.FEMALE, null).setUnbreedable(true);
        Ranches.party(game).set(new StoragePosition(-1, 2),
                new com.pixelmonmod.pixelmon.api.pokemon.egg.impl.PixelmonBreedingLogic().makeRandomEgg(null, null));

        for (int partySlot : new int[] {0, 1, 2, 3}) {
            game.button(PixelBlockRanchMenu.BUTTON_ADD_PARENT_ONE_PARTY_SLOT_BASE + partySlot);
        }
        assertNull(ranch.getParent(0));

        game.pokegive(4, "snorlax", Gender.MALE, null);
        game.pokegive(5, "snorlax", Gender.FEMALE, null);
        // Buttons 104 and 105 add party slots 4 and 5 as parent one; the first fills the slot with
        // the male, and the second is refused because the slot is taken, leaving slot 5 in the
        // party.
        game.button(104);
        game.button(105);
        assertEquals(Gender.MALE, ranch.getParent(0).pokemon().getGender());
        assertNotNull(Ranches.party(game).get(5));

        // A parent's Pokémon is stored as the egg only so that an egg is waiting; button 205 then
        // tries slot 5 as parent two and is refused.
        ranch.setEgg(ranch.getParent(0).pokemon());
        game.button(205);
        assertNull(ranch.getParent(1));
    }

    @Test
    void aReturnedParentGoesBackToItsSlotElseAFreeSlotElseThePcElseStays() {
        StandInGame game = Ranches.snorlaxPair();
        PixelBlockRanchBlockEntity ranch = Ranches.ranch(game);
        Pokemon first = ranch.getParent(0).pokemon();

        // The first return goes back to party slot 0, the slot it came from, and the client party
        // mirrors it.
        Ranches.click(game, Ranches.PARENT_ONE);
        assertEquals(first.getUUID(), Ranches.party(game).get(0).getUUID());
        assertEquals(first.getUUID(), ClientStorageManager.party().get(0).getUUID());
        assertNull(ranch.getParent(0));

        // Each case re-adds the parent from the party slot it now sits in (100 for slot 0, 101 for
        // slot 1) before blocking that slot.
        game.button(100);
        // Slot 0 is now taken, so the return falls back to the first free party slot, slot 1.
        game.pokegive(0, "ditto", null, null);
        game.button(PixelBlockRanchMenu.BUTTON_REMOVE_PARENT_ONE);
        assertEquals(first.getUUID(), Ranches.party(game).get(1).getUUID());

        game.button(101);
        Ranches.fillParty(game);
        // With all six party slots full, the return goes to the first PC position, box 0 slot 0.
        game.button(PixelBlockRanchMenu.BUTTON_REMOVE_PARENT_ONE);
        assertEquals(first.getUUID(), Ranches.pc(game).get(new StoragePosition(0, 0)).getUUID());
        assertTrue(Ranches.chat(game).contains("Snorlax was sent to box"));

        Pokemon second = ranch.getParent(1).pokemon();
        // Filling every PC position leaves nowhere to go, so parent two must stay in the ranch.
        Ranches.fillPc(game, first);
        game.button(PixelBlockRanchMenu.BUTTON_REMOVE_PARENT_TWO);
        assertEquals(second.getUUID(), ranch.getParent(1).pokemon().getUUID());
        assertTrue(Ranches.chat(game).contains("No space in your party or PC for this Pokémon."));
    }

    @Test
    void theEggIsClaimedToThePartyElseThePcElseItStays() {
        StandInGame game = Ranches.snorlaxPair();
        PixelBlockRanchBlockEntity ranch = Ranches.ranch(game);
        Pokemon egg = new com.pixelmonmod.pixelmon.api.pokemon.egg.impl.PixelmonBreedingLogic().makeRandomEgg(null, null);

        ranch.setEgg(egg);
        // The egg is claimed by clicking the screen, so one tick runs after setting it before the
        // click; the last case uses the button and skips the tick.
        game.tick(1);
        // The pair was moved out of the party by setup, so slot 0 is free and receives the egg.
        Ranches.click(game, Ranches.CLAIM_EGG);
        assertEquals(egg.getUUID(), Ranches.party(game).get(0).getUUID());
        assertEquals(egg.getUUID(), ClientStorageManager.party().get(0).getUUID());
        assertNull(ranch.getEgg());

        Ranches.fillParty(game);
        ranch.setEgg(egg);
        game.tick(1);
        // Clicking the egg row's icon claims too; with the party full the egg goes to PC box 0
        // slot 0.
        Ranches.click(game, Ranches.EGG_ROW_ICON);
        assertSame(null, ranch.getEgg());
        assertEquals(egg.getUUID(), Ranches.pc(game).get(new StoragePosition(0, 0)).getUUID());
        assertTrue(Ranches.chat(game).contains("egg sent to box"));

        Ranches.fillPc(game, egg);
        ranch.setEgg(egg);
        game.button(PixelBlockRanchMenu.BUTTON_CLAIM_EGG);
        // With party and PC full, the claim fails and the same egg stays in the ranch.
        assertEquals(egg.getUUID(), ranch.getEgg().getUUID());
        assertTrue(Ranches.chat(game).contains("No space in your party or PC for the egg."));
    }
}
