/*
 * Checks that the ranch is wired into the game and keeps its state across saves and client
 * updates. It covers registration, placement, claiming by the first user, and the ten-tick look
 * that outlines the environment blocks. It also covers the renderer's model, frame and yaw, and a
 * reload that must keep owner, parents, egg, progress and breeding context on server and client.
 * The last test checks that a change made through the menu reaches the client ranch.
 */
package br.com.solviren.pixelblockranch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.solviren.pixelblockranch.block.PixelBlockRanchBlock;
import br.com.solviren.pixelblockranch.block.entity.PixelBlockRanchBlockEntity;
import br.com.solviren.pixelblockranch.client.screen.PixelBlockRanchScreen;
import br.com.solviren.pixelblockranch.menu.PixelBlockRanchMenu;
import br.com.solviren.pixelblockranch.registry.PixelBlockRanchBlockEntities;

import com.pixelmonmod.pixelmon.api.storage.StoragePosition;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

import standin.game.StandInGame;

class RanchJobsTest {
    /**
     * The block, item, block entity type and menu are all expected under this one id.
     */
    private static final ResourceLocation RANCH_ID = ResourceLocation.fromNamespaceAndPath("pixelblockranch", "ranch");

    @Test
    void loadingRegistersTheRanchEverywhereTheHostLooks() {
        StandInGame game = new StandInGame();

        assertTrue(BuiltInRegistries.BLOCK.getOptional(RANCH_ID).orElseThrow() instanceof PixelBlockRanchBlock);
        assertTrue(BuiltInRegistries.ITEM.getOptional(RANCH_ID).isPresent());
        assertTrue(BuiltInRegistries.BLOCK_ENTITY_TYPE.getOptional(RANCH_ID).isPresent());
        assertTrue(BuiltInRegistries.MENU.getOptional(RANCH_ID).isPresent());
        assertNotNull(BlockEntityRenderers.get(PixelBlockRanchBlockEntities.RANCH_BLOCK_ENTITY.get()));
        // A player without the second flag can still run the root command, and it returns 1.
        assertEquals(1, game.command("/prb", false));
    }

    @Test
    void placingFacesThePlayerWithNoEggOnServerAndClient() {
        StandInGame game = new StandInGame();
        game.place(Ranches.POS, Direction.EAST);

        BlockState state = game.serverLevel().getBlockState(Ranches.POS);
        // Placing with the player facing east leaves the ranch facing west, back toward the
        // player.
        assertEquals(Direction.WEST, state.getValue(PixelBlockRanchBlock.FACING));
        assertFalse(state.getValue(PixelBlockRanchBlock.EGG));
        assertNotNull(Ranches.ranch(game));
        assertNotNull(Ranches.clientRanch(game));
        assertEquals(state, game.clientLevel().getBlockState(Ranches.POS));
    }

    @Test
    void claimingGivesTheFirstPlayerTheRanchAndItsScreenAndKeepsOthersOut() {
        StandInGame game = new StandInGame();
        game.place(Ranches.POS, Direction.NORTH);

        // The first use both claims the ranch and opens its screen for the same player.
        game.use(Ranches.POS);
        assertTrue(Ranches.chat(game).contains("Ranch claimed by Dev."));
        PixelBlockRanchScreen screen = Ranches.screen();
        assertEquals(Ranches.POS, screen.getMenu().getBlockPos());
        assertTrue(game.current().containerMenu instanceof PixelBlockRanchMenu);

        game.close();
        // A second use by the owner after closing only reports that the ranch is already theirs.
        game.use(Ranches.POS);
        assertTrue(Ranches.chat(game).contains("This ranch is already yours."));

        game.player("Eve", false, false);
        game.use(Ranches.POS);
        assertTrue(Ranches.chat(game).contains("[Eve] This ranch is owned by Dev."));
        // The other player's use opens no ranch menu and leaves the owner unchanged.
        assertFalse(game.current().containerMenu instanceof PixelBlockRanchMenu);
        assertEquals("Dev", Ranches.ranch(game).getOwnerName());
    }

    @Test
    void lookingAtARanchForTenTicksDrawsAPlateOverEachCountedBlock() {
        StandInGame game = Ranches.placedAndOpened();
        game.close();
        game.look(Ranches.POS);

        // After nine ticks of looking nothing is drawn yet; the tenth tick brings the boxes.
        game.tick(9);
        assertTrue(game.frame(0, 0).drawn().stream().noneMatch(line -> line.startsWith("line box")));
        game.tick(1);
        List<String> boxes = game.frame(0, 0).drawn().stream().filter(line -> line.startsWith("line box")).toList();

        // Radius 4 gives a 9 by 9 area, 81 cells, and the ranch's own cell is left out, so 80
        // boxes remain.
        assertEquals(80, boxes.size());
        // The block at x = -4, z = -4 gets a plate inset 0.08 from each side (-4 + 0.08 = -3.92,
        // -3 - 0.08 = -3.08) and lying just above its top face at y 64.
        assertTrue(boxes.contains("line box AABB[-3.92, 64.03, -3.92] -> [-3.08, 64.07, -3.08]"));
        // No box starts at 0.08, so the ranch's centre cell is not outlined.
        assertFalse(boxes.stream().anyMatch(line -> line.contains("[0.08, 64.03, 0.08]")));
    }

