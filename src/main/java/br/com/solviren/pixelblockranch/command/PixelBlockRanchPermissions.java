/*
 * Declares three boolean permission nodes, adds them when permission nodes are gathered, and
 * offers helpers that the command tree and other callers use to check them. Only player sources
 * are checked through the PermissionAPI; every other command source passes. The two command nodes
 * default to true for everyone. The admin-remove node defaults to true only for a present player
 * with permission level 2 or higher.
 */
package br.com.solviren.pixelblockranch.command;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.server.permission.PermissionAPI;
import net.neoforged.neoforge.server.permission.events.PermissionGatherEvent;
import net.neoforged.neoforge.server.permission.nodes.PermissionNode;
import net.neoforged.neoforge.server.permission.nodes.PermissionTypes;

public final class PixelBlockRanchPermissions {
    public static final PermissionNode<Boolean> COMMAND_ROOT = new PermissionNode<>(
            "pixelblockranch",
            "command",
            PermissionTypes.BOOLEAN,
            (player, playerUuid, contexts) -> true
    ).setInformation(
            Component.translatable("permission.pixelblockranch.command.root.title"),
            Component.translatable("permission.pixelblockranch.command.root.description")
    );

    public static final PermissionNode<Boolean> COMMAND_ENVBLOCK = new PermissionNode<>(
            "pixelblockranch",
            "command.envblock",
            PermissionTypes.BOOLEAN,
            (player, playerUuid, contexts) -> true
    ).setInformation(
            Component.translatable("permission.pixelblockranch.command.envblock.title"),
            Component.translatable("permission.pixelblockranch.command.envblock.description")
    );

    /**
     * The default needs a non-null player at permission level 2 or above, so any check made
     * without a player object resolves to false.
     */
    public static final PermissionNode<Boolean> ADMIN_REMOVE = new PermissionNode<>(
            "pixelblockranch",
            "admin.remove",
            PermissionTypes.BOOLEAN,
            (player, playerUuid, contexts) -> player != null && player.hasPermissions(2)
    ).setInformation(
            Component.translatable("permission.pixelblockranch.admin.remove.title"),
            Component.translatable("permission.pixelblockranch.admin.remove.description")
    );

    /**
     * This is an instance method, so an instance must be registered on the event bus for these
     * nodes to be added.
     */
    @SubscribeEvent
    public void onPermissionNodes(PermissionGatherEvent.Nodes event) {
        event.addNodes(COMMAND_ROOT, COMMAND_ENVBLOCK, ADMIN_REMOVE);
    }

    /**
     * Either node opens the /prb root, so a player granted only envblock can still reach that
     * branch.
     */
    public static boolean hasAnyCommandAccess(CommandSourceStack source) {
        return hasPermission(source, COMMAND_ROOT) || hasPermission(source, COMMAND_ENVBLOCK);
    }

    /**
     * A source whose entity is not a ServerPlayer, including sources with no entity, gets true
     * without any node being checked.
     */
    public static boolean hasPermission(CommandSourceStack source, PermissionNode<Boolean> node) {
        if (source.getEntity() instanceof ServerPlayer player) {
            return PermissionAPI.getPermission(player, node);
        }

        return true;
    }

    /**
     * Unlike hasPermission, anything that is not a ServerPlayer gets false here rather than true.
     */
    public static boolean canAdminRemoveRanches(Player player) {
        return player instanceof ServerPlayer serverPlayer && PermissionAPI.getPermission(serverPlayer, ADMIN_REMOVE);
    }
}
