// Stand-in for NeoForge's PermissionAPI: answers with a node's default resolver, and refuses a node
// that was never gathered.
package net.neoforged.neoforge.server.permission;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.server.permission.nodes.PermissionDynamicContext;
import net.neoforged.neoforge.server.permission.nodes.PermissionNode;

public class PermissionAPI {
    private static final Set<PermissionNode<?>> REGISTERED = new HashSet<>();

    public static void initializePermissionAPI(Collection<PermissionNode<?>> nodes) {
        REGISTERED.clear();
        REGISTERED.addAll(nodes);
    }

    public static Collection<PermissionNode<?>> getRegisteredNodes() {
        return Set.copyOf(REGISTERED);
    }

    public static <T> T getPermission(ServerPlayer player, PermissionNode<T> node, PermissionDynamicContext<?>... context) {
        if (!REGISTERED.contains(node)) {
            throw new IllegalStateException("Unregistered permission node: " + node.getNodeName());
        }
        // The default resolver always answers here; NeoForge asks the active permission handler.
        return node.getDefaultResolver().resolve(player, player.getUUID(), context);
    }
}
