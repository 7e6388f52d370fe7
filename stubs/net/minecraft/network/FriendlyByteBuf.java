// Stand-in for Minecraft's FriendlyByteBuf: a buffer of extra data, written by the server and read
// back in the same order by the client.
package net.minecraft.network;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.core.BlockPos;

public class FriendlyByteBuf {
    private final Deque<Long> longs = new ArrayDeque<>();

    public FriendlyByteBuf writeBlockPos(BlockPos pos) {
        longs.addLast(pos.asLong());
        return this;
    }

    public BlockPos readBlockPos() {
        return BlockPos.of(longs.removeFirst());
    }
}
