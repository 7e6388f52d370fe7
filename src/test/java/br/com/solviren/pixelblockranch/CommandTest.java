/*
 * Tests of the /prb command run through StandInGame.command, whose return value is the command's
 * result count, with chat read through drainChat or Ranches.chat. They cover the help text,
 * envblock lists for a type or a party slot, paging, failure messages and tab completion.
 */
package br.com.solviren.pixelblockranch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.solviren.pixelblockranch.ranch.PixelBlockRanchEnvironmentEvaluator;

import com.pixelmonmod.pixelmon.api.pokemon.species.gender.Gender;

import java.util.List;

import org.junit.jupiter.api.Test;

import standin.game.StandInGame;

class CommandTest {
    @Test
    void helpAndEnvblockListTheBlocksThatScoreBestFirstWithTheLegend() {
        StandInGame game = new StandInGame();
        game.command("/prb", false);
        String help = Ranches.chat(game);
        assertTrue(help.contains("PixelBlockRanch commands"));
        assertTrue(help.contains("Types: bug, dark, dragon"));

        assertEquals(7, game.command("/prb envblock normal", false));
        List<String> lines = game.drainChat();
        assertEquals("[Dev] EnvBlock | normal | Page 1/1 | Total: 7 blocks", lines.get(0));
        assertTrue(lines.get(1).startsWith("[Dev] Points: 4 legendary  3 strong"));
        assertEquals("[Dev] 01 3 pts block.minecraft.cake [minecraft:cake]", lines.get(2));
        assertEquals("[Dev] 07 1 pts block.minecraft.stone [minecraft:stone]", lines.get(8));
    }

    @Test
    void pagesHoldEightEntriesRankedAcrossPagesAndAPastTheEndPageShowsTheLast() {
        StandInGame game = new StandInGame();
        int total = PixelBlockRanchEnvironmentEvaluator.findMatchingBlocksForType("dark", Integer.MAX_VALUE).size();

        // An uppercase type is accepted. Page 9 is past the end and shows the last page: 22 blocks
        // at eight a page make pages of 8, 8 and 6, so page 3 starts at entry 17 and prints 6
        // entries plus the header and legend, 8 lines in all.
        assertEquals(total, game.command("/prb envblock DARK 9", false));
        List<String> lines = game.drainChat();
        assertEquals("[Dev] EnvBlock | dark | Page 3/3 | Total: 22 blocks", lines.get(0));
        assertEquals(22, total);
        assertTrue(lines.get(2).startsWith("[Dev] 17 "));
        assertEquals(8, lines.size());
    }

    @Test
    void aPartySlotTargetScoresForThatPokemonsTypes() {
        StandInGame game = new StandInGame();
        // Party index 2 is addressed as slot3 in the command.
        game.pokegive(2, "marill", Gender.MALE, null);

        game.command("/prb envblock SLOT3", false);
        List<String> lines = game.drainChat();
        assertTrue(lines.get(0).contains("slot3 Marill"));
        // A party-slot target scores with the Pokémon's half points, so a half value such as 1.5
        // pts can appear.
        assertTrue(lines.get(2).contains("1.5 pts"));
        assertTrue(lines.get(2).contains("[minecraft:"));
    }

    @Test
    void badTargetsEmptySlotsAndTheConsoleFailWithTheirMessages() {
        StandInGame game = new StandInGame();
        // Each of these targets fails with the same message and a result of 0; slot1 is empty
        // because this game's party has nothing in it.
        for (String target : List.of("lava", "slot", "slot7", "slot0", "slotx", "slot1")) {
            assertEquals(0, game.command("/prb envblock " + target, false));
            assertTrue(Ranches.chat(game).contains("Unknown type, or an empty party slot."), target);
        }
        // The second argument runs the command as the console, which is refused without a player.
        assertEquals(0, game.command("/prb envblock fire", true));
        assertTrue(Ranches.chat(game).contains("[console] A player is required to run this command here"));
        // Page 0 is rejected with a result of 0.
        assertEquals(0, game.command("/prb envblock fire 0", false));
    }

    @Test
    void tabCompletionOffersTheSlotsAndTypes() {
        StandInGame game = new StandInGame();
        List<String> completions = game.tab("/prb envblock ");

        // Six slot names plus one entry for each supported type.
        assertEquals(6 + PixelBlockRanchEnvironmentEvaluator.supportedTypes().size(), completions.size());
        assertTrue(completions.containsAll(List.of("slot1", "slot6", "water", "fairy")));
        assertEquals(List.of("envblock"), game.tab("/prb e"));
    }
}
