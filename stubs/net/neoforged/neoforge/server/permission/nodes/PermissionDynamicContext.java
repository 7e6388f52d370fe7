// Stand-in for NeoForge's PermissionDynamicContext: extra context for a permission query.
package net.neoforged.neoforge.server.permission.nodes;

public class PermissionDynamicContext<T> {
}
