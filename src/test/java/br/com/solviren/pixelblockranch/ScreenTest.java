/*
 * Reads what the ranch screen draws in a frame, its text lines and the tooltip at a given window
 * point, and checks them against the ranch's state. The tests cover the title, parent and status
 * lines, the status names for each breeding state, and the environment grid, which turns with the
 * ranch's facing. They also cover the parent and egg inspectors opened by clicking on the screen.
 * Frames are taken with the mouse at (0, 0) where no tooltip is wanted.
 */
package br.com.solviren.pixelblockranch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.solviren.pixelblockranch.block.entity.PixelBlockRanchBlockEntity;
import br.com.solviren.pixelblockranch.breeding.LegacyBreedingStrength;

import com.pixelmonmod.pixelmon.api.pokemon.species.gender.Gender;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

import standin.game.StandInGame;

class ScreenTest {
    @Test
    void theScreenShowsTitleParentsStatusAffinityHeartsAndScores() {
        StandInGame game = Ranches.placedAndOpened();
        List<String> empty = Ranches.screenTexts(game.frame(0, 0));
        // An empty ranch shows dashes for both parents, no affinity and a waiting status, plus the
        // 9x9 environment label.
        assertTrue(empty.containsAll(List.of("Ranch", "P1: -", "P2: -", "Affinity: None", "Status: Waiting", "Environment 9x9")));

        game = Ranches.snorlaxPair();
        game.tick(20);
        List<String> breeding = Ranches.screenTexts(game.frame(0, 0));
        assertTrue(breeding.containsAll(List.of("P1: Snorlax", "P2: Snorlax", "Affinity: High", "80p", "♂", "♀")));
        // After 20 ticks the status shows a minutes:seconds countdown whose minutes are 74 or 75.
        assertTrue(breeding.stream().anyMatch(text -> text.matches("Status: 7[45]:\\d\\d")));

        List<String> tooltip = game.frame(320, 90).tooltip();
        // Hovering the first parent's area lists its environment score, heart, strength and stage,
        // then the best blocks, and ends with the command for the full list.
        assertEquals(List.of("P1: Snorlax", "Environment: 80 pts", "Heart: Blue", "Strength: x1.0", "Stage: Medium", "Best blocks:"), tooltip.subList(0, 6));
        assertEquals("More: /prb envblock slot1", tooltip.get(tooltip.size() - 1));
    }

    @Test
    void theStatusNamesIncompatibleBlockedRegressingAndReady() {
        // Two males give Incompatible; the marill pair gives Blocked, the same pair the hourglass
        // tests find refused for a poor environment.
        assertTrue(statusAfterRefresh(Ranches.withParents("snorlax", Gender.MALE, "snorlax", Gender.MALE)).contains("Status: Incompatible"));
        assertTrue(statusAfterRefresh(Ranches.withParents("marill", Gender.MALE, "azumarill", Gender.FEMALE)).contains("Status: Blocked"));

        StandInGame game = Ranches.snorlaxPair();
        game.tick(20);
        PixelBlockRanchBlockEntity ranch = Ranches.ranch(game);
        // The breeding context is forced to zero environment scores with a full count of 180_000,
        // and broadcastChanges pushes it to the open menu so the next frame shows Regressing.
        ranch.syncBreedingContext(true, LegacyBreedingStrength.HIGH, 0, 0, 0, 0, 180_000);
        game.current().containerMenu.broadcastChanges();
        assertTrue(Ranches.screenTexts(game.frame(0, 0)).contains("Status: Regressing"));

        game.carry("pixelmon:gold_hourglass", 1);
        Ranches.click(game, Ranches.EGG_ROW);
        assertTrue(statusAfterRefresh(game).contains("Status: Ready"));
        // Once an egg waits, hovering the egg area names the egg's species.
        assertEquals(List.of("Egg ready: Snorlax Egg"), game.frame(150, 60).tooltip());
    }

    private static List<String> statusAfterRefresh(StandInGame game) {
        // Twenty ticks run first so the status reflects the latest refresh.
        game.tick(20);
        return Ranches.screenTexts(game.frame(0, 0));
    }

    @Test
    void theEnvironmentGridTurnsWithFacingAndExplainsEachCell() {
        for (Direction look : new Direction[] {Direction.NORTH, Direction.SOUTH}) {
            StandInGame game = new StandInGame();
            game.pokegive(0, "snorlax", Gender.MALE, null);
            game.place(Ranches.POS, look);
            game.use(Ranches.POS);
            game.button(100);
            // The cake sits at the far corner of the radius-4 area, diagonally opposite the grass
            // block at (-4, 63, -4).
            game.setBlock(new BlockPos(4, 63, 4), "minecraft:cake");

            // The grid's centre cell at (340, 161) stands for the ranch itself and shows its
            // radius.
            assertEquals(List.of("Ranch", "Radius: 4 blocks"), game.frame(340, 161).tooltip());
            List<String> cake = List.of("block.minecraft.cake", "Position: 4, 63, 4", "P1: 3 pts");
            List<String> grass = List.of("block.minecraft.grass_block", "Position: -4, 63, -4", "P1: 1 pts");
            // Cells are 6 pixels apart, so (316, 137) lies four cells up and left of the centre
            // (340 - 4 * 6 = 316); facing north that corner is the grass block, facing south it is
            // the cake.
            assertEquals(look == Direction.NORTH ? grass : cake, game.frame(316, 137).tooltip());
            assertEquals(look == Direction.NORTH ? cake : grass, game.frame(364, 185).tooltip());
        }
    }

    @Test
    void theParentAndEggInspectorsShowNatureIvsHeldItemAndTheInheritancePreview() {
        StandInGame game = Ranches.snorlaxPair();
        PixelBlockRanchBlockEntity ranch = Ranches.ranch(game);
        // Parent two holds the Power Weight and parent one the Destiny Knot, so the preview below
        // names both items.
        ranch.setParentHeldItem(1, new ItemStack(StandInGame.item("pixelmon:power_weight")));
        ranch.setParentHeldItem(0, new ItemStack(StandInGame.item("pixelmon:destiny_knot")));
        game.tick(20);
        String nature = ranch.getParent(0).pokemon().getBaseNature().getSerializedName();
        // The first parent's HP IV is read so the inspector's number can be matched.
        int hp = ranch.getParent(0).pokemon().getIVs().getArray()[0];

        // This click opens the inspector for parent one.
        game.click(230, 57);
        List<String> parent = Ranches.screenTexts(game.frame(0, 0));
        assertTrue(parent.containsAll(List.of("Parent P1", "Env: 80 pts (Medium)", "IVs", "HP", "Spe", Integer.toString(hp))));
        assertTrue(parent.stream().anyMatch(text -> text.equalsIgnoreCase("Nature: " + nature)));
        // The held item line shows the start of the item's translation key.
        assertTrue(parent.contains("Item: item.pixel"));

        // The egg row click opens the inheritance preview.
        game.click(200, 95);
        List<String> egg = Ranches.screenTexts(game.frame(0, 0));
        assertTrue(egg.containsAll(List.of("Snorlax", "Destiny Knot and Power item", "1 fixed, rest from parents", "Nature: Random")));
        int hpTwo = ranch.getParent(1).pokemon().getIVs().getArray()[0];
        // The preview's HP row names parent two as its source, with that parent's HP value.
        assertTrue(egg.contains("P2: " + hpTwo));

        // With no egg waiting, the same area's tooltip shows the child species instead of an egg.
        assertEquals(List.of("Child: Snorlax"), game.frame(150, 60).tooltip());
    }
}
