/*
 * Drives the screen of a Pixelmon breeding ranch block. Eight integers of ranch state (indices 0
 * to 7) are synced through ContainerData, while richer details such as names, sprites and
 * strengths are read live from the block entity at blockPos. The client constructor reads the
 * position from the open packet and starts with blank data, which the server's registered data
 * slots then fill in. Button clicks are acted on only for a ServerPlayer who may edit the ranch,
 * and are dispatched by id to the storage, held-item, hourglass or egg handlers. The only real
 * item slots are the player's inventory and hotbar.
 */
package br.com.solviren.pixelblockranch.menu;

import br.com.solviren.pixelblockranch.block.entity.PixelBlockRanchBlockEntity;
import br.com.solviren.pixelblockranch.block.entity.RanchPokemonSlot;
import br.com.solviren.pixelblockranch.breeding.LegacyBreedingStrength;
import br.com.solviren.pixelblockranch.ranch.PixelBlockRanchBreedingDisplay;
import br.com.solviren.pixelblockranch.ranch.PixelBlockRanchEnvironmentEvaluator;
import br.com.solviren.pixelblockranch.ranch.PixelBlockRanchHeldItemService;
import br.com.solviren.pixelblockranch.ranch.PixelBlockRanchHourglassService;
import br.com.solviren.pixelblockranch.ranch.PixelBlockRanchPlayerMessages;
import br.com.solviren.pixelblockranch.ranch.PixelBlockRanchStorageService;
import br.com.solviren.pixelblockranch.registry.PixelBlockRanchMenuTypes;

