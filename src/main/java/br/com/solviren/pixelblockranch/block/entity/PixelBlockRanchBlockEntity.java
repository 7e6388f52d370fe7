/*
 * Holds the state of one ranch block: an owner, up to two parent Pokémon slots, an optional egg,
 * and breeding progress along with the context that progress depends on (allowed flag, pair
 * strength, per-slot environment scores and half-step strengths, duration, hourglasses). Callers
 * push freshly computed context through syncBreedingContext and turn wall-clock time into progress
 * through advanceBreedingForElapsedTime. The egg is set with setEgg and handed out with claimEgg.
 * Most mutations go through markUpdated, which marks the entity dirty and, on the server, updates
 * the block's EGG property and sends a block update, so clients receive the full NBT from
 * getUpdateTag. Placing or removing a parent wipes the whole breeding context, egg included.
 */
package br.com.solviren.pixelblockranch.block.entity;

import br.com.solviren.pixelblockranch.PixelBlockRanchMod;
import br.com.solviren.pixelblockranch.block.PixelBlockRanchBlock;
import br.com.solviren.pixelblockranch.breeding.LegacyBreedingStrength;
import br.com.solviren.pixelblockranch.command.PixelBlockRanchPermissions;
import br.com.solviren.pixelblockranch.ranch.PixelBlockRanchBreedingDisplay;
import br.com.solviren.pixelblockranch.ranch.PixelBlockRanchPlayerMessages;
import br.com.solviren.pixelblockranch.ranch.PixelBlockRanchPokemonState;
import br.com.solviren.pixelblockranch.registry.PixelBlockRanchBlockEntities;

import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;
import com.pixelmonmod.pixelmon.api.pokemon.PokemonFactory;
import com.pixelmonmod.pixelmon.api.storage.StoragePosition;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * saveAdditional feeds both disk saves and the client update tag, so a new field must be written
 * there and read in loadAdditional to persist and to reach clients.
 */
public class PixelBlockRanchBlockEntity extends BlockEntity {
    /**
     * These keys are the stored format. loadAdditional falls back to null, 0 or false for any
     * missing key, so renaming one silently resets that value in ranches saved earlier.
     */
    private static final String OWNER_UUID_TAG = "OwnerUUID";
    private static final String OWNER_NAME_TAG = "OwnerName";
    private static final String PARENT_ONE_TAG = "ParentOne";
    private static final String PARENT_TWO_TAG = "ParentTwo";
    private static final String EGG_TAG = "Egg";
    private static final String BREEDING_TICKS_TAG = "BreedingTicks";
    private static final String BREEDING_DURATION_TICKS_TAG = "BreedingDurationTicks";
    private static final String BREEDING_STARTED_TAG = "BreedingStarted";
    private static final String LAST_BREEDING_UPDATE_MILLIS_TAG = "LastBreedingUpdateMillis";
    private static final String BREEDING_ALLOWED_TAG = "BreedingAllowed";
    private static final String PAIR_STRENGTH_TAG = "PairStrength";
    private static final String ENVIRONMENT_SCORE_ONE_TAG = "EnvironmentScoreOne";
    private static final String ENVIRONMENT_SCORE_TWO_TAG = "EnvironmentScoreTwo";
    private static final String ENVIRONMENT_STRENGTH_ONE_TAG = "EnvironmentStrengthOne";
    private static final String ENVIRONMENT_STRENGTH_TWO_TAG = "EnvironmentStrengthTwo";
    private static final String HOURGLASSES_USED_TAG = "HourglassesUsed";

