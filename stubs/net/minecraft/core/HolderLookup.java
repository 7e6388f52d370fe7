// Stand-in for Minecraft's HolderLookup: the registry lookup handed to saving and loading.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
        Provider STANDIN = new Provider() {
        };
    }
}
