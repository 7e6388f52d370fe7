/*
 * Tests of PixelBlockRanchEnvironmentEvaluator. They cover per-type block scores, half-point
 * scores for a Marill, the satisfaction profile summed over the surface around Ranches.POS, and
 * the column scan that picks one surface block per column.
 */
package br.com.solviren.pixelblockranch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.solviren.pixelblockranch.ranch.PixelBlockRanchEnvironmentEvaluator;
import br.com.solviren.pixelblockranch.ranch.PixelBlockRanchEnvironmentEvaluator.EnvironmentProfile;

import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;
import com.pixelmonmod.pixelmon.api.pokemon.PokemonBuilder;
import com.pixelmonmod.pixelmon.api.registries.PixelmonSpecies;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

import standin.game.StandInGame;

class EnvironmentEvaluatorTest {
    /**
     * Looks a block up by its path in the minecraft namespace, throwing if it is not registered.
     */
    private static Block block(String path) {
        return BuiltInRegistries.BLOCK.getOptional(ResourceLocation.withDefaultNamespace(path)).orElseThrow();
    }

    /**
     * A builder-default Marill whose types are scored in half points below.
     */
    private static Pokemon marill() {
        return PokemonBuilder.builder().species(PixelmonSpecies.MARILL.getValueUnsafe()).build();
    }

    @Test
    void theFirstMatchingTierScoresAndTagsAndPathsCount() {
        new StandInGame();
        // The first tier that matches sets the score. Type names ignore case ("BUG"), an unknown
        // type such as lava scores 0, and air scores 0.
        assertEquals(1, PixelBlockRanchEnvironmentEvaluator.scoreBlockForType("bug", Blocks.GRASS_BLOCK));
        assertEquals(2, PixelBlockRanchEnvironmentEvaluator.scoreBlockForType("BUG", block("dandelion")));
        assertEquals(1, PixelBlockRanchEnvironmentEvaluator.scoreBlockForType("fire", block("oak_log")));
        assertEquals(2, PixelBlockRanchEnvironmentEvaluator.scoreBlockForType("ground", block("white_terracotta")));
        assertEquals(3, PixelBlockRanchEnvironmentEvaluator.scoreBlockForType("ground", block("white_glazed_terracotta")));
        assertEquals(4, PixelBlockRanchEnvironmentEvaluator.scoreBlockForType("dark", Blocks.PIGLIN_WALL_HEAD));
        assertEquals(2, PixelBlockRanchEnvironmentEvaluator.scoreBlockForType("flying", Blocks.GLASS_PANE));
        assertEquals(0, PixelBlockRanchEnvironmentEvaluator.scoreBlockForType("lava", Blocks.LAVA));
        assertEquals(0, PixelBlockRanchEnvironmentEvaluator.scoreBlockForType("fire", Blocks.AIR));
    }

    @Test
    void dualTypesAverageInHalfPointsAndWholePointsTruncate() {
        new StandInGame();
        // A sea lantern gives Marill 3 half points, which truncates to 1 whole point instead of
        // 1.5, and glowstone gives 2 half points.
        assertEquals(3, PixelBlockRanchEnvironmentEvaluator.scoreBlockHalfPointsForPokemon(marill(), Blocks.SEA_LANTERN));
        assertEquals(1, PixelBlockRanchEnvironmentEvaluator.scoreBlockForPokemon(marill(), Blocks.SEA_LANTERN));
        assertEquals(2, PixelBlockRanchEnvironmentEvaluator.scoreBlockHalfPointsForPokemon(marill(), Blocks.GLOWSTONE));
        assertEquals("1.5", PixelBlockRanchEnvironmentEvaluator.formatHalfPoints(3));
        // 3 half points format as "1.5", and a negative value formats as "0".
        assertEquals("0", PixelBlockRanchEnvironmentEvaluator.formatHalfPoints(-4));
        assertEquals(0, PixelBlockRanchEnvironmentEvaluator.scoreBlockHalfPointsForPokemon(null, Blocks.SEA_LANTERN));

        List<PixelBlockRanchEnvironmentEvaluator.EnvironmentBlockEntry> best = PixelBlockRanchEnvironmentEvaluator.findMatchingBlocksForPokemon(marill(), 4);
        // The best four are sorted by score, with cake, lily pad and sea lantern first and a
        // 2-half-point block fourth.
        assertEquals(List.of("minecraft:cake", "minecraft:lily_pad", "minecraft:sea_lantern"), best.subList(0, 3).stream().map(PixelBlockRanchEnvironmentEvaluator.EnvironmentBlockEntry::blockId).toList());
        assertEquals(2, best.get(3).halfPoints());
    }

    @Test
    void theProfileSumsHalfPointsOverTheSurfaceAndTruncatesSatisfaction() {
        StandInGame game = new StandInGame();
        int placed = 0;
        // 47 sea lanterns at y 63, skipping the ranch's own column. The results fit summing half
        // points and halving with truncation: 47 × 3 = 141, which gives a satisfaction of 70.
        for (int x = -4; x <= 4 && placed < 47; x++) {
            for (int z = -4; z <= 4 && placed < 47; z++) {
                if (x != 0 || z != 0) {
                    game.setBlock(new BlockPos(x, 63, z), "minecraft:sea_lantern");
                    placed++;
                }
            }
        }
        EnvironmentProfile profile = PixelBlockRanchEnvironmentEvaluator.evaluateProfile(marill(), game.serverLevel(), Ranches.POS);

        assertEquals(70, profile.satisfaction());
        // Satisfaction 70 gives 2 half-steps, 69 gives 1, and a negative value gives 0.
        assertEquals(2, profile.strengthHalfSteps());
        assertEquals(70, PixelBlockRanchEnvironmentEvaluator.evaluateScore(marill(), game.serverLevel(), Ranches.POS));
        assertEquals(1, PixelBlockRanchEnvironmentEvaluator.strengthHalfStepsFromSatisfaction(69));
        assertEquals(0, PixelBlockRanchEnvironmentEvaluator.strengthHalfStepsFromSatisfaction(-70));
        assertEquals(0, PixelBlockRanchEnvironmentEvaluator.evaluateScore(null, game.serverLevel(), Ranches.POS));
    }

    @Test
    void theScanTakesOneSurfaceBlockAColumnFromThreeAboveTheRanchAndSkipsItsOwnColumn() {
        StandInGame game = new StandInGame();
        game.setBlock(new BlockPos(2, 66, 0), "minecraft:sea_lantern");
        game.setBlock(new BlockPos(3, 68, 0), "minecraft:sea_lantern");
        game.setBlock(new BlockPos(0, 63, 0), "minecraft:sea_lantern");

        // The 9 by 9 area minus the ranch's column gives 80 columns. A block above the scan's
        // start, as at (3, 68), is passed over, and that column reports its ground at y 63.
        List<BlockPos> surface = PixelBlockRanchEnvironmentEvaluator.collectOverlayBlocks(game.serverLevel(), Ranches.POS);
        assertEquals(80, surface.size());
        assertTrue(surface.contains(new BlockPos(2, 66, 0)));
        assertTrue(surface.contains(new BlockPos(3, 63, 0)));
        assertFalse(surface.stream().anyMatch(pos -> pos.getX() == 0 && pos.getZ() == 0));
        // The lantern at (0, 63) is in the skipped column, so only the one at (2, 66) counts: 3
        // half points truncate to 1.
        assertEquals(1, PixelBlockRanchEnvironmentEvaluator.evaluateScore(marill(), game.serverLevel(), Ranches.POS));
    }
}