    @Nullable
    private UUID ownerUuid;
    @Nullable
    private String ownerName;
    @Nullable
    private RanchPokemonSlot parentOne;
    @Nullable
    private RanchPokemonSlot parentTwo;
    @Nullable
    private Pokemon egg;
    /**
     * Progress toward breedingDurationTicks. setBreedingTicks keeps it in [0, duration] when
     * duration is positive, and in [0, Integer.MAX_VALUE] otherwise.
     */
    private int breedingTicks;
    private int breedingDurationTicks;
    private boolean breedingStarted;
    /**
     * Wall-clock millisecond anchor for advanceBreedingForElapsedTime. Zero means not anchored,
     * and the next advance call only sets the anchor.
     */
    private long lastBreedingUpdateMillis;
    private boolean breedingAllowed;
    private LegacyBreedingStrength pairStrength = LegacyBreedingStrength.NONE;
    private int environmentScoreOne;
    private int environmentScoreTwo;
    /**
     * Environment strengths are kept in half steps and never stored negative, whether they arrive
     * from a load or from syncBreedingContext.
     */
    private int environmentStrengthHalfStepsOne;
    private int environmentStrengthHalfStepsTwo;
    /**
     * Each hourglass counts through resolveHourglassBonusTicks toward effective progress. It
     * resets to zero whenever progress resets.
     */
    private int hourglassesUsed;
    /**
     * Held only in memory and never saved. Long.MIN_VALUE means no refresh has happened yet, so
     * after a reload the first phase-aligned tick always refreshes.
     */
    private long lastBreedingContextRefreshGameTime = Long.MIN_VALUE;

    public PixelBlockRanchBlockEntity(BlockPos pos, BlockState blockState) {
        super(PixelBlockRanchBlockEntities.RANCH_BLOCK_ENTITY.get(), pos, blockState);
    }

    /**
     * Only a ServerPlayer can claim. The first claimant becomes owner, and the name captured at
     * that moment is what later messages show. Owners and other players only receive a chat
     * message.
     */
    public void claim(Player player) {
        if (!(player instanceof ServerPlayer serverPlayer)) {
            return;
        }

        if (this.ownerUuid == null) {
            this.ownerUuid = serverPlayer.getUUID();
            this.ownerName = serverPlayer.getGameProfile().getName();
            this.markUpdated();
            PixelBlockRanchPlayerMessages.sendTranslationToChat(
                    serverPlayer,
                    "message.pixelblockranch.ranch_claimed",
                    ChatFormatting.GREEN,
                    this.ownerName
            );
            PixelBlockRanchMod.LOGGER.info("Ranch {} claimed by {}", this.getBlockPos(), this.ownerName);
            return;
        }

        if (this.ownerUuid.equals(serverPlayer.getUUID())) {
            PixelBlockRanchPlayerMessages.sendTranslationToChat(
                    serverPlayer,
                    "message.pixelblockranch.ranch_already_claimed_by_you",
                    ChatFormatting.YELLOW
            );
            return;
        }

        // A ranch can have an owner UUID but no name, because blank names are never saved, so a
        // translated placeholder is shown instead.
        Object displayName = this.ownerName == null
                ? Component.translatable("message.pixelblockranch.other_player")
                : this.ownerName;
        PixelBlockRanchPlayerMessages.sendTranslationToChat(
                serverPlayer,
                "message.pixelblockranch.ranch_owned_by",
                ChatFormatting.RED,
                displayName
        );
    }

