/*
 * Scores how well the ground around a ranch suits a Pokémon's types, and turns that score into a
 * breeding strength. evaluateProfile resolves one surface block per column in the 9x9 square
 * around the ranch, skipping the centre, through resolveOverlayBlock and getTopBlock. It scores
 * each block with the per-type tables and averages across the Pokémon's types in half points, then
 * sums the blocks. The public wrappers each read one part of the resulting EnvironmentProfile. The
 * findMatching methods run the same scoring over the whole block registry to list the blocks that
 * help a type or a Pokémon. The class holds no mutable state.
 */
package br.com.solviren.pixelblockranch.ranch;

import br.com.solviren.pixelblockranch.breeding.LegacyBreedingStrength;

import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;
import com.pixelmonmod.pixelmon.api.pokemon.species.Stats;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public final class PixelBlockRanchEnvironmentEvaluator {
    /**
     * Half-width of the scanned square: offsets run from -4 to 4 on X and Z, giving 81 columns,
     * and skipping the centre leaves at most 80 scored blocks.
     */
    public static final int ENVIRONMENT_RADIUS = 4;

    /**
     * Names are in the same lowercase form that scoreBlock switches on, and each has its own case
     * there. The list from List.of is unmodifiable, so supportedTypes can return it directly.
     */
    private static final List<String> SUPPORTED_TYPES = List.of(
            "bug", "dark", "dragon", "electric", "fairy", "fighting", "fire", "flying",
            "ghost", "grass", "ground", "ice", "normal", "poison", "psychic", "rock",
            "steel", "water"
    );

    private PixelBlockRanchEnvironmentEvaluator() {
    }

    /**
     * Returns only the strength part of the profile; the satisfaction total is discarded.
     */
    public static LegacyBreedingStrength evaluate(Pokemon leader, Level level, BlockPos pos) {
        return evaluateProfile(leader, level, pos).cappedStrength();
    }

    /**
     * Satisfaction is in whole points, taken from half points by truncating division, so an odd
     * total loses its last half point.
     */
    public static int evaluateScore(Pokemon leader, Level level, BlockPos pos) {
        return evaluateProfile(leader, level, pos).satisfaction();
    }

    public static int evaluateStrengthHalfSteps(Pokemon leader, Level level, BlockPos pos) {
        return evaluateProfile(leader, level, pos).strengthHalfSteps();
    }

    /**
     * Every early return yields the shared EMPTY profile (0, 0). A missing leader, level or
     * position, a typeless form, a scan that found no solid blocks, and types that normalize to
     * nothing all look the same to callers.
     */
    public static EnvironmentProfile evaluateProfile(Pokemon leader, Level level, BlockPos pos) {
        if (leader == null || level == null || pos == null) {
            return EnvironmentProfile.EMPTY;
        }

        Stats form = leader.getForm();
        if (form == null || form.getTypes().isEmpty()) {
            return EnvironmentProfile.EMPTY;
        }

        var blocks = collectBlocks(level, pos);
        if (blocks.isEmpty()) {
            return EnvironmentProfile.EMPTY;
        }

        // Type names are normalized only after the block scan. Names that normalize to blank are
        // dropped, but unrecognized non-blank names stay and count toward each block's average.
        List<String> userTypes = normalizeTypeNames(form);
        if (userTypes.isEmpty()) {
            return EnvironmentProfile.EMPTY;
        }

        // Half points are summed before any halving so that per-block .5 values from dual types
        // are not lost. Example: a Grass-only leader over 80 grass blocks gets 2 half points each,
        // 160 in all, which gives satisfaction 80 and 160 / 70 = 2 half steps.
        int totalSatisfactionHalfPoints = 0;
        for (Block block : blocks) {
            totalSatisfactionHalfPoints += scoreBlockHalfPoints(userTypes, block);
        }

        return new EnvironmentProfile(
                totalSatisfactionHalfPoints / 2,
                strengthHalfStepsFromSatisfactionHalfPoints(totalSatisfactionHalfPoints)
        );
    }

    /**
     * Converts a whole-point score; the strength returned depends on how fromHalfSteps maps the
     * half-step count.
     */
    public static LegacyBreedingStrength fromScore(int score) {
        return LegacyBreedingStrength.fromHalfSteps(strengthHalfStepsFromSatisfaction(score));
    }

    /**
     * Every 35 points is one half step, with negatives clamped to 0: 34 gives 0, 35 gives 1 and
     * 105 gives 3.
     */
    public static int strengthHalfStepsFromSatisfaction(int score) {
        return Math.max(0, score) / 35;
    }

    /**
     * Same rate as strengthHalfStepsFromSatisfaction, but counted in half points (70 per half
     * step), so an odd total is not rounded away first: 139 half points give 1 half step.
     */
    private static int strengthHalfStepsFromSatisfactionHalfPoints(int scoreHalfPoints) {
        return Math.max(0, scoreHalfPoints) / 70;
    }

    /**
     * Truncates to whole points, so a dual-type average of 1 half point reports 0.
     */
    public static int scoreBlockForPokemon(@Nullable Pokemon pokemon, Block block) {
        return scoreBlockHalfPointsForPokemon(pokemon, block) / 2;
    }

    /**
     * Returns 0 for a null Pokémon or a typeless form, and otherwise the average over its
     * normalized types. Example: Fire/Flying on a grass block scores fire 0 plus flying 1, so 1 *
     * 2 / 2 = 1 half point.
     */
    public static int scoreBlockHalfPointsForPokemon(@Nullable Pokemon pokemon, Block block) {
        if (pokemon == null) {
            return 0;
        }

        Stats form = pokemon.getForm();
        if (form == null || form.getTypes().isEmpty()) {
            return 0;
        }

        return scoreBlockHalfPoints(normalizeTypeNames(form), block);
    }

    /**
     * Scores a single type with no averaging; a name that matches no case in scoreBlock scores 0.
     */
    public static int scoreBlockForType(String typeName, Block block) {
        if (typeName == null || typeName.isBlank()) {
            return 0;
        }

        return scoreBlock(typeName.toLowerCase(Locale.ROOT), block);
    }

    /**
     * The result is always even, since a single type's score is a whole number of points.
     */
    public static int scoreBlockHalfPointsForType(String typeName, Block block) {
        return scoreBlockForType(typeName, block) * 2;
    }

    public static List<String> supportedTypes() {
        return SUPPORTED_TYPES;
    }

    /**
     * Builds an entry for every registered block, keeps those with a positive score and returns
     * the best first. Each call walks the whole block registry.
     */
    public static List<EnvironmentBlockEntry> findMatchingBlocksForType(String typeName, int limit) {
        if (typeName == null || typeName.isBlank() || limit <= 0) {
            return List.of();
        }

        String normalizedType = typeName.toLowerCase(Locale.ROOT);
        return BuiltInRegistries.BLOCK.stream()
                .map(block -> new EnvironmentBlockEntry(
                        block.getName(),
                        BuiltInRegistries.BLOCK.getKey(block).toString(),
                        scoreBlockHalfPointsForType(normalizedType, block)
                ))
                .filter(entry -> entry.halfPoints() > 0)
                .sorted(PixelBlockRanchEnvironmentEvaluator::compareEnvironmentBlockEntries)
                .limit(limit)
                .toList();
    }

    public static List<EnvironmentBlockEntry> findMatchingBlocksForPokemon(@Nullable Pokemon pokemon, int limit) {
        if (pokemon == null || limit <= 0) {
            return List.of();
        }

        // A Pokémon whose form has no types scores 0 everywhere and yields an empty list.
        return BuiltInRegistries.BLOCK.stream()
                .map(block -> new EnvironmentBlockEntry(
                        block.getName(),
                        BuiltInRegistries.BLOCK.getKey(block).toString(),
                        scoreBlockHalfPointsForPokemon(pokemon, block)
                ))
                .filter(entry -> entry.halfPoints() > 0)
                .sorted(PixelBlockRanchEnvironmentEvaluator::compareEnvironmentBlockEntries)
                .limit(limit)
                .toList();
    }

    /**
     * Orders by half points descending, because right is compared with left. Ties are broken by
     * display name ignoring case, so blocks with equal scores list alphabetically.
     */
    public static int compareEnvironmentBlockEntries(EnvironmentBlockEntry left, EnvironmentBlockEntry right) {
        int pointsCompare = Integer.compare(right.halfPoints(), left.halfPoints());
        if (pointsCompare != 0) {
            return pointsCompare;
        }
        return left.name().getString().compareToIgnoreCase(right.name().getString());
    }

    /**
     * Walks the same columns as collectBlocks but returns positions instead of blocks, so an
     * overlay marks exactly the cells that feed the score.
     */
    public static List<BlockPos> collectOverlayBlocks(Level level, BlockPos pos) {
        List<BlockPos> visible = new ArrayList<>();
        for (int x = -ENVIRONMENT_RADIUS; x <= ENVIRONMENT_RADIUS; x++) {
            for (int z = -ENVIRONMENT_RADIUS; z <= ENVIRONMENT_RADIUS; z++) {
                if (x == 0 && z == 0) {
                    continue;
                }

                BlockPos target = resolveOverlayBlock(level, pos, x, z);
                if (target != null) {
                    visible.add(target);
                }
            }
        }
        return visible;
    }

    /**
     * Offsets apply to X and Z only. Returns null when the column has no solid block above the
     * minimum build height.
     */
    public static @Nullable BlockPos resolveOverlayBlock(Level level, BlockPos pos, int offsetX, int offsetZ) {
        if (level == null || pos == null) {
            return null;
        }

        // Scan downward from three blocks above the ranch to find the visible surface block in this column.
        BlockPos top = getTopBlock(level, new BlockPos(pos.getX() + offsetX, pos.getY() + 3, pos.getZ() + offsetZ));
        // getTopBlock stops on the cell whose lower neighbour is solid, which is usually the air
        // cell above the surface, so step down one. If the start cell three above pos is itself
        // solid, it is used as it stands, so no block higher than that is ever chosen.
        BlockPos renderPos = level.getBlockState(top).isAir() ? top.below() : top;
        // When the scan runs out below the world, top ends one under the minimum height, so this
        // rejects a column that was air all the way down. It also rejects a surface block sitting
        // exactly at the minimum height.
        if (renderPos.getY() <= level.getMinBuildHeight()) {
            return null;
        }
        if (level.getBlockState(renderPos).isAir()) {
            return null;
        }
        return renderPos;
    }

    /**
     * Each column contributes at most one block, so repeats are counted: a floor of one block type
     * is scored for that block up to 80 times.
     */
    private static List<Block> collectBlocks(Level level, BlockPos pos) {
        List<Block> blocks = new ArrayList<>();
        for (int x = -ENVIRONMENT_RADIUS; x <= ENVIRONMENT_RADIUS; x++) {
            for (int z = -ENVIRONMENT_RADIUS; z <= ENVIRONMENT_RADIUS; z++) {
                if (x == 0 && z == 0) {
                    continue;
                }

                BlockPos target = resolveOverlayBlock(level, pos, x, z);
                if (target == null) {
                    continue;
                }
                BlockState state = level.getBlockState(target);
                if (!state.isAir()) {
                    blocks.add(state.getBlock());
                }
            }
        }
        return blocks;
    }

    // Moves down until the block beneath the cursor is not air.
    private static BlockPos getTopBlock(Level level, BlockPos target) {
        // The mutable cursor avoids allocating a position per step, and immutable() copies it
        // before it is returned.
        BlockPos.MutableBlockPos cursor = target.mutable();
        // Stops once the cursor passes below the minimum build height and returns that
        // out-of-range position, which resolveOverlayBlock then rejects.
        while (cursor.getY() >= level.getMinBuildHeight()) {
            BlockState state = level.getBlockState(cursor.below());
            if (!state.isAir()) {
                return cursor.immutable();
            }
            cursor.move(0, -1, 0);
        }
        return cursor.immutable();
    }

    private static int scoreBlock(String type, Block block) {
        // Air is excluded before the type switch, so no table has to list it.
        if (block == Blocks.AIR) {
            return 0;
        }

        // Each per-type table checks its tiers from lowest to highest value and returns at the
        // first match. A block listed in two tiers therefore gets the earlier, lower value. Scores
        // range from 0 to 4.
        return switch (type) {
            case "bug" -> scoreBug(block);
            case "dark" -> scoreDark(block);
            case "dragon" -> scoreDragon(block);
            case "electric" -> scoreElectric(block);
            case "fighting" -> scoreFighting(block);
            case "fire" -> scoreFire(block);
            case "flying" -> scoreFlying(block);
            case "ghost" -> scoreGhost(block);
            case "grass" -> scoreGrass(block);
            case "ground" -> scoreGround(block);
            case "ice" -> scoreIce(block);
            case "normal" -> scoreNormal(block);
            case "poison" -> scorePoison(block);
            case "psychic" -> scorePsychic(block);
            case "rock" -> scoreRock(block);
            case "steel" -> scoreSteel(block);
            case "water" -> scoreWater(block);
            case "fairy" -> scoreFairy(block);
            // Unknown names score 0 here, yet scoreBlockHalfPoints still counts them in its
            // divisor, which halves a dual-type average.
            default -> 0;
        };
    }

    // Averages the score over all types, expressed in half points.
    private static int scoreBlockHalfPoints(List<String> userTypes, Block block) {
        if (userTypes.isEmpty()) {
            return 0;
        }

        int total = 0;
        for (String type : userTypes) {
            total += scoreBlock(type, block);
        }

        // Multiplying before dividing keeps one half point of precision: scores 3 and 0 give 6 / 2
        // = 3 half points (1.5 points). Any finer remainder is truncated.
        return total * 2 / userTypes.size();
    }

    private static List<String> normalizeTypeNames(Stats form) {
        List<String> names = new ArrayList<>();
        // Each element is handled as Object, so normalizeTypeName decides by its runtime class
        // whether it is a holder, key, location or text.
        for (Object holderLike : form.getTypes()) {
            String name = normalizeTypeName(holderLike);
            if (!name.isBlank()) {
                names.add(name);
            }
        }
        return names;
    }

    private static int scoreBug(Block block) {
        if (isAny(block, Blocks.GRASS_BLOCK, Blocks.MOSS_BLOCK)) return 1;
        if (isTagged(block, BlockTags.LOGS) || isTagged(block, BlockTags.LEAVES)) return 1;
        if (isTagged(block, BlockTags.FLOWERS)) return 2;
        if (isAny(block, Blocks.BROWN_MUSHROOM_BLOCK)) return 2;
        if (isAny(block,
                Blocks.RED_MUSHROOM_BLOCK,
                Blocks.FLOWER_POT,
                Blocks.POTTED_BROWN_MUSHROOM,
                Blocks.POTTED_RED_MUSHROOM,
                Blocks.SLIME_BLOCK
        )) return 3;
        return 0;
    }

    private static int scoreDark(Block block) {
        if (isAny(block, Blocks.SAND)) return 1;
        if (isAny(block,
                Blocks.SOUL_SAND,
                Blocks.SOUL_SOIL,
                Blocks.COBWEB,
                Blocks.OBSIDIAN,
                Blocks.CRYING_OBSIDIAN,
                Blocks.NETHER_BRICKS
        )) return 2;
        if (isAny(block, Blocks.COAL_BLOCK)) return 3;
        // Any of the fourteen head and skull blocks in isSkull, floor or wall variant, gets the
        // top value 4.
        if (isSkull(block)) return 4;
        return 0;
    }

    private static int scoreDragon(Block block) {
        if (isAny(block, Blocks.STONE)) return 1;
        if (isAny(block, Blocks.GLOWSTONE, Blocks.GOLD_BLOCK)) return 2;
        if (isAny(block,
                Blocks.END_STONE,
                Blocks.DIAMOND_BLOCK,
                Blocks.EMERALD_BLOCK,
                Blocks.ENCHANTING_TABLE
        )) return 3;
        if (isAny(block, Blocks.DRAGON_EGG)) return 4;
        return 0;
    }

    private static int scoreElectric(Block block) {
        if (isAny(block, Blocks.REDSTONE_LAMP, Blocks.RAIL)) return 1;
        if (isAny(block,
                Blocks.REDSTONE_BLOCK,
                Blocks.ACTIVATOR_RAIL,
                Blocks.REDSTONE_ORE,
                Blocks.DEEPSLATE_REDSTONE_ORE
        )) return 2;
        // This is a substring match on the registry path, so any block whose path contains "pc"
        // scores 3 here.
        if (isPixelmon(block, "pc")) return 3;
        return 0;
    }

    private static int scoreFighting(Block block) {
        if (isAny(block, Blocks.GRAVEL)) return 1;
        if (isAny(block,
                Blocks.ANVIL,
                Blocks.CHIPPED_ANVIL,
                Blocks.DAMAGED_ANVIL,
                Blocks.BRICKS,
                Blocks.BRICK_STAIRS
        ) || isPixelmon(block, "anvil") || isPixelmon(block, "temple_brick") || isPixelmon(block, "temple_brick_stairs")) return 2;
        if (isAny(block, Blocks.STONE_BRICKS, Blocks.CRACKED_STONE_BRICKS, Blocks.MOSSY_STONE_BRICKS)) return 3;
        return 0;
    }

    private static int scoreFire(Block block) {
        if (isAny(block, Blocks.STONE)) return 1;
        if (isTagged(block, BlockTags.LOGS)) return 1;
        if (isAny(block, Blocks.NETHERRACK, Blocks.LAVA, Blocks.TORCH, Blocks.WALL_TORCH)) return 2;
        if (isAny(block, Blocks.FIRE, Blocks.SOUL_FIRE)) return 3;
        return 0;
    }

    private static int scoreFlying(Block block) {
        if (isAny(block, Blocks.GRASS_BLOCK)) return 1;
        if (isAny(block, Blocks.JUKEBOX, Blocks.NOTE_BLOCK, Blocks.GLASS, Blocks.GLASS_PANE)
                || pathContains(block, "glass") || pathContains(block, "pane")) return 2;
        if (isAny(block, Blocks.DISPENSER, Blocks.BEACON)) return 3;
        return 0;
    }

    private static int scoreGhost(Block block) {
        if (isAny(block, Blocks.MOSSY_COBBLESTONE)) return 1;
        if (isAny(block, Blocks.COBWEB, Blocks.MYCELIUM)) return 2;
        if (isTagged(block, BlockTags.BEDS)) return 2;
        if (isTagged(block, BlockTags.WOOL_CARPETS)
                || isAny(block, Blocks.EMERALD_BLOCK, Blocks.BOOKSHELF, Blocks.JUKEBOX, Blocks.IRON_BARS)
                || isSkull(block)) return 3;
        return 0;
    }

    private static int scoreGrass(Block block) {
        if (isAny(block, Blocks.GRASS_BLOCK, Blocks.SHORT_GRASS, Blocks.TALL_GRASS)) return 1;
        if (isAny(block,
                Blocks.PUMPKIN_STEM,
                Blocks.ATTACHED_PUMPKIN_STEM,
                Blocks.MELON_STEM,
                Blocks.ATTACHED_MELON_STEM
        ) || isPixelmon(block, "mossy_rock")) return 2;
        if (isAny(block,
                Blocks.WHEAT,
                Blocks.CARROTS,
                Blocks.MELON,
                Blocks.PUMPKIN,
                Blocks.JACK_O_LANTERN,
                Blocks.HAY_BLOCK
        )) return 3;
        return 0;
    }

    private static int scoreGround(Block block) {
        if (isAny(block, Blocks.SAND, Blocks.SOUL_SAND, Blocks.SOUL_SOIL)) return 1;
        // Tagged terracotta already stops at 2 here. The tier-3 path test below only scores blocks
        // whose path contains "terracotta" but that are outside this tag.
        if (isAny(block, Blocks.CACTUS, Blocks.SANDSTONE, Blocks.CLAY, Blocks.TERRACOTTA, Blocks.RED_SANDSTONE)
                || isTagged(block, BlockTags.TERRACOTTA)) return 2;
        if (pathContains(block, "terracotta")) return 3;
        if (isAny(block, Blocks.BEDROCK)) return 4;
        return 0;
    }

    private static int scoreIce(Block block) {
        if (isAny(block, Blocks.SNOW, Blocks.SNOW_BLOCK)) return 1;
        if (isAny(block, Blocks.ICE) || isPixelmon(block, "icy_rock")) return 2;
        if (isAny(block, Blocks.PACKED_ICE, Blocks.PRISMARINE)) return 3;
        return 0;
    }

    private static int scoreNormal(Block block) {
        if (isAny(block, Blocks.CRAFTING_TABLE, Blocks.DIRT, Blocks.GRASS_BLOCK, Blocks.STONE)) return 1;
        if (isTagged(block, BlockTags.WOOL) || isTagged(block, BlockTags.FENCES)) return 2;
        if (isAny(block, Blocks.CAKE)) return 3;
        return 0;
    }

    private static int scorePoison(Block block) {
        if (isAny(block, Blocks.GRASS_BLOCK, Blocks.BROWN_MUSHROOM)) return 1;
        if (isAny(block,
                Blocks.SPONGE,
                Blocks.RED_MUSHROOM,
                Blocks.COBWEB,
                Blocks.MYCELIUM,
                Blocks.BROWN_MUSHROOM_BLOCK
        )) return 2;
        if (isAny(block, Blocks.RED_MUSHROOM_BLOCK, Blocks.BREWING_STAND)) return 3;
        return 0;
    }

    private static int scorePsychic(Block block) {
        if (isTagged(block, BlockTags.WOOL_CARPETS)) return 1;
        if (isTagged(block, BlockTags.SIGNS) || isAny(block, Blocks.BOOKSHELF)) return 2;
        if (isAny(block,
                Blocks.QUARTZ_BLOCK,
                Blocks.EMERALD_BLOCK,
                Blocks.DIAMOND_BLOCK,
                Blocks.ENCHANTING_TABLE
        )) return 3;
        return 0;
    }

    private static int scoreRock(Block block) {
        if (isAny(block, Blocks.STONE, Blocks.COBBLESTONE)) return 1;
        if (isAny(block, Blocks.FURNACE, Blocks.TORCH, Blocks.WALL_TORCH) || isPixelmon(block, "fossil")) return 2;
        if (isAny(block, Blocks.BEDROCK, Blocks.COAL_BLOCK, Blocks.END_STONE)) return 3;
        return 0;
    }

    private static int scoreSteel(Block block) {
        if (isAny(block, Blocks.STONE, Blocks.RAIL, Blocks.MOVING_PISTON)) return 1;
        if (isAny(block,
                Blocks.IRON_BARS,
                Blocks.IRON_DOOR,
                Blocks.DETECTOR_RAIL,
                Blocks.PISTON,
                Blocks.PISTON_HEAD,
                Blocks.STICKY_PISTON
        )) return 2;
        if (isAny(block, Blocks.IRON_BLOCK, Blocks.GOLD_BLOCK)) return 3;
        return 0;
    }

    private static int scoreWater(Block block) {
        if (isAny(block, Blocks.WATER, Blocks.BUBBLE_COLUMN)) return 1;
        if (isAny(block, Blocks.SUGAR_CANE, Blocks.SPONGE) || isPixelmon(block, "water_stone_ore")) return 2;
        if (isAny(block, Blocks.LILY_PAD, Blocks.SEA_LANTERN)) return 3;
        return 0;
    }

    private static int scoreFairy(Block block) {
        if (isTagged(block, BlockTags.WOOL_CARPETS)) return 1;
        if (isAny(block, Blocks.GLOWSTONE) || isTagged(block, BlockTags.WOOL)) return 2;
        if (isAny(block, Blocks.CAKE)) return 3;
        return 0;
    }

    private static boolean isTagged(Block block, TagKey<Block> tag) {
        // Tag membership is checked through the block's registry holder. Block tags come from
        // loaded data, so results can change with data packs.
        return BuiltInRegistries.BLOCK.wrapAsHolder(block).is(tag);
    }

    private static boolean isPixelmon(Block block, String path) {
        // Matches a substring of the path in any namespace.
        return pathContains(block, path);
    }

    private static boolean pathContains(Block block, String value) {
        // Paths are lowercased first, so the test ignores case; the namespace is not part of the
        // path and is never matched.
        return registryPath(block).contains(value);
    }

    private static String registryPath(Block block) {
        return BuiltInRegistries.BLOCK.getKey(block).getPath().toLowerCase(Locale.ROOT);
    }

    private static boolean isSkull(Block block) {
        return isAny(block,
                Blocks.SKELETON_SKULL,
                Blocks.SKELETON_WALL_SKULL,
                Blocks.WITHER_SKELETON_SKULL,
                Blocks.WITHER_SKELETON_WALL_SKULL,
                Blocks.ZOMBIE_HEAD,
                Blocks.ZOMBIE_WALL_HEAD,
                Blocks.CREEPER_HEAD,
                Blocks.CREEPER_WALL_HEAD,
                Blocks.DRAGON_HEAD,
                Blocks.DRAGON_WALL_HEAD,
                Blocks.PIGLIN_HEAD,
                Blocks.PIGLIN_WALL_HEAD,
                Blocks.PLAYER_HEAD,
                Blocks.PLAYER_WALL_HEAD
        );
    }

    private static boolean isAny(Block block, Block... expected) {
        for (Block candidate : expected) {
            // Reference comparison works because each registered block is a single shared
            // instance.
            if (block == candidate) {
                return true;
            }
        }
        return false;
    }

    // Reduces a type holder, key or string to its bare lowercase type name.
    private static String normalizeTypeName(Object holderLike) {
        // A blank result makes normalizeTypeNames drop the entry.
        if (holderLike == null) {
            return "";
        }

        // A holder with a registry key yields that key's path. A keyless holder falls through, and
        // since a Holder is none of the types extractPath accepts, it ends up blank.
        if (holderLike instanceof Holder<?> holder) {
            String name = extractPath(holder.unwrapKey().orElse(null));
            if (!name.isBlank()) {
                return name;
            }
        }

        String raw = extractPath(holderLike);
        if (raw.isBlank()) {
            return "";
        }

        // Keeps only the text after the last slash and then after the last colon, so
        // "pixelmon:fire" becomes "fire". A trailing separator is left in place, since nothing
        // follows it.
        int slash = raw.lastIndexOf('/');
        if (slash >= 0 && slash + 1 < raw.length()) {
            raw = raw.substring(slash + 1);
        }

        int colon = raw.lastIndexOf(':');
        if (colon >= 0 && colon + 1 < raw.length()) {
            raw = raw.substring(colon + 1);
        }

        // Closing brackets are removed anywhere in the name before trimming, so "water]" becomes
        // "water". The result must match a scoreBlock case exactly to score.
        return raw.replace("}", "")
                .replace("]", "")
                .replace(")", "")
                .trim();
    }

    /**
     * Returns the lowercased path for keys and locations, the whole lowercased text for character
     * sequences, and blank for anything else.
     */
    private static String extractPath(Object value) {
        if (value == null) {
            return "";
        }
        if (value instanceof ResourceKey<?> resourceKey) {
            return resourceKey.location().getPath().toLowerCase(Locale.ROOT);
        }
        if (value instanceof ResourceLocation resourceLocation) {
            return resourceLocation.getPath().toLowerCase(Locale.ROOT);
        }
        if (value instanceof CharSequence charSequence) {
            return charSequence.toString().toLowerCase(Locale.ROOT);
        }
        return "";
    }

    /**
     * satisfaction is in whole points. strengthHalfSteps is stored uncapped, and only
     * cappedStrengthHalfSteps clamps it, to at most 4.
     */
    public record EnvironmentProfile(int satisfaction, int strengthHalfSteps) {
        private static final EnvironmentProfile EMPTY = new EnvironmentProfile(0, 0);

        /**
         * Passes the uncapped half-step count, so any limit comes from fromHalfSteps.
         */
        public LegacyBreedingStrength cappedStrength() {
            return LegacyBreedingStrength.fromHalfSteps(strengthHalfSteps);
        }

        public int cappedStrengthHalfSteps() {
            return Math.min(4, strengthHalfSteps);
        }
    }

    public record EnvironmentBlockEntry(Component name, String blockId, int halfPoints) {
        public String pointsLabel() {
            return formatHalfPoints(halfPoints);
        }
    }

    /**
     * Negative input shows as "0" and odd values gain ".5", so 5 gives "2.5" and 4 gives "2".
     */
    public static String formatHalfPoints(int halfPoints) {
        int safeHalfPoints = Math.max(0, halfPoints);
        if (safeHalfPoints % 2 == 0) {
            return Integer.toString(safeHalfPoints / 2);
        }
        return (safeHalfPoints / 2) + ".5";
    }
}