import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;
import com.pixelmonmod.pixelmon.api.storage.PlayerPartyStorage;
import com.pixelmonmod.pixelmon.api.storage.StoragePosition;
import com.pixelmonmod.pixelmon.api.storage.StorageProxy;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public class PixelBlockRanchMenu extends AbstractContainerMenu {
    /**
     * Add-parent ids are a base plus a party index: 100 to 105 put party slots 0 to 5 into parent
     * one, and 200 to 205 into parent two, so 203 means party slot 3 into parent two. The ids 1 to
     * 6 are fixed single actions.
     */
    public static final int BUTTON_ADD_PARENT_ONE_PARTY_SLOT_BASE = 100;
    public static final int BUTTON_ADD_PARENT_TWO_PARTY_SLOT_BASE = 200;
    public static final int BUTTON_REMOVE_PARENT_ONE = 1;
    public static final int BUTTON_REMOVE_PARENT_TWO = 2;
    public static final int BUTTON_CLAIM_EGG = 3;
    public static final int BUTTON_PARENT_ONE_HELD_ITEM = 4;
    public static final int BUTTON_PARENT_TWO_HELD_ITEM = 5;
    public static final int BUTTON_USE_HOURGLASS = 6;
    /**
     * Pixel origin of the player inventory grid; each slot steps 18 pixels.
     */
    private static final int PLAYER_INV_X = 8;
    private static final int PLAYER_INV_Y = 84;
    private static final int HOTBAR_Y = 142;

    private final BlockPos blockPos;
    /**
     * Index layout read by the getters: 0 breeding ticks, 1 duration, 2 parent one present, 3
     * parent two present, 4 egg present, 5 breeding active, 6 can breed, 7 hourglasses used. The
     * flags count as true only when they equal 1.
     */
    private final ContainerData ranchData;
    private final Player player;

    public PixelBlockRanchMenu(int containerId, Inventory inventory, FriendlyByteBuf extraData) {
        // The size 8 must cover every index the getters read, up to index 7.
        this(containerId, inventory, extraData.readBlockPos(), new SimpleContainerData(8));
    }

    public PixelBlockRanchMenu(int containerId, Inventory inventory, BlockPos blockPos, ContainerData ranchData) {
        super(PixelBlockRanchMenuTypes.RANCH_MENU.get(), containerId);
        this.blockPos = blockPos;
        this.ranchData = ranchData;
        this.player = inventory.player;
        // Data slots are registered before the item slots, so server-side changes to ranchData
        // reach this client copy on each sync.
        this.addDataSlots(ranchData);
        this.addPlayerInventorySlots(inventory);
    }

    public BlockPos getBlockPos() {
        return this.blockPos;
    }

    @Nullable
    public PixelBlockRanchBlockEntity getRanch() {
        // The block entity is looked up again on every call, so this returns null once the block
        // is broken or replaced; callers must handle that.
        if (this.player.level().getBlockEntity(this.blockPos) instanceof PixelBlockRanchBlockEntity ranch) {
            return ranch;
        }

        return null;
    }

    public int getBreedingTicks() {
        return this.ranchData.get(0);
    }

    public int getBreedingDurationTicks() {
        return this.ranchData.get(1);
    }

    public boolean hasParentOne() {
        return this.ranchData.get(2) == 1;
    }

    public boolean hasParentTwo() {
        return this.ranchData.get(3) == 1;
    }

    public boolean hasEgg() {
        return this.ranchData.get(4) == 1;
    }

    public boolean isBreedingActive() {
        return this.ranchData.get(5) == 1;
    }

    public boolean canBreed() {
        return this.ranchData.get(6) == 1;
    }

    public float getProgress() {
        // A waiting egg always shows as full. Otherwise, with duration 1200 and 600 effective
        // ticks, the result is 0.5.
        if (this.hasEgg()) {
            return 1.0F;
        }

        int max = this.getBreedingDurationTicks();
        if (max <= 0) {
            return 0.0F;
        }

        return Math.min(1.0F, (float) this.getEffectiveBreedingTicks() / (float) max);
    }

    public int getRemainingBreedingTicks() {
        if (this.hasEgg()) {
            return 0;
        }
        // Effective ticks are used, so hourglass bonus time shortens the wait.
        int remainingProgress = Math.max(0, this.getBreedingDurationTicks() - this.getEffectiveBreedingTicks());
        int rate = this.getEffectiveBreedingRateHalfSteps();
        if (remainingProgress <= 0 || rate <= 0) {
            return 0;
        }
        // The result is rounded up, so a partial tick still counts: 601 progress left at a rate of
        // 4 gives 151 ticks. A rate of 0 or less returns 0 rather than dividing.
        return (int) Math.ceil((double) remainingProgress / (double) rate);
    }

    /**
     * The checks run in priority order, and the first one that matches wins. An incompatible pair
     * reports as such even when breeding is inactive, and a stalled pair is labeled blocked only
     * when the environment stage is 0.
     */
    public String getRemainingTimeLabel() {
        if (this.hasEgg()) {
            return "Pronto";
        }
        if (!this.hasParentOne() || !this.hasParentTwo()) {
            return "Aguardando";
        }
        if (!this.canBreed()) {
            return "Incompativel";
        }
        if (!this.isBreedingActive() && this.getEffectiveEnvironmentStage() == 0) {
            return "Bloqueado";
        }
        // An active ranch whose rate is zero or negative is losing progress, so it shows a status
        // instead of a countdown.
        if (this.isBreedingActive() && this.getEffectiveBreedingRateHalfSteps() <= 0) {
            return "Regredindo";
        }
        if (!this.isBreedingActive()) {
            return "Aguardando";
        }

        // There are 20 ticks per second and integer division drops partial seconds: 3700 ticks
        // gives 185 seconds, shown as "03:05".
        int totalSeconds = this.getRemainingBreedingTicks() / 20;
        int minutes = totalSeconds / 60;
        int seconds = totalSeconds % 60;
        return String.format("%02d:%02d", minutes, seconds);
    }

    @Override
    public boolean clickMenuButton(Player player, int buttonId) {
        // Clicks on the client side change nothing; the server's copy of the menu does the work.
        if (!(player instanceof ServerPlayer serverPlayer)) {
            return false;
        }

        PixelBlockRanchBlockEntity ranch = this.getRanch();
        if (ranch == null || !ranch.canEdit(player)) {
            return false;
        }

        return switch (buttonId) {
            case BUTTON_REMOVE_PARENT_ONE -> PixelBlockRanchStorageService.returnParent(serverPlayer, ranch, 0);
            case BUTTON_REMOVE_PARENT_TWO -> PixelBlockRanchStorageService.returnParent(serverPlayer, ranch, 1);
            case BUTTON_CLAIM_EGG -> this.handleClaimEgg(serverPlayer, ranch);
            case BUTTON_PARENT_ONE_HELD_ITEM -> PixelBlockRanchHeldItemService.handleParentHeldItemClick(serverPlayer, this, ranch, 0);
            case BUTTON_PARENT_TWO_HELD_ITEM -> PixelBlockRanchHeldItemService.handleParentHeldItemClick(serverPlayer, this, ranch, 1);
            case BUTTON_USE_HOURGLASS -> this.handleHourglass(serverPlayer, ranch);
            // Any id that is not a fixed action falls through to the add-parent ranges; unknown
            // ids end up returning false.
            default -> this.handleAddButton(serverPlayer, ranch, buttonId);
        };
    }

    private boolean handleAddButton(ServerPlayer player, PixelBlockRanchBlockEntity ranch, int buttonId) {
        // The upper bound is exclusive, so only the six party indices 0 to 5 are accepted.
        if (buttonId >= BUTTON_ADD_PARENT_ONE_PARTY_SLOT_BASE && buttonId < BUTTON_ADD_PARENT_ONE_PARTY_SLOT_BASE + 6) {
            return this.handleAddPartySlot(player, ranch, 0, buttonId - BUTTON_ADD_PARENT_ONE_PARTY_SLOT_BASE);
        }
        if (buttonId >= BUTTON_ADD_PARENT_TWO_PARTY_SLOT_BASE && buttonId < BUTTON_ADD_PARENT_TWO_PARTY_SLOT_BASE + 6) {
            return this.handleAddPartySlot(player, ranch, 1, buttonId - BUTTON_ADD_PARENT_TWO_PARTY_SLOT_BASE);
        }
        return false;
    }

    private boolean handleAddPartySlot(ServerPlayer player, PixelBlockRanchBlockEntity ranch, int ranchSlot, int partySlot) {
        // A parent cannot be added over an occupied slot or while an egg is waiting to be claimed.
        if (ranch.getParent(ranchSlot) != null || ranch.hasEgg()) {
            return false;
        }

        PlayerPartyStorage party = StorageProxy.getPartyNow(player);
        if (party == null) {
            return false;
        }

        Pokemon pokemon = party.get(partySlot);
        // The UUID check stops the same Pokémon from filling both parent slots.
        if (!this.isValidParentCandidate(pokemon) || ranch.containsPokemon(pokemon.getUUID())) {
            return false;
        }

        return PixelBlockRanchStorageService.storeParent(player, ranch, ranchSlot, new StoragePosition(-1, partySlot));
    }

    private void addPlayerInventorySlots(Inventory inventory) {
        // Main inventory indices start at 9 after the hotbar: row 1, column 2 maps to index 20,
        // drawn at x 44, y 102.
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                this.addSlot(new Slot(inventory, column + row * 9 + 9, PLAYER_INV_X + column * 18, PLAYER_INV_Y + row * 18));
            }
        }

        // Hotbar indices 0 to 8 sit on their own row below the grid.
        for (int slot = 0; slot < 9; slot++) {
            this.addSlot(new Slot(inventory, slot, PLAYER_INV_X + slot * 18, HOTBAR_Y));
        }
    }

    private boolean handleClaimEgg(ServerPlayer player, PixelBlockRanchBlockEntity ranch) {
        // The egg is taken out first; if it cannot be placed with the player, it is put back so it
        // is not lost.
        Pokemon egg = ranch.claimEgg();
        if (egg == null) {
            return false;
        }

        PixelBlockRanchStorageService.RestoreResult restoreResult = PixelBlockRanchStorageService.restorePokemonWithResult(player, egg, null);
        if (!restoreResult.restored()) {
            ranch.setEgg(egg);
            PixelBlockRanchPlayerMessages.sendTranslationToChat(player, "message.pixelblockranch.no_space_egg", ChatFormatting.RED);
            return false;
        }

        // A restore that succeeded but went to the PC box still gets a notice, since the egg is
        // not in the party.
        if (restoreResult.sentToBox()) {
            PixelBlockRanchPlayerMessages.sendTranslationToChat(player, "message.pixelblockranch.egg_sent_to_box", ChatFormatting.YELLOW);
        }
        return true;
    }

    private boolean handleHourglass(ServerPlayer player, PixelBlockRanchBlockEntity ranch) {
        // The hourglass is whatever stack the player holds on the cursor in this menu.
        ItemStack carried = this.getCarried();
        if (carried.isEmpty()) {
            return false;
        }
        // A copy is passed, so changes made to it cannot alter the carried stack; the only
        // consumption happens below.
        boolean applied = PixelBlockRanchHourglassService.apply(player, ranch, carried.copy());
        // Creative players keep their hourglass, and a failed apply consumes nothing.
        if (!applied || player.isCreative()) {
            return applied;
        }

        // The carried stack is read again after the apply, and exactly one item is removed. An
        // emptied stack becomes ItemStack.EMPTY, and broadcastChanges pushes the new cursor stack
        // to the client.
        ItemStack remaining = this.getCarried().copy();
        remaining.shrink(1);
        this.setCarried(remaining.isEmpty() ? ItemStack.EMPTY : remaining);
        this.broadcastChanges();
        return true;
    }

    private boolean isValidParentCandidate(@Nullable Pokemon pokemon) {
        // Eggs, fainted Pokémon and unbreedable Pokémon are rejected, as is a null value from an
        // empty party slot.
        return pokemon != null && !pokemon.isEgg() && !pokemon.isFainted() && !pokemon.isUnbreedable();
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // Shift-clicking is disabled: returning EMPTY means nothing moves.
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        // The menu stays open only while the ranch block entity exists and the player is within 8
        // blocks (64 is 8 squared) of the block centre.
        return player.level().getBlockEntity(this.blockPos) instanceof PixelBlockRanchBlockEntity &&
                player.distanceToSqr(this.blockPos.getCenter()) <= 64.0;
    }

    public String getParentName(int slot) {
        PixelBlockRanchBlockEntity ranch = this.getRanch();
        if (ranch == null) {
            // "-" is the placeholder shown for a missing ranch or an empty slot.
            return "-";
        }

        RanchPokemonSlot parent = ranch.getParent(slot);
        return parent == null ? "-" : parent.getDisplayName();
    }

    public String getEggName() {
        PixelBlockRanchBlockEntity ranch = this.getRanch();
        if (ranch == null || ranch.getEgg() == null) {
            return "-";
        }

        return ranch.getEgg().getDisplayName().getString();
    }

    public int getEnvironmentScore(int slot) {
        PixelBlockRanchBlockEntity ranch = this.getRanch();
        return ranch == null ? 0 : ranch.getEnvironmentScore(slot);
    }

    public int getHourglassesUsed() {
        return this.ranchData.get(7);
    }

    /**
     * The hourglass bonus is added to the real ticks and then capped at the duration: duration
     * 1000, 700 ticks and a 400-tick bonus give 1000.
     */
    public int getEffectiveBreedingTicks() {
        return Math.min(this.getBreedingDurationTicks(),
                this.getBreedingTicks() + PixelBlockRanchBlockEntity.resolveHourglassBonusTicks(this.getBreedingDurationTicks(), this.getHourglassesUsed()));
    }

    public LegacyBreedingStrength getPairStrength() {
        PixelBlockRanchBlockEntity ranch = this.getRanch();
        return ranch == null ? LegacyBreedingStrength.NONE : ranch.getPairStrength();
    }

    public LegacyBreedingStrength getEnvironmentStrength(int slot) {
        PixelBlockRanchBlockEntity ranch = this.getRanch();
        return ranch == null ? LegacyBreedingStrength.NONE : ranch.getEnvironmentStrength(slot);
    }

    /**
     * This value is read live from the block entity rather than synced; it is 0 when the ranch is
     * gone.
     */
    public int getEnvironmentStrengthHalfSteps(int slot) {
        PixelBlockRanchBlockEntity ranch = this.getRanch();
        return ranch == null ? 0 : ranch.getEnvironmentStrengthHalfSteps(slot);
    }

    /**
     * getRemainingBreedingTicks and getRemainingTimeLabel depend on this value; 0 stands for a
     * missing ranch.
     */
    public int getEffectiveBreedingRateHalfSteps() {
        PixelBlockRanchBlockEntity ranch = this.getRanch();
        return ranch == null ? 0 : ranch.getEffectiveBreedingRateHalfSteps();
    }

    public int getHeartLevel(int slot) {
        PixelBlockRanchBlockEntity ranch = this.getRanch();
        return ranch == null ? 0 : ranch.getHeartLevel(slot);
    }

    public int getEffectiveEnvironmentStage() {
        PixelBlockRanchBlockEntity ranch = this.getRanch();
        return ranch == null ? 0 : ranch.getEffectiveEnvironmentStage();
    }

    public String getPairLabel() {
        return PixelBlockRanchBreedingDisplay.pairLabel(this.getPairStrength());
    }

    /**
     * Returns the evaluator's fixed radius, whatever this ranch's state is.
     */
    public int getEnvironmentRadius() {
        return PixelBlockRanchEnvironmentEvaluator.ENVIRONMENT_RADIUS;
    }

    @Nullable
    public ResourceLocation getParentSprite(int slot) {
        PixelBlockRanchBlockEntity ranch = this.getRanch();
        if (ranch == null) {
            return null;
        }

        RanchPokemonSlot parent = ranch.getParent(slot);
        // The sprite is null for a missing ranch or an empty parent slot, so the screen must check
        // before drawing.
        return parent == null ? null : parent.pokemon().getSprite();
    }

    @Nullable
    public ResourceLocation getEggSprite() {
        PixelBlockRanchBlockEntity ranch = this.getRanch();
        if (ranch == null || ranch.getEgg() == null) {
            return null;
        }

        // Returns null when there is no ranch or no egg, the same as the parent sprites.
        return ranch.getEgg().getSprite();
    }
}