    /**
     * Optional fields are omitted when null so that the contains checks in loadAdditional restore
     * null. Pair strength is stored as an enum ordinal, so reordering LegacyBreedingStrength
     * changes the meaning of saved values.
     */
    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        if (this.ownerUuid != null) {
            tag.putUUID(OWNER_UUID_TAG, this.ownerUuid);
        }
        if (this.ownerName != null && !this.ownerName.isBlank()) {
            tag.putString(OWNER_NAME_TAG, this.ownerName);
        }
        if (this.parentOne != null) {
            tag.put(PARENT_ONE_TAG, this.parentOne.save(registries));
        }
        if (this.parentTwo != null) {
            tag.put(PARENT_TWO_TAG, this.parentTwo.save(registries));
        }
        if (this.egg != null) {
            tag.put(EGG_TAG, this.egg.writeToNBT(new CompoundTag(), registries));
        }
        tag.putInt(BREEDING_TICKS_TAG, this.breedingTicks);
        tag.putInt(BREEDING_DURATION_TICKS_TAG, this.breedingDurationTicks);
        tag.putBoolean(BREEDING_STARTED_TAG, this.breedingStarted);
        tag.putLong(LAST_BREEDING_UPDATE_MILLIS_TAG, this.lastBreedingUpdateMillis);
        tag.putBoolean(BREEDING_ALLOWED_TAG, this.breedingAllowed);
        tag.putInt(PAIR_STRENGTH_TAG, this.pairStrength.ordinal());
        tag.putInt(ENVIRONMENT_SCORE_ONE_TAG, this.environmentScoreOne);
        tag.putInt(ENVIRONMENT_SCORE_TWO_TAG, this.environmentScoreTwo);
        tag.putInt(ENVIRONMENT_STRENGTH_ONE_TAG, this.environmentStrengthHalfStepsOne);
        tag.putInt(ENVIRONMENT_STRENGTH_TWO_TAG, this.environmentStrengthHalfStepsTwo);
        tag.putInt(HOURGLASSES_USED_TAG, this.hourglassesUsed);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // hasUUID is needed because putUUID stores the value in a form that contains alone would
        // not check as a UUID.
        this.ownerUuid = tag.hasUUID(OWNER_UUID_TAG) ? tag.getUUID(OWNER_UUID_TAG) : null;
        this.ownerName = tag.contains(OWNER_NAME_TAG) ? tag.getString(OWNER_NAME_TAG) : null;
        this.parentOne = tag.contains(PARENT_ONE_TAG) ? RanchPokemonSlot.load(tag.getCompound(PARENT_ONE_TAG), registries) : null;
        this.parentTwo = tag.contains(PARENT_TWO_TAG) ? RanchPokemonSlot.load(tag.getCompound(PARENT_TWO_TAG), registries) : null;
        // The egg is rebuilt from NBT and then passed through normalizeAbility before use.
        this.egg = tag.contains(EGG_TAG)
                ? PixelBlockRanchPokemonState.normalizeAbility(PokemonFactory.create(tag.getCompound(EGG_TAG), registries))
                : null;
        this.breedingTicks = tag.getInt(BREEDING_TICKS_TAG);
        this.breedingDurationTicks = tag.getInt(BREEDING_DURATION_TICKS_TAG);
        this.breedingStarted = tag.getBoolean(BREEDING_STARTED_TAG);
        this.lastBreedingUpdateMillis = tag.getLong(LAST_BREEDING_UPDATE_MILLIS_TAG);
        this.breedingAllowed = tag.getBoolean(BREEDING_ALLOWED_TAG);
        // An out-of-range ordinal, such as one from an enum that has since shrunk, loads as NONE
        // instead of throwing.
        this.pairStrength = strengthFromOrdinal(tag.getInt(PAIR_STRENGTH_TAG));
        this.environmentScoreOne = tag.getInt(ENVIRONMENT_SCORE_ONE_TAG);
        this.environmentScoreTwo = tag.getInt(ENVIRONMENT_SCORE_TWO_TAG);
        // Negative half steps from stored data are clamped to zero, the same rule
        // syncBreedingContext applies.
        this.environmentStrengthHalfStepsOne = Math.max(0, tag.getInt(ENVIRONMENT_STRENGTH_ONE_TAG));
        this.environmentStrengthHalfStepsTwo = Math.max(0, tag.getInt(ENVIRONMENT_STRENGTH_TWO_TAG));
        this.hourglassesUsed = tag.getInt(HOURGLASSES_USED_TAG);
    }

    /**
     * An unclaimed ranch is editable by anyone. Once claimed, only the player with the matching
     * UUID can edit it.
     */
    public boolean canEdit(Player player) {
        return this.ownerUuid == null || this.ownerUuid.equals(player.getUUID());
    }

    /**
     * Breaking also succeeds for players with the admin removal permission, even when they are not
     * the owner.
     */
    public boolean canBreak(Player player) {
        return this.canEdit(player) || PixelBlockRanchPermissions.canAdminRemoveRanches(player);
    }

    @Nullable
    public UUID getOwnerUuid() {
        return this.ownerUuid;
    }

    @Nullable
    public String getOwnerName() {
        return this.ownerName;
    }

    @Nullable
    public RanchPokemonSlot getParentOne() {
        return this.parentOne;
    }

    @Nullable
    public RanchPokemonSlot getParentTwo() {
        return this.parentTwo;
    }

    /**
     * Builds a new list of zero to two entries in slot order with empty slots skipped. Changing
     * the list does not change the ranch.
     */
    public List<RanchPokemonSlot> getParents() {
        List<RanchPokemonSlot> parents = new ArrayList<>(2);
        if (this.parentOne != null) {
            parents.add(this.parentOne);
        }
        if (this.parentTwo != null) {
            parents.add(this.parentTwo);
        }
        return parents;
    }

    /**
     * Only slots 0 and 1 exist, and any other index throws. The environment getters instead return
     * 0 or NONE for unknown slots.
     */
    @Nullable
    public RanchPokemonSlot getParent(int slot) {
        return switch (slot) {
            case 0 -> this.parentOne;
            case 1 -> this.parentTwo;
            default -> throw new IllegalArgumentException("Invalid ranch parent slot: " + slot);
        };
    }

    /**
     * Matches by Pokémon UUID against the occupied slots only, so it returns false when both slots
     * are empty.
     */
    public boolean containsPokemon(UUID pokemonUuid) {
        return this.getParents().stream()
                .anyMatch(slot -> slot.pokemon().getUUID().equals(pokemonUuid));
    }

    /**
     * A read-only snapshot view of eight values. Index 0 is raw breedingTicks without the
     * hourglass bonus, and indices 2 to 6 are 0/1 flags. set ignores writes, so nothing written
     * through the view reaches this entity, and any reader must use the same index order.
     */
    public ContainerData createMenuData() {
        return new ContainerData() {
            @Override
            public int get(int index) {
                return switch (index) {
                    case 0 -> PixelBlockRanchBlockEntity.this.breedingTicks;
                    case 1 -> PixelBlockRanchBlockEntity.this.breedingDurationTicks;
                    case 2 -> PixelBlockRanchBlockEntity.this.parentOne == null ? 0 : 1;
                    case 3 -> PixelBlockRanchBlockEntity.this.parentTwo == null ? 0 : 1;
                    case 4 -> PixelBlockRanchBlockEntity.this.egg == null ? 0 : 1;
                    case 5 -> PixelBlockRanchBlockEntity.this.breedingStarted ? 1 : 0;
                    case 6 -> PixelBlockRanchBlockEntity.this.breedingAllowed ? 1 : 0;
                    case 7 -> PixelBlockRanchBlockEntity.this.hourglassesUsed;
                    default -> 0;
                };
            }

            @Override
            public void set(int index, int value) {
            }

            @Override
            public int getCount() {
                return 8;
            }
        };
    }

    public boolean hasBothParents() {
        return this.parentOne != null && this.parentTwo != null;
    }

    public boolean hasStoredPokemon() {
        return this.parentOne != null || this.parentTwo != null;
    }

    public boolean hasEgg() {
        return this.egg != null;
    }

    @Nullable
    public Pokemon getEgg() {
        return this.egg;
    }

    /**
     * Stores a copy of the egg and resets the run state. With an egg present, ticks are raised to
     * at least the duration so progress shows as full. For example, duration 1200 and ticks 900
     * become ticks 1200. This assignment skips setBreedingTicks, so no clamping happens.
     */
    public void setEgg(@Nullable Pokemon egg) {
        this.egg = egg == null ? null : PixelBlockRanchPokemonState.copyPreservingAbility(egg);
        this.breedingStarted = false;
        this.lastBreedingUpdateMillis = 0L;
        this.hourglassesUsed = 0;
        if (this.egg != null) {
            this.breedingTicks = Math.max(this.breedingTicks, this.breedingDurationTicks);
        }
        markUpdated();
    }

    /**
     * Returns the stored instance itself and clears the egg and progress. Duration and the synced
     * context stay, so a new run can start without a fresh sync.
     */
    @Nullable
    public Pokemon claimEgg() {
        if (this.egg == null) {
            return null;
        }

        Pokemon claimedEgg = this.egg;
        this.egg = null;
        this.breedingTicks = 0;
        this.breedingStarted = false;
        this.lastBreedingUpdateMillis = 0L;
        this.hourglassesUsed = 0;
        markUpdated();
        return claimedEgg;
    }

    public int getBreedingTicks() {
        return this.breedingTicks;
    }

    /**
     * A duration of zero or less leaves no upper bound. With duration 1000, a request of 1500
     * stores 1000 and a request of -5 stores 0. Only setChanged is called, so no block update is
     * sent for tick changes.
     */
    public void setBreedingTicks(int breedingTicks) {
        int max = this.breedingDurationTicks <= 0 ? Integer.MAX_VALUE : this.breedingDurationTicks;
        int clamped = Math.max(0, Math.min(max, breedingTicks));
        if (this.breedingTicks == clamped) {
            return;
        }

        this.breedingTicks = clamped;
        super.setChanged();
    }

    public int getBreedingDurationTicks() {
        return this.breedingDurationTicks;
    }

    public int getHourglassesUsed() {
        return this.hourglassesUsed;
    }

    /**
     * Adds the hourglass bonus and caps the sum at the duration. With duration 1000, ticks 300 and
     * two hourglasses, the bonus is 500, giving min(1000, 800) = 800.
     */
    public int getEffectiveBreedingTicks() {
        return Math.min(
                this.breedingDurationTicks,
                this.breedingTicks + resolveHourglassBonusTicks(this.breedingDurationTicks, this.hourglassesUsed)
        );
    }

    public void adjustBreedingTicks(int delta) {
        if (delta == 0) {
            return;
        }
        this.setBreedingTicks(this.breedingTicks + delta);
    }

    /**
     * Rounds up, so duration 1001 with one hourglass gives ceil(250.25) = 251. The result is not
     * capped here; getEffectiveBreedingTicks caps it.
     */
    public static int resolveHourglassBonusTicks(int breedingDurationTicks, int hourglassesUsed) {
        if (breedingDurationTicks <= 0 || hourglassesUsed <= 0) {
            return 0;
        }
        // Each hourglass grants a quarter of the breeding duration.
        return (int) Math.ceil(breedingDurationTicks * 0.25 * hourglassesUsed);
    }

    /**
     * Measures progress in real time, counting each 50 ms of wall clock as one tick, so progress
     * reflects the actual time between calls rather than how often this method runs.
     */
    public void advanceBreedingForElapsedTime(int progressDeltaPerTick) {
        // Whenever breeding should not advance, the anchor is cleared so that time spent stopped,
        // or spent with an egg waiting, is never counted after resuming.
        if (!this.breedingStarted || this.egg != null || progressDeltaPerTick == 0) {
            this.lastBreedingUpdateMillis = 0L;
            return;
        }

        long now = System.currentTimeMillis();
        // With no anchor, or an anchor in the future because the clock moved back, this call only
        // sets a fresh anchor and adds no progress.
        if (this.lastBreedingUpdateMillis <= 0L || this.lastBreedingUpdateMillis > now) {
            this.lastBreedingUpdateMillis = now;
            super.setChanged();
            return;
        }

        // Integer division drops partial ticks. The anchor then moves forward by whole ticks only,
        // which keeps the remainder for the next call. For example, an anchor of 1000 and now of
        // 1130 gives 2 ticks, a new anchor of 1100, and 30 ms carried over.
        long elapsedTicks = (now - this.lastBreedingUpdateMillis) / 50L;
        if (elapsedTicks <= 0L) {
            return;
        }

        this.lastBreedingUpdateMillis += elapsedTicks * 50L;
        // The product is computed in long and clamped to the int range before use. A negative
        // per-tick delta moves progress backward, bounded at zero by setBreedingTicks.
        long progressDelta = elapsedTicks * progressDeltaPerTick;
        int safeDelta = progressDelta > Integer.MAX_VALUE
                ? Integer.MAX_VALUE
                : progressDelta < Integer.MIN_VALUE ? Integer.MIN_VALUE : (int) progressDelta;
        this.adjustBreedingTicks(safeDelta);
    }

    public boolean isBreedingStarted() {
        return this.breedingStarted;
    }

    public boolean canBreedNow() {
        return this.breedingAllowed;
    }

    public LegacyBreedingStrength getPairStrength() {
        return this.pairStrength;
    }

    public int getEnvironmentScore(int slot) {
        return switch (slot) {
            case 0 -> this.environmentScoreOne;
            case 1 -> this.environmentScoreTwo;
            default -> 0;
        };
    }

    public LegacyBreedingStrength getEnvironmentStrength(int slot) {
        return switch (slot) {
            case 0 -> LegacyBreedingStrength.fromHalfSteps(this.environmentStrengthHalfStepsOne);
            case 1 -> LegacyBreedingStrength.fromHalfSteps(this.environmentStrengthHalfStepsTwo);
            default -> LegacyBreedingStrength.NONE;
        };
    }

    public int getEnvironmentStrengthHalfSteps(int slot) {
        return switch (slot) {
            case 0 -> this.environmentStrengthHalfStepsOne;
            case 1 -> this.environmentStrengthHalfStepsTwo;
            default -> 0;
        };
    }

    /**
     * Reported as zero unless both parents are present. Otherwise the weaker slot decides.
     */
    public int getEffectiveEnvironmentScore() {
        if (!this.hasBothParents()) {
            return 0;
        }
        return Math.min(this.environmentScoreOne, this.environmentScoreTwo);
    }

    public LegacyBreedingStrength getEffectiveEnvironmentStrength() {
        return LegacyBreedingStrength.fromHalfSteps(this.getEffectiveEnvironmentStrengthHalfSteps());
    }

    public int getEffectiveEnvironmentStrengthHalfSteps() {
        if (!this.hasBothParents()) {
            return 0;
        }

        return Math.min(this.environmentStrengthHalfStepsOne, this.environmentStrengthHalfStepsTwo);
    }

    /**
     * The weaker slot's half steps, capped at LegacyBreedingStrength.MAX.
     */
    public int getEffectiveBreedingRateHalfSteps() {
        return Math.min(
                LegacyBreedingStrength.MAX.getHalfSteps(),
                this.getEffectiveEnvironmentStrengthHalfSteps()
        );
    }

    /**
     * Combines the pair strength with this one slot's environment half steps, so the two slots can
     * show different heart levels.
     */
    public int getHeartLevel(int slot) {
        return PixelBlockRanchBreedingDisplay.resolveHeartLevel(
                this.pairStrength,
                this.getEnvironmentStrengthHalfSteps(slot)
        );
    }

    /**
     * Derived from the capped rate, not from raw half steps, so strengths above MAX show the same
     * stage as MAX.
     */
    public int getEffectiveEnvironmentStage() {
        return PixelBlockRanchBreedingDisplay.stageFromEnvironmentStrengthHalfSteps(
                this.getEffectiveBreedingRateHalfSteps()
        );
    }

    /**
     * The changed check compares the raw arguments before clamping, and a block update is sent
     * only when the check finds a difference. Stored breedingTicks is not re-clamped here, even if
     * the new duration is shorter.
     */
    public void syncBreedingContext(
            boolean breedingAllowed,
            LegacyBreedingStrength pairStrength,
            int environmentScoreOne,
            int environmentScoreTwo,
            int environmentStrengthHalfStepsOne,
            int environmentStrengthHalfStepsTwo,
            int breedingDurationTicks
    ) {
        boolean changed = this.breedingAllowed != breedingAllowed
                || this.pairStrength != pairStrength
                || this.environmentScoreOne != environmentScoreOne
                || this.environmentScoreTwo != environmentScoreTwo
                || this.environmentStrengthHalfStepsOne != environmentStrengthHalfStepsOne
                || this.environmentStrengthHalfStepsTwo != environmentStrengthHalfStepsTwo
                || this.breedingDurationTicks != breedingDurationTicks;

        this.breedingAllowed = breedingAllowed;
        this.pairStrength = pairStrength;
        this.environmentScoreOne = Math.max(0, environmentScoreOne);
        this.environmentScoreTwo = Math.max(0, environmentScoreTwo);
        this.environmentStrengthHalfStepsOne = Math.max(0, environmentStrengthHalfStepsOne);
        this.environmentStrengthHalfStepsTwo = Math.max(0, environmentStrengthHalfStepsTwo);
        this.breedingDurationTicks = Math.max(0, breedingDurationTicks);

        if (changed) {
            markUpdated();
        }
    }

    /**
     * staggerSeed shifts the phase so ranches with different seeds refresh on different ticks.
     * With interval 20 and seed 7, gameTime 13 passes because 20 mod 20 is 0, while gameTime 14
     * fails. The second check refuses a repeat within one interval, such as two calls on the same
     * tick. If game time went backward, the refresh is allowed. An interval of zero or less
     * refreshes on every call without recording the time.
     */
    public boolean shouldRefreshBreedingContext(long gameTime, int intervalTicks, long staggerSeed) {
        if (intervalTicks <= 0) {
            return true;
        }
        if (Math.floorMod(gameTime + staggerSeed, intervalTicks) != 0L) {
            return false;
        }
        if (this.lastBreedingContextRefreshGameTime != Long.MIN_VALUE
                && gameTime >= this.lastBreedingContextRefreshGameTime
                && gameTime - this.lastBreedingContextRefreshGameTime < intervalTicks) {
            return false;
        }

        this.lastBreedingContextRefreshGameTime = gameTime;
        return true;
    }

    /**
     * Anchors the wall clock now, so the first advance call measures from the start of breeding.
     */
    public void beginBreeding() {
        if (this.breedingStarted) {
            return;
        }
        this.breedingStarted = true;
        this.lastBreedingUpdateMillis = System.currentTimeMillis();
        markUpdated();
    }

    /**
     * Pausing keeps ticks and hourglasses, unlike stopBreeding, and clears the anchor so paused
     * time is not counted.
     */
    public void pauseBreeding() {
        if (!this.breedingStarted) {
            return;
        }
        this.breedingStarted = false;
        this.lastBreedingUpdateMillis = 0L;
        markUpdated();
    }

    /**
     * Returns early when there is nothing to reset, which avoids a redundant block update.
     */
    public void stopBreeding() {
        if (!this.breedingStarted && this.breedingTicks == 0 && this.hourglassesUsed == 0) {
            return;
        }

        this.breedingStarted = false;
        this.lastBreedingUpdateMillis = 0L;
        this.breedingTicks = 0;
        this.hourglassesUsed = 0;
        markUpdated();
    }

    /**
     * Applies a single-item copy, so the caller's stack is never changed here, and an empty stack
     * clears the held item. Returns false when the slot is empty or when setHeldItem rejects the
     * item. Slots other than 0 and 1 throw through getParent.
     */
    public boolean setParentHeldItem(int slot, ItemStack heldItem) {
        var parent = this.getParent(slot);
        if (parent == null) {
            return false;
        }

        ItemStack stackToApply = heldItem.isEmpty() ? ItemStack.EMPTY : heldItem.copy();
        if (!stackToApply.isEmpty()) {
            stackToApply.setCount(1);
        }

        if (!parent.pokemon().setHeldItem(stackToApply)) {
            return false;
        }

        this.markUpdated();
        return true;
    }

    /**
     * No upper limit is kept here. The bonus is limited only through the cap in
     * getEffectiveBreedingTicks.
     */
    public void incrementHourglassesUsed() {
        this.hourglassesUsed++;
        this.markUpdated();
    }

    /**
     * Stores a copy of the Pokémon and a new StoragePosition holding the same box and order.
     * Because the context is then cleared, placing a parent discards any egg and progress.
     */
    public void setParent(int slot, Pokemon pokemon, @Nullable StoragePosition sourcePosition) {
        RanchPokemonSlot ranchSlot = new RanchPokemonSlot(
                PixelBlockRanchPokemonState.copyPreservingAbility(pokemon),
                sourcePosition == null ? null : new StoragePosition(sourcePosition.box, sourcePosition.order)
        );
        if (slot == 0) {
            this.parentOne = ranchSlot;
        } else if (slot == 1) {
            this.parentTwo = ranchSlot;
        } else {
            throw new IllegalArgumentException("Invalid ranch parent slot: " + slot);
        }
        this.clearBreedingContext();
    }

    /**
     * The context is cleared only when a Pokémon was actually removed, so emptying an empty slot
     * leaves progress as it was and sends no update.
     */
    @Nullable
    public RanchPokemonSlot removeParent(int slot) {
        RanchPokemonSlot removed;
        if (slot == 0) {
            removed = this.parentOne;
            this.parentOne = null;
        } else if (slot == 1) {
            removed = this.parentTwo;
            this.parentTwo = null;
        } else {
            throw new IllegalArgumentException("Invalid ranch parent slot: " + slot);
        }

        if (removed != null) {
            this.clearBreedingContext();
        }

        return removed;
    }

    /**
     * Empties both slots and the breeding context but keeps the owner.
     */
    public void clearRanch() {
        this.parentOne = null;
        this.parentTwo = null;
        this.clearBreedingContext();
    }

    /**
     * Resets every breeding field, including the egg and duration. Owner, parents and the
     * in-memory refresh game time are left untouched.
     */
    public void clearBreedingContext() {
        this.egg = null;
        this.breedingTicks = 0;
        this.breedingDurationTicks = 0;
        this.breedingStarted = false;
        this.lastBreedingUpdateMillis = 0L;
        this.breedingAllowed = false;
        this.pairStrength = LegacyBreedingStrength.NONE;
        this.environmentScoreOne = 0;
        this.environmentScoreTwo = 0;
        this.environmentStrengthHalfStepsOne = 0;
        this.environmentStrengthHalfStepsTwo = 0;
        this.hourglassesUsed = 0;
        markUpdated();
    }

    /**
     * Reconciles the block's EGG property with the loaded egg, since the stored block state and
     * the stored entity data could disagree.
     */
    @Override
    public void onLoad() {
        super.onLoad();
        this.syncVisualState();
    }

    /**
     * Marks the entity dirty and pushes state to clients. Tick-only changes use setChanged
     * directly to avoid this block update.
     */
    private void markUpdated() {
        super.setChanged();
        this.syncVisualState();
    }

    /**
     * Runs only on a server level. It skips blocks whose state lacks the EGG property, changes the
     * block state only when the flag actually differs, and always calls sendBlockUpdated so
     * clients refetch the entity data even when the state is unchanged.
     */
    private void syncVisualState() {
        Level level = this.getLevel();
        if (level == null || level.isClientSide()) {
            return;
        }

        BlockState blockState = this.getBlockState();
        if (!blockState.hasProperty(PixelBlockRanchBlock.EGG)) {
            return;
        }

        BlockState visualState = blockState.setValue(PixelBlockRanchBlock.EGG, this.egg != null);
        if (visualState != blockState) {
            level.setBlock(this.getBlockPos(), visualState, Block.UPDATE_ALL);
        }

        level.sendBlockUpdated(this.getBlockPos(), blockState, visualState, Block.UPDATE_ALL);
    }

    /**
     * Writes the full saveAdditional output, so clients receive owner, parents, egg and context in
     * the initial chunk data.
     */
    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        CompoundTag tag = super.getUpdateTag(registries);
        this.saveAdditional(tag, registries);
        return tag;
    }

    /**
     * The packet is built by ClientboundBlockEntityDataPacket.create, which reads this entity's
     * getUpdateTag.
     */
    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    /**
     * For example, an ordinal of 99 or -1 returns NONE rather than throwing
     * ArrayIndexOutOfBoundsException.
     */
    private static LegacyBreedingStrength strengthFromOrdinal(int ordinal) {
        LegacyBreedingStrength[] values = LegacyBreedingStrength.values();
        if (ordinal < 0 || ordinal >= values.length) {
            return LegacyBreedingStrength.NONE;
        }
        return values[ordinal];
    }
}
