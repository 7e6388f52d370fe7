/*
 * Tests of the ranch menu's held-item actions. They move items between the player's cursor stack
 * and each parent's held item, by icon clicks or button ids, and check the results on the server
 * and on the client. Cases are equipping, taking back, swapping, merging, a refused item, and a
 * player set up through game.player, together with how the child preview follows the items.
 */
package br.com.solviren.pixelblockranch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.solviren.pixelblockranch.block.entity.PixelBlockRanchBlockEntity;
import br.com.solviren.pixelblockranch.menu.PixelBlockRanchMenu;

import java.util.List;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

import standin.game.StandInGame;

class HeldItemTest {
    static {
        // The items below are registered when the game boots.
        new StandInGame();
    }

    private static final Item EVER_STONE = StandInGame.item("pixelmon:ever_stone");
    private static final Item DESTINY_KNOT = StandInGame.item("pixelmon:destiny_knot");
    private static final Item FULL_INCENSE = StandInGame.item("pixelmon:full_incense");

    /**
     * The carried stack of the server player's open menu; localPlayer gives the client side.
     */
    private static ItemStack cursor(StandInGame game) {
        return game.current().containerMenu.getCarried();
    }

    private static Item held(PixelBlockRanchBlockEntity ranch, int slot) {
        return ranch.getParent(slot).pokemon().getHeldItem().getItem();
    }

    @Test
    void clickingAParentsHeldItemIconEquipsOrTakesItBackAndTheChildPreviewFollows() {
        StandInGame game = Ranches.snorlaxPair();
        PixelBlockRanchBlockEntity ranch = Ranches.ranch(game);

        game.carry("pixelmon:ever_stone", 1);
        // Clicking with one ever stone equips it and empties the cursor on both sides, and the
        // client copy of the parent holds it too.
        Ranches.click(game, Ranches.PARENT_ONE_HELD_ITEM);
        assertSame(EVER_STONE, held(ranch, 0));
        assertTrue(cursor(game).isEmpty());
        assertTrue(game.localPlayer().containerMenu.getCarried().isEmpty());
        assertSame(EVER_STONE, Ranches.clientRanch(game).getParent(0).pokemon().getHeldItem().getItem());

        // A second click with an empty cursor takes the item back onto the cursor.
        Ranches.click(game, Ranches.PARENT_ONE_HELD_ITEM);
        assertTrue(ranch.getParent(0).pokemon().getHeldItem().isEmpty());
        assertSame(EVER_STONE, cursor(game).getItem());
        assertSame(EVER_STONE, game.localPlayer().containerMenu.getCarried().getItem());

        assertEquals(List.of("Child: Snorlax"), game.frame(150, 60).tooltip());
        game.carry("pixelmon:full_incense", 3);
        // Only one of the three full incenses is equipped, leaving 2, and the mother's incense
        // changes the preview from Snorlax to Munchlax.
        Ranches.click(game, Ranches.PARENT_TWO_HELD_ITEM);
        assertSame(FULL_INCENSE, held(ranch, 1));
        assertEquals(2, cursor(game).getCount());
        assertEquals(List.of("Child: Munchlax"), game.frame(150, 60).tooltip());
    }

    @Test
    void swappingAndMergingFollowTheCursorStack() {
        StandInGame game = Ranches.snorlaxPair();
        PixelBlockRanchBlockEntity ranch = Ranches.ranch(game);
        ranch.setParentHeldItem(0, new ItemStack(EVER_STONE));

        game.carry("pixelmon:destiny_knot", 1);
        // An ever stone is already held, so carrying a destiny knot swaps them: the knot is
        // equipped and the stone goes onto the cursor.
        game.button(PixelBlockRanchMenu.BUTTON_PARENT_ONE_HELD_ITEM);
        assertSame(DESTINY_KNOT, held(ranch, 0));
        assertSame(EVER_STONE, cursor(game).getItem());

        game.carry("pixelmon:ever_stone", 5);
        // With 5 ever stones carried, one is equipped and 4 stay on the cursor; the displaced knot
        // goes to inventory slot 0.
        game.button(PixelBlockRanchMenu.BUTTON_PARENT_ONE_HELD_ITEM);
        assertSame(EVER_STONE, held(ranch, 0));
        assertEquals(4, cursor(game).getCount());
        assertSame(DESTINY_KNOT, game.current().getInventory().getItem(0).getItem());

        // A cursor stack of the same item takes the held stone back and merges it, 4 + 1 = 5.
        game.button(PixelBlockRanchMenu.BUTTON_PARENT_ONE_HELD_ITEM);
        assertTrue(ranch.getParent(0).pokemon().getHeldItem().isEmpty());
        assertEquals(5, cursor(game).getCount());

        ranch.setParentHeldItem(0, new ItemStack(EVER_STONE));
        game.carry("pixelmon:ever_stone", 64);
        // A full 64 stack cannot take the returned stone, so it goes to inventory slot 1 because
        // slot 0 holds the knot.
        game.button(PixelBlockRanchMenu.BUTTON_PARENT_ONE_HELD_ITEM);
        assertEquals(64, cursor(game).getCount());
        assertEquals(1, game.current().getInventory().getItem(1).getCount());
    }

    @Test
    void aRefusedItemStaysOnTheCursorAndCreativeNeverUsesIt() {
        StandInGame game = Ranches.snorlaxPair();
        PixelBlockRanchBlockEntity ranch = Ranches.ranch(game);

        game.carry("pixelmon:gold_hourglass", 1);
        // A gold hourglass is refused as a held item and stays on the cursor.
        game.button(PixelBlockRanchMenu.BUTTON_PARENT_ONE_HELD_ITEM);
        assertTrue(ranch.getParent(0).pokemon().getHeldItem().isEmpty());
        assertEquals(1, cursor(game).getCount());

        // Once game.player has reconfigured Dev, equipping leaves the cursor count unchanged. A
        // swapped-out item replaces the cursor stack instead of going to the inventory.
        game.player("Dev", false, true);
        game.carry("pixelmon:ever_stone", 1);
        game.button(PixelBlockRanchMenu.BUTTON_PARENT_TWO_HELD_ITEM);
        assertSame(EVER_STONE, held(ranch, 1));
        assertEquals(1, cursor(game).getCount());
        game.carry("pixelmon:destiny_knot", 1);
        game.button(PixelBlockRanchMenu.BUTTON_PARENT_TWO_HELD_ITEM);
        assertSame(DESTINY_KNOT, held(ranch, 1));
        assertSame(DESTINY_KNOT, cursor(game).getItem());
        assertTrue(game.current().getInventory().getItem(0).isEmpty());
    }
}