    @Test
    void theRendererDrawsTheRanchFrameByProgressTurnedByFacingAndTheEggWhileItWaits() {
        StandInGame game = Ranches.snorlaxPair();
        PixelBlockRanchBlockEntity ranch = Ranches.ranch(game);
        // The context is set to breeding started, with 180_000 as the full count, before the
        // counter is set to 7_000 and the level reloaded.
        ranch.syncBreedingContext(true, ranch.getPairStrength(), 0, 0, 2, 2, 180_000);
        ranch.setBreedingTicks(7_000);
        game.reload();

        // At 7_000 ticks the ranch model is drawn at frame 11 with yaw 0 for a north-facing ranch,
        // with no egg model.
        assertEquals(List.of("model pixelblockranch:legacy_models/ranch/ranch.pqc frame 11 texture pixelblockranch:textures/block/ranchblock_legacy.png yaw 0"),
                game.frame(0, 0).drawn());

        StandInGame eastGame = new StandInGame();
        eastGame.place(Ranches.POS, Direction.WEST);
        // A ranch facing east is drawn with yaw 90.
        assertTrue(eastGame.frame(0, 0).drawn().get(0).endsWith("yaw 90"));

        game.carry("pixelmon:gold_hourglass", 1);
        // The reload closed the screen, so the ranch is used again before the hourglass button is
        // pressed.
        game.use(Ranches.POS);
        game.carry("pixelmon:gold_hourglass", 1);
        game.button(PixelBlockRanchMenu.BUTTON_USE_HOURGLASS);
        List<String> drawn = game.frame(0, 0).drawn();
        assertEquals(2, drawn.size());
        // Once the gold hourglass has made an egg, the frame reaches 20 and a second egg model
        // with the overlay texture is drawn on top.
        assertTrue(drawn.get(0).contains("ranch.pqc frame 20"));
        assertTrue(drawn.get(1).contains("ranch_egg.pqc frame 20 texture pixelblockranch:textures/block/ranchoverlay.png"));
    }

    @Test
    void reloadKeepsOwnerParentsEggProgressAndContextAndTheClientSeesTheSame() {
        StandInGame game = Ranches.snorlaxPair();
        game.tick(20);
        game.carry("pixelmon:silver_hourglass", 1);
        // One silver hourglass after 20 ticks gives a started breeding state with a non-zero
        // counter and one hourglass used, all of which must survive the reload.
        game.button(PixelBlockRanchMenu.BUTTON_USE_HOURGLASS);
        PixelBlockRanchBlockEntity before = Ranches.ranch(game);
        int ticks = before.getBreedingTicks();

        game.reload();

        PixelBlockRanchBlockEntity after = Ranches.ranch(game);
        assertEquals(before.getOwnerUuid(), after.getOwnerUuid());
        assertEquals("Dev", after.getOwnerName());
        assertEquals(new StoragePosition(-1, 0), after.getParent(0).sourcePosition());
        assertEquals(before.getParent(1).pokemon().getUUID(), after.getParent(1).pokemon().getUUID());
        assertEquals(ticks, after.getBreedingTicks());
        assertEquals(1, after.getHourglassesUsed());
        assertTrue(after.isBreedingStarted());
        assertEquals(before.getPairStrength(), after.getPairStrength());
        // Parent index 1 scores 80 environment points on the default ground.
        assertEquals(80, after.getEnvironmentScore(1));

        PixelBlockRanchBlockEntity client = Ranches.clientRanch(game);
        assertEquals("Dev", client.getOwnerName());
        assertEquals(1, client.getHourglassesUsed());
        assertEquals(before.getParent(0).pokemon().getUUID(), client.getParent(0).pokemon().getUUID());

        // The reload closed the screen, so the ranch is opened again before the gold hourglass
        // makes the egg.
        game.use(Ranches.POS);
        game.carry("pixelmon:gold_hourglass", 1);
        game.button(PixelBlockRanchMenu.BUTTON_USE_HOURGLASS);
        game.reload();
        assertTrue(Ranches.ranch(game).hasEgg());
        assertTrue(Ranches.clientRanch(game).hasEgg());
        // The waiting egg is kept in the block state's EGG property as well as in the block entity
        // on both sides.
        assertTrue(game.serverLevel().getBlockState(Ranches.POS).getValue(PixelBlockRanchBlock.EGG));
        // No screen stays open after a reload.
        assertNull(Minecraft.getInstance().screen);
    }

    @Test
    void updatePacketsKeepTheClientRanchInStep() {
        StandInGame game = Ranches.snorlaxPair();

        assertNotNull(Ranches.clientRanch(game).getParent(0));
        assertNotNull(Ranches.clientRanch(game).getParent(1));
        // Removing parent one through the menu must also clear it on the client copy of the ranch,
        // while the open screen keeps pointing at the same position.
        game.button(PixelBlockRanchMenu.BUTTON_REMOVE_PARENT_ONE);
        assertNull(Ranches.clientRanch(game).getParent(0));
        assertEquals(new BlockPos(0, 64, 0), Ranches.screen().getMenu().getBlockPos());
    }
}
