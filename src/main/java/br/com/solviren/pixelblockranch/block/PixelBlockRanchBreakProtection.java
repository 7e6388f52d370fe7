/*
 * Protects ranch blocks from players, explosions and pistons. For a player break, admins may
 * always remove a ranch. A player who cannot edit it is blocked and told who owns it, and even an
 * editor is blocked while the ranch stores Pokémon. Explosions and pistons are stopped only by
 * ranches that store Pokémon, a test they share through hasProtectedPokemon.
 */
package br.com.solviren.pixelblockranch.block;

import br.com.solviren.pixelblockranch.block.entity.PixelBlockRanchBlockEntity;
import br.com.solviren.pixelblockranch.command.PixelBlockRanchPermissions;
import br.com.solviren.pixelblockranch.ranch.PixelBlockRanchPlayerMessages;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.piston.PistonStructureResolver;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.ExplosionEvent;
import net.neoforged.neoforge.event.level.PistonEvent;

public final class PixelBlockRanchBreakProtection {
    @SubscribeEvent
    public void onBreak(BlockEvent.BreakEvent event) {
        BlockEntity blockEntity = event.getLevel().getBlockEntity(event.getPos());
        if (!(blockEntity instanceof PixelBlockRanchBlockEntity ranch)) {
            return;
        }

        // The admin check runs before the ownership and Pokémon checks, so an admin can break even
        // a ranch that still stores Pokémon.
        if (PixelBlockRanchPermissions.canAdminRemoveRanches(event.getPlayer())) {
            return;
        }

        if (!ranch.canEdit(event.getPlayer())) {
            event.setCanceled(true);
            // A ranch with no recorded owner name is reported with a generic translated
            // placeholder instead.
            Object owner = ranch.getOwnerName() == null
                    ? Component.translatable("message.pixelblockranch.other_player")
                    : ranch.getOwnerName();
            PixelBlockRanchPlayerMessages.sendToChat(event.getPlayer(),
                    Component.translatable("message.pixelblockranch.ranch_owned_by",
                            owner));
            return;
        }

        // Reached only by players allowed to edit the ranch; they still cannot break it while any
        // Pokémon is stored.
        if (ranch.hasStoredPokemon()) {
            event.setCanceled(true);
            PixelBlockRanchPlayerMessages.sendToChat(event.getPlayer(),
                    Component.translatable("message.pixelblockranch.remove_pokemon_before_break"));
        }
    }

    @SubscribeEvent
    public void onExplosionDetonate(ExplosionEvent.Detonate event) {
        // Only the protected positions are dropped from the affected list, so the rest of the
        // explosion still happens, and an empty ranch can still be blown up.
        event.getAffectedBlocks().removeIf(pos -> hasProtectedPokemon(event.getLevel(), pos));
    }

    @SubscribeEvent
    public void onPistonPre(PistonEvent.Pre event) {
        PistonStructureResolver structure = event.getStructureHelper();
        // resolve() fills the push and destroy lists; if it fails there is nothing to inspect.
        if (!structure.resolve()) {
            return;
        }

        // One protected ranch among the pushed or destroyed blocks cancels the whole piston move
        // rather than just skipping that block.
        if (structure.getToPush().stream().anyMatch(pos -> hasProtectedPokemon(event.getLevel(), pos))
                || structure.getToDestroy().stream().anyMatch(pos -> hasProtectedPokemon(event.getLevel(), pos))) {
            event.setCanceled(true);
        }
    }

    /**
     * A missing block entity or one of another type fails the instanceof test, so it gives false.
     */
    private boolean hasProtectedPokemon(LevelAccessor level, BlockPos pos) {
        return level.getBlockEntity(pos) instanceof PixelBlockRanchBlockEntity ranch
                && ranch.hasStoredPokemon();
    }
}
