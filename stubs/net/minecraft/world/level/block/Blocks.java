// Stand-in for Minecraft's Blocks: every block the mod names, registered under its vanilla id, plus
// one tagged block of each kind the mod asks about (oak log, oak leaves, dandelion, white wool,
// white carpet, oak fence, oak sign, red bed, white terracotta) and white glazed terracotta, whose
// path holds "terracotta" outside the tag.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class Blocks {
    public static final Block ACTIVATOR_RAIL = register("activator_rail");
    public static final Block AIR = register("air");
    public static final Block ANVIL = register("anvil");
    public static final Block ATTACHED_MELON_STEM = register("attached_melon_stem");
    public static final Block ATTACHED_PUMPKIN_STEM = register("attached_pumpkin_stem");
    public static final Block BEACON = register("beacon");
    public static final Block BEDROCK = register("bedrock");
    public static final Block BOOKSHELF = register("bookshelf");
    public static final Block BREWING_STAND = register("brewing_stand");
    public static final Block BRICKS = register("bricks");
    public static final Block BRICK_STAIRS = register("brick_stairs");
    public static final Block BROWN_MUSHROOM = register("brown_mushroom");
    public static final Block BROWN_MUSHROOM_BLOCK = register("brown_mushroom_block");
    public static final Block BUBBLE_COLUMN = register("bubble_column");
    public static final Block CACTUS = register("cactus");
    public static final Block CAKE = register("cake");
    public static final Block CARROTS = register("carrots");
    public static final Block CHIPPED_ANVIL = register("chipped_anvil");
    public static final Block CLAY = register("clay");
    public static final Block COAL_BLOCK = register("coal_block");
    public static final Block COBBLESTONE = register("cobblestone");
    public static final Block COBWEB = register("cobweb");
    public static final Block CRACKED_STONE_BRICKS = register("cracked_stone_bricks");
    public static final Block CRAFTING_TABLE = register("crafting_table");
    public static final Block CREEPER_HEAD = register("creeper_head");
    public static final Block CREEPER_WALL_HEAD = register("creeper_wall_head");
    public static final Block CRYING_OBSIDIAN = register("crying_obsidian");
    public static final Block DAMAGED_ANVIL = register("damaged_anvil");
    public static final Block DEEPSLATE_REDSTONE_ORE = register("deepslate_redstone_ore");
    public static final Block DETECTOR_RAIL = register("detector_rail");
    public static final Block DIAMOND_BLOCK = register("diamond_block");
    public static final Block DIRT = register("dirt");
    public static final Block DISPENSER = register("dispenser");
    public static final Block DRAGON_EGG = register("dragon_egg");
    public static final Block DRAGON_HEAD = register("dragon_head");
    public static final Block DRAGON_WALL_HEAD = register("dragon_wall_head");
    public static final Block EMERALD_BLOCK = register("emerald_block");
    public static final Block ENCHANTING_TABLE = register("enchanting_table");
    public static final Block END_STONE = register("end_stone");
    public static final Block FIRE = register("fire");
    public static final Block FLOWER_POT = register("flower_pot");
    public static final Block FURNACE = register("furnace");
    public static final Block GLASS = register("glass");
    public static final Block GLASS_PANE = register("glass_pane");
    public static final Block GLOWSTONE = register("glowstone");
    public static final Block GOLD_BLOCK = register("gold_block");
    public static final Block GRASS_BLOCK = register("grass_block");
    public static final Block GRAVEL = register("gravel");
    public static final Block HAY_BLOCK = register("hay_block");
    public static final Block ICE = register("ice");
    public static final Block IRON_BARS = register("iron_bars");
    public static final Block IRON_BLOCK = register("iron_block");
    public static final Block IRON_DOOR = register("iron_door");
    public static final Block JACK_O_LANTERN = register("jack_o_lantern");
    public static final Block JUKEBOX = register("jukebox");
    public static final Block LAVA = register("lava");
    public static final Block LILY_PAD = register("lily_pad");
    public static final Block MELON = register("melon");
    public static final Block MELON_STEM = register("melon_stem");
    public static final Block MOSSY_COBBLESTONE = register("mossy_cobblestone");
    public static final Block MOSSY_STONE_BRICKS = register("mossy_stone_bricks");
    public static final Block MOSS_BLOCK = register("moss_block");
    public static final Block MOVING_PISTON = register("moving_piston");
    public static final Block MYCELIUM = register("mycelium");
    public static final Block NETHERRACK = register("netherrack");
    public static final Block NETHER_BRICKS = register("nether_bricks");
    public static final Block NOTE_BLOCK = register("note_block");
    public static final Block OBSIDIAN = register("obsidian");
    public static final Block PACKED_ICE = register("packed_ice");
    public static final Block PIGLIN_HEAD = register("piglin_head");
    public static final Block PIGLIN_WALL_HEAD = register("piglin_wall_head");
    public static final Block PISTON = register("piston");
    public static final Block PISTON_HEAD = register("piston_head");
    public static final Block PLAYER_HEAD = register("player_head");
    public static final Block PLAYER_WALL_HEAD = register("player_wall_head");
    public static final Block POTTED_BROWN_MUSHROOM = register("potted_brown_mushroom");
    public static final Block POTTED_RED_MUSHROOM = register("potted_red_mushroom");
    public static final Block PRISMARINE = register("prismarine");
    public static final Block PUMPKIN = register("pumpkin");
    public static final Block PUMPKIN_STEM = register("pumpkin_stem");
    public static final Block QUARTZ_BLOCK = register("quartz_block");
    public static final Block RAIL = register("rail");
    public static final Block REDSTONE_BLOCK = register("redstone_block");
    public static final Block REDSTONE_LAMP = register("redstone_lamp");
    public static final Block REDSTONE_ORE = register("redstone_ore");
    public static final Block RED_MUSHROOM = register("red_mushroom");
    public static final Block RED_MUSHROOM_BLOCK = register("red_mushroom_block");
    public static final Block RED_SANDSTONE = register("red_sandstone");
    public static final Block SAND = register("sand");
    public static final Block SANDSTONE = register("sandstone");
    public static final Block SEA_LANTERN = register("sea_lantern");
    public static final Block SHORT_GRASS = register("short_grass");
    public static final Block SKELETON_SKULL = register("skeleton_skull");
    public static final Block SKELETON_WALL_SKULL = register("skeleton_wall_skull");
    public static final Block SLIME_BLOCK = register("slime_block");
    public static final Block SNOW = register("snow");
    public static final Block SNOW_BLOCK = register("snow_block");
    public static final Block SOUL_FIRE = register("soul_fire");
    public static final Block SOUL_SAND = register("soul_sand");
    public static final Block SOUL_SOIL = register("soul_soil");
    public static final Block SPONGE = register("sponge");
    public static final Block STICKY_PISTON = register("sticky_piston");
    public static final Block STONE = register("stone");
    public static final Block STONE_BRICKS = register("stone_bricks");
    public static final Block SUGAR_CANE = register("sugar_cane");
    public static final Block TALL_GRASS = register("tall_grass");
    public static final Block TERRACOTTA = register("terracotta");
    public static final Block TORCH = register("torch");
    public static final Block WALL_TORCH = register("wall_torch");
    public static final Block WATER = register("water");
    public static final Block WHEAT = register("wheat");
    public static final Block WITHER_SKELETON_SKULL = register("wither_skeleton_skull");
    public static final Block WITHER_SKELETON_WALL_SKULL = register("wither_skeleton_wall_skull");
    public static final Block ZOMBIE_HEAD = register("zombie_head");
    public static final Block ZOMBIE_WALL_HEAD = register("zombie_wall_head");

    static {
        tagged(BlockTags.LOGS, "oak_log");
        tagged(BlockTags.LEAVES, "oak_leaves");
        tagged(BlockTags.FLOWERS, "dandelion");
        tagged(BlockTags.WOOL, "white_wool");
        tagged(BlockTags.WOOL_CARPETS, "white_carpet");
        tagged(BlockTags.FENCES, "oak_fence");
        tagged(BlockTags.SIGNS, "oak_sign");
        tagged(BlockTags.BEDS, "red_bed");
        tagged(BlockTags.TERRACOTTA, "white_terracotta");
        register("white_glazed_terracotta");
    }

    private static Block register(String path) {
        // Each block here is a plain Block with default properties, while Minecraft gives many
        // blocks their own subclasses and settings.
        return BuiltInRegistries.BLOCK.register(ResourceLocation.withDefaultNamespace(path), new Block(BlockBehaviour.Properties.of()));
    }

    private static void tagged(TagKey<Block> tag, String path) {
        // Each tag holds only the one block named here, while Minecraft's tags hold every matching
        // block.
        BuiltInRegistries.BLOCK.bindTag(tag, register(path));
    }
}
