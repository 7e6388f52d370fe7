// Stand-in for Minecraft's RegistryFriendlyByteBuf: the buffer handed to menu extra data.
package net.minecraft.network;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
}
