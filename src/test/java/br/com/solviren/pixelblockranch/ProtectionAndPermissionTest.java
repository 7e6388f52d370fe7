/*
 * Checks who can remove a ranch and by what means. A ranch holding parents resists its owner,
 * other players, explosions and pistons, but an admin can still break it. An empty ranch breaks
 * for its owner only, and explosions and pistons can destroy or move it. The file also checks
 * which permission nodes are registered with what defaults, and that a non-owner holding the ranch
 * menu cannot act on it.
 */
package br.com.solviren.pixelblockranch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.solviren.pixelblockranch.block.PixelBlockRanchBlock;
import br.com.solviren.pixelblockranch.command.PixelBlockRanchPermissions;
import br.com.solviren.pixelblockranch.menu.PixelBlockRanchMenu;

import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.server.permission.PermissionAPI;

import org.junit.jupiter.api.Test;

import standin.game.StandInGame;

class ProtectionAndPermissionTest {
    @Test
    void aRanchHoldingParentsResistsItsOwnerAndOthersButNotAnAdmin() {
        StandInGame game = Ranches.snorlaxPair();

        // The owner is refused while parents are inside and is told to take them out first.
        assertFalse(game.breakBlock(Ranches.POS));
        assertTrue(Ranches.chat(game).contains("Remove Pokémon first"));

        // The second argument marks the admin player in the later cases, so this player is neither
        // owner nor admin.
        game.player("Eve", false, false);
        assertFalse(game.breakBlock(Ranches.POS));
        // The refusal message is prefixed with the acting player's name in brackets and names the
        // owner.
        assertTrue(Ranches.chat(game).contains("[Eve] This ranch is owned by Dev."));
        assertNotNull(Ranches.ranch(game));

        game.player("Root", true, false);
        // An admin break removes the block entity on both server and client.
        assertTrue(game.breakBlock(Ranches.POS));
        assertNull(Ranches.ranch(game));
        assertNull(Ranches.clientRanch(game));
    }

    @Test
    void anEmptyRanchBreaksForItsOwnerButStaysForOthers() {
        StandInGame game = Ranches.placedAndOpened();
        game.player("Eve", false, false);
        // Even an empty ranch stays for a player who does not own it.
        assertFalse(game.breakBlock(Ranches.POS));

        game.player("Dev", false, false);
        assertTrue(game.breakBlock(Ranches.POS));
        assertTrue(game.serverLevel().getBlockState(Ranches.POS).isAir());
    }

    @Test
    void explosionsAndPistonsSpareOnlyRanchesHoldingParents() {
        StandInGame game = Ranches.snorlaxPair();
        BlockPos emptyRanch = new BlockPos(0, 64, 2);
        game.place(emptyRanch, Direction.NORTH);

        // A blast of size 2 at (0, 64, 1) reaches both ranches, but only the empty one at (0, 64,
        // 2) is in the destroyed list and becomes air.
        assertTrue(game.explode(new BlockPos(0, 64, 1), 2).contains(emptyRanch));
        assertTrue(game.serverLevel().getBlockState(emptyRanch).isAir());
        assertTrue(game.serverLevel().getBlockState(Ranches.POS).getBlock() instanceof PixelBlockRanchBlock);

        // Pushing east from (-1, 64, 0) would move the ranch holding parents, so the push fails.
        assertFalse(game.push(new BlockPos(-1, 64, 0), Direction.EAST));
        assertNotNull(Ranches.ranch(game));

        game.place(emptyRanch, Direction.NORTH);
        // The same push one row over moves the re-placed empty ranch from x = 0 to x = 1.
        assertTrue(game.push(new BlockPos(-1, 64, 2), Direction.EAST));
        assertTrue(game.serverLevel().getBlockState(new BlockPos(1, 64, 2)).getBlock() instanceof PixelBlockRanchBlock);
    }

    @Test
    void permissionNodesAreGatheredWithTheirDefaults() {
        StandInGame game = new StandInGame();
        // Node names are collected into a set, so the check is on exactly these three names,
        // regardless of their order.
        Set<String> nodes = PermissionAPI.getRegisteredNodes().stream().map(node -> node.getNodeName()).collect(Collectors.toSet());
        assertEquals(Set.of("pixelblockranch.command", "pixelblockranch.command.envblock", "pixelblockranch.admin.remove"), nodes);

        ServerPlayer player = game.player("Eve", false, false);
        // A plain player gets both command nodes by default, but not the admin removal.
        assertTrue(PermissionAPI.getPermission(player, PixelBlockRanchPermissions.COMMAND_ROOT));
        assertTrue(PermissionAPI.getPermission(player, PixelBlockRanchPermissions.COMMAND_ENVBLOCK));
        assertFalse(PixelBlockRanchPermissions.canAdminRemoveRanches(player));
        assertTrue(PixelBlockRanchPermissions.canAdminRemoveRanches(game.player("Root", true, false)));
        // The admin removal default resolves to false when given no player object, only a UUID.
        assertFalse(PixelBlockRanchPermissions.ADMIN_REMOVE.getDefaultResolver().resolve(null, player.getUUID()));
    }

    @Test
    void anotherPlayerCannotWorkTheMenuOfARanchTheyDoNotOwn() {
        StandInGame game = Ranches.snorlaxPair();
        game.close();
        game.player("Eve", false, false);
        // The menu is built directly for a player who does not own the ranch, with the ranch's own
        // menu data, so the check below must come from the button handling and not from opening.
        game.current().containerMenu = new PixelBlockRanchMenu(9, game.current().getInventory(), Ranches.POS, Ranches.ranch(game).createMenuData());

        game.button(PixelBlockRanchMenu.BUTTON_REMOVE_PARENT_ONE);
        assertNotNull(Ranches.ranch(game).getParent(0));
    }
}
