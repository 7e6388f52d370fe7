// Stand-in for NeoForge's PermissionGatherEvent: Nodes collects the permission nodes mods add.
package net.neoforged.neoforge.server.permission.events;

import java.util.ArrayList;
import java.util.List;

import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.server.permission.nodes.PermissionNode;

public abstract class PermissionGatherEvent extends Event {
    public static class Nodes extends PermissionGatherEvent {
        private final List<PermissionNode<?>> nodes = new ArrayList<>();

        public void addNodes(PermissionNode<?>... added) {
            // Repeats are kept here; NeoForge throws on a duplicate name.
            nodes.addAll(List.of(added));
        }

        public List<PermissionNode<?>> getNodes() {
            return nodes;
        }
    }
}
