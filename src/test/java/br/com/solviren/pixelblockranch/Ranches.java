/*
 * Builds the common starting states for the ranch tests and gives short ways to reach the server
 * ranch, the client ranch, the open screen, the party, the PC and the chat. Setups run in order:
 * Pokémon are given to the party, the ranch is placed facing north and used by the current player,
 * then button presses move party members in as parents. Click positions are absolute window
 * coordinates, and chat is drained on each read, so a later read sees only newer messages.
 */
package br.com.solviren.pixelblockranch;

import br.com.solviren.pixelblockranch.block.entity.PixelBlockRanchBlockEntity;
import br.com.solviren.pixelblockranch.client.screen.PixelBlockRanchScreen;

import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;
import com.pixelmonmod.pixelmon.api.pokemon.species.gender.Gender;
import com.pixelmonmod.pixelmon.api.storage.PCStorage;
import com.pixelmonmod.pixelmon.api.storage.PlayerPartyStorage;
import com.pixelmonmod.pixelmon.api.storage.StorageProxy;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

import standin.game.StandInGame;

/**
 * Shared setup for the tests: a fresh stand-in game with a ranch placed and opened by the local
 * player, and the screen's click positions in the 427 x 240 window (GUI at 125, 37).
 */
final class Ranches {
    static final BlockPos POS = new BlockPos(0, 64, 0);
    /**
     * Relative to the GUI corner at (125, 37), parent one sits at (20, 51) and parent two 20
     * pixels to its right.
     */
    static final int[] PARENT_ONE = {145, 88};
    static final int[] PARENT_TWO = {165, 88};
    /**
     * Clicking here spends a carried hourglass and, with nothing carried, opens the egg preview.
     */
    static final int[] EGG_ROW = {200, 95};
    static final int[] CLAIM_EGG = {150, 165};
    static final int[] EGG_ROW_ICON = {188, 100};
    static final int[] PARENT_ONE_HELD_ITEM = {190, 60};
    static final int[] PARENT_TWO_HELD_ITEM = {190, 78};

    private Ranches() {
    }

    /**
     * The ranch is placed facing north and used once, which claims it and opens its screen.
     */
    static StandInGame placedAndOpened() {
        StandInGame game = new StandInGame();
        game.place(POS, Direction.NORTH);
        game.use(POS);
        return game;
    }

    /** Gives the two Pokémon to party slots 0 and 1 and moves them into the ranch with buttons 100 and 201. */
    static StandInGame withParents(String first, Gender firstGender, String second, Gender secondGender) {
        StandInGame game = new StandInGame();
        game.pokegive(0, first, firstGender, null);
        game.pokegive(1, second, secondGender, null);
        game.place(POS, Direction.NORTH);
        game.use(POS);
        // Button 100 moves party slot 0 into parent one and button 201 moves party slot 1 into
        // parent two, so the party ends up empty in those slots.
        game.button(100);
        game.button(201);
        return game;
    }

    /**
     * A male and a female of the same species make the default breedable pair.
     */
    static StandInGame snorlaxPair() {
        return withParents("snorlax", Gender.MALE, "snorlax", Gender.FEMALE);
    }

    static PixelBlockRanchBlockEntity ranch(StandInGame game) {
        // The cast assumes a ranch is still at POS; after it is broken this returns null.
        return (PixelBlockRanchBlockEntity) game.serverLevel().getBlockEntity(POS);
    }

    static PixelBlockRanchBlockEntity clientRanch(StandInGame game) {
        return (PixelBlockRanchBlockEntity) game.clientLevel().getBlockEntity(POS);
    }

    static PixelBlockRanchScreen screen() {
        return (PixelBlockRanchScreen) Minecraft.getInstance().screen;
    }

    static PlayerPartyStorage party(StandInGame game) {
        return StorageProxy.getPartyNow(game.current());
    }

    static PCStorage pc(StandInGame game) {
        return StorageProxy.getPCForPlayerNow(game.current());
    }

    static void click(StandInGame game, int[] at) {
        game.click(at[0], at[1]);
    }

    /** Selects a party member in the sidebar. */
    static void selectPartySlot(StandInGame game, int slot) {
        // The sidebar lies left of the GUI at x = 95, with rows 18 pixels apart, so slot 2 is
        // clicked at y = 50 + 2 * 18 = 86.
        game.click(95, 50 + slot * 18);
    }

    static String chat(StandInGame game) {
        // Draining clears the chat, so a test must read it after the action it checks and before
        // the next one.
        return String.join("\n", game.drainChat());
    }

    static void fillParty(StandInGame game) {
        // Only empty slots get a Ditto, so Pokémon already in the party keep their places.
        for (int slot = 0; slot < 6; slot++) {
            if (party(game).get(slot) == null) {
                game.pokegive(slot, "ditto", null, null);
            }
        }
    }

    /**
     * The same filler object is put into every empty position until no empty one is left.
     */
    static void fillPc(StandInGame game, Pokemon filler) {
        var position = pc(game).getFirstEmptyPosition();
        // The loop ends when the PC reports no empty position, so the PC must have a finite number
        // of positions.
        while (position != null) {
            pc(game).set(position, filler);
            position = pc(game).getFirstEmptyPosition();
        }
    }

    static List<String> screenTexts(StandInGame.Frame frame) {
        return frame.screenTexts().stream().map(text -> text.text()).toList();
    }
}
