/*
 * Registers the /prb command tree and answers envblock queries, which list the registered blocks
 * that score above zero either for a Pokémon type or for a Pokémon in the caller's party. The
 * target word is resolved into a Query, which holds a label and a scoring function. That Query
 * scores the whole block registry through the environment evaluator and sorts the positive results
 * with the evaluator's comparator. The command then prints one page of them. Scores stay in half
 * points until display, where they are turned into colors and labels. Access to the root and the
 * envblock branch is checked through PixelBlockRanchPermissions.
 */
package br.com.solviren.pixelblockranch.command;

import br.com.solviren.pixelblockranch.ranch.PixelBlockRanchEnvironmentEvaluator;
import br.com.solviren.pixelblockranch.ranch.PixelBlockRanchEnvironmentEvaluator.EnvironmentBlockEntry;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;
import com.pixelmonmod.pixelmon.api.storage.PlayerPartyStorage;
import com.pixelmonmod.pixelmon.api.storage.StorageProxy;

import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

public final class PixelBlockRanchCommand {
    /**
     * Number of entry lines per page; it also sets maxPage and the index range of each page.
     */
    private static final int PAGE_SIZE = 8;

    /**
     * These suggestions mirror the two target forms that resolveQuery accepts: slot1 to slot6 and
     * the supported type names.
     */
    private static final SuggestionProvider<CommandSourceStack> ENVBLOCK_TARGET_SUGGESTIONS = (context, builder) -> {
        for (int slot = 1; slot <= 6; slot++) {
            builder.suggest("slot" + slot);
        }
        for (String type : PixelBlockRanchEnvironmentEvaluator.supportedTypes()) {
            builder.suggest(type);
        }
        return builder.buildFuture();
    };

    /**
     * This is an instance method, so an instance of this class must be registered on the event bus
     * for it to run; it only forwards to the static register.
     */
    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        register(event.getDispatcher());
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The tree is: /prb and /prb envblock print help, /prb envblock <target> shows page 1, and
        // /prb envblock <target> <page> takes a page of at least 1. The root uses
        // hasAnyCommandAccess, so a player holding only the envblock node can still reach the
        // branch.
        LiteralArgumentBuilder<CommandSourceStack> root = Commands.literal("prb")
                .requires(PixelBlockRanchPermissions::hasAnyCommandAccess)
                .executes(PixelBlockRanchCommand::executeHelp)
                .then(Commands.literal("envblock")
                        .requires(source -> PixelBlockRanchPermissions.hasPermission(source, PixelBlockRanchPermissions.COMMAND_ENVBLOCK))
                        .executes(PixelBlockRanchCommand::executeHelp)
                        .then(Commands.argument("target", StringArgumentType.word())
                                .suggests(ENVBLOCK_TARGET_SUGGESTIONS)
                                .executes(context -> executeEnvBlock(context, 1))
                                .then(Commands.argument("page", IntegerArgumentType.integer(1))
                                        .executes(context -> executeEnvBlock(context, IntegerArgumentType.getInteger(context, "page"))))));

        dispatcher.register(root);
    }

    /**
     * Sends three lines, the last listing the supported types joined by commas, and returns 1 as
     * the success count.
     */
    private static int executeHelp(CommandContext<CommandSourceStack> context) {
        context.getSource().sendSuccess(() -> Component.translatable("commands.pixelblockranch.help.header")
                .withStyle(ChatFormatting.YELLOW, ChatFormatting.BOLD), false);
        context.getSource().sendSuccess(() -> Component.translatable("commands.pixelblockranch.envblock.usage")
                .withStyle(ChatFormatting.GREEN), false);
        context.getSource().sendSuccess(() -> Component.translatable(
                        "commands.pixelblockranch.envblock.types",
                        String.join(", ", PixelBlockRanchEnvironmentEvaluator.supportedTypes()))
                .withStyle(ChatFormatting.GRAY), false);
        return 1;
    }

    private static int executeEnvBlock(CommandContext<CommandSourceStack> context, int page) throws CommandSyntaxException {
        // getPlayerOrException throws CommandSyntaxException for a non-player source such as the
        // console, so envblock only works for players even though the permission checks let other
        // sources through.
        ServerPlayer player = context.getSource().getPlayerOrException();
        String rawTarget = StringArgumentType.getString(context, "target");
        Query query = resolveQuery(player, rawTarget);

        // A null query covers several cases: an unknown type, a malformed or out-of-range slot, an
        // empty slot or a missing party.
        if (query == null) {
            context.getSource().sendFailure(Component.translatable("commands.pixelblockranch.envblock.invalid")
                    .withStyle(ChatFormatting.RED));
            return 0;
        }

        // Integer.MAX_VALUE means no truncation. The full sorted list is rebuilt on every call,
        // and paging is done on it below.
        List<EnvironmentBlockEntry> entries = query.findMatchingBlocks(Integer.MAX_VALUE);
        if (entries.isEmpty()) {
            context.getSource().sendFailure(Component.translatable("commands.pixelblockranch.envblock.none.prefix")
                    .append(Component.literal(query.label()).withStyle(query.accentColor()))
                    .append(Component.translatable("commands.pixelblockranch.envblock.none.suffix")
                            .withStyle(ChatFormatting.RED)));
            return 0;
        }

        // Example: 19 entries gives ceil(19 / 8) = 3 pages. A requested page 5 clamps to 3, which
        // gives fromIndex 16 and toIndex min(19, 24) = 19, so ranks 17 to 19 are shown.
        int maxPage = Math.max(1, (int) Math.ceil(entries.size() / (double) PAGE_SIZE));
        int currentPage = Math.min(page, maxPage);
        int fromIndex = (currentPage - 1) * PAGE_SIZE;
        int toIndex = Math.min(entries.size(), fromIndex + PAGE_SIZE);

        context.getSource().sendSuccess(() -> buildHeader(query, currentPage, maxPage, entries.size()), false);
        context.getSource().sendSuccess(PixelBlockRanchCommand::buildScoreLegend, false);

        for (int index = fromIndex; index < toIndex; index++) {
            EnvironmentBlockEntry entry = entries.get(index);
            // The rank is 1-based over the whole list, so numbering continues across pages. It is
            // held in an effectively final local so the lambda can capture it.
            int rank = index + 1;
            context.getSource().sendSuccess(() -> buildEntryLine(rank, entry), false);
        }

        // The result is the total number of matching blocks, not the number of lines shown on this
        // page.
        return entries.size();
    }

    private static MutableComponent buildHeader(Query query, int currentPage, int maxPage, int totalEntries) {
        return Component.literal("EnvBlock").withStyle(ChatFormatting.YELLOW, ChatFormatting.BOLD)
                .append(Component.literal(" | ").withStyle(ChatFormatting.YELLOW))
                .append(Component.literal(query.label()).withStyle(query.accentColor(), ChatFormatting.BOLD))
                .append(Component.literal(" | ").withStyle(ChatFormatting.YELLOW))
                .append(Component.translatable("commands.pixelblockranch.envblock.page").withStyle(ChatFormatting.YELLOW))
                .append(Component.literal(currentPage + "/" + maxPage).withStyle(ChatFormatting.WHITE))
                .append(Component.literal(" | ").withStyle(ChatFormatting.YELLOW))
                .append(Component.translatable("commands.pixelblockranch.envblock.total").withStyle(ChatFormatting.YELLOW))
                .append(Component.literal(Integer.toString(totalEntries)).withStyle(ChatFormatting.WHITE))
                .append(Component.translatable("commands.pixelblockranch.envblock.blocks").withStyle(ChatFormatting.YELLOW));
    }

    /**
     * The fixed numbers and colors here match the buckets used by colorForHalfPoints, so the
     * legend explains the entry colors.
     */
    private static MutableComponent buildScoreLegend() {
        return Component.translatable("commands.pixelblockranch.envblock.points").withStyle(ChatFormatting.YELLOW)
                .append(Component.literal("4").withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD))
                .append(Component.translatable("commands.pixelblockranch.envblock.legend.legendary")
                        .withStyle(ChatFormatting.YELLOW))
                .append(Component.literal("3").withStyle(ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD))
                .append(Component.translatable("commands.pixelblockranch.envblock.legend.strong")
                        .withStyle(ChatFormatting.YELLOW))
                .append(Component.literal("2").withStyle(ChatFormatting.AQUA, ChatFormatting.BOLD))
                .append(Component.translatable("commands.pixelblockranch.envblock.legend.good")
                        .withStyle(ChatFormatting.YELLOW))
                .append(Component.literal("1").withStyle(ChatFormatting.GREEN, ChatFormatting.BOLD))
                .append(Component.translatable("commands.pixelblockranch.envblock.legend.light")
                        .withStyle(ChatFormatting.YELLOW));
    }

    private static MutableComponent buildEntryLine(int rank, EnvironmentBlockEntry entry) {
        // The color comes from the rounded-up whole points, while the points text comes from the
        // entry's own label. The %02d format pads the rank, so 3 prints as 03 and ranks of 100 or
        // more print in full.
        ChatFormatting pointsColor = colorForHalfPoints(entry.halfPoints());
        return Component.literal(String.format("%02d", rank)).withStyle(ChatFormatting.YELLOW)
                .append(Component.literal(" ").withStyle(ChatFormatting.YELLOW))
                .append(Component.translatable("commands.pixelblockranch.envblock.entry_points", entry.pointsLabel())
                        .withStyle(pointsColor, ChatFormatting.BOLD))
                .append(Component.literal(" ").withStyle(ChatFormatting.YELLOW))
                .append(entry.name().copy().withStyle(ChatFormatting.WHITE))
                .append(Component.literal(" ").withStyle(ChatFormatting.YELLOW))
                .append(Component.literal("[" + entry.blockId() + "]").withStyle(ChatFormatting.DARK_AQUA));
    }

    /**
     * For example, 7 half points gives (7 + 1) / 2 = 4, which is GOLD; 5 gives 3, which is
     * LIGHT_PURPLE; 1 or 2 give 1, which is GREEN. Any value that does not round to 2, 3 or 4
     * falls to GREEN.
     */
    private static ChatFormatting colorForHalfPoints(int halfPoints) {
        // Half points are rounded up to whole points before picking the color
        return switch ((halfPoints + 1) / 2) {
            case 4 -> ChatFormatting.GOLD;
            case 3 -> ChatFormatting.LIGHT_PURPLE;
            case 2 -> ChatFormatting.AQUA;
            default -> ChatFormatting.GREEN;
        };
    }

    private static Query resolveQuery(ServerPlayer player, String rawTarget) {
        // Lowercasing with Locale.ROOT makes matching case-insensitive and independent of the
        // server's default locale. Type names are checked before the slot form.
        String normalized = rawTarget.toLowerCase(Locale.ROOT);
        if (PixelBlockRanchEnvironmentEvaluator.supportedTypes().contains(normalized)) {
            return Query.forType(normalized);
        }

        if (!normalized.startsWith("slot")) {
            return null;
        }

        int slotIndex;
        try {
            // For example, slot3 gives the substring 3, which is index 2. A suffix that is not an
            // integer, such as slotx, throws and yields null. A negative number parses but is
            // rejected by the range check below.
            slotIndex = Integer.parseInt(normalized.substring(4)) - 1;
        } catch (NumberFormatException exception) {
            return null;
        }

        // A party slot index must be 0 to 5, which matches the six suggested slots.
        if (slotIndex < 0 || slotIndex >= 6) {
            return null;
        }

        // A missing party and an empty slot both end in a null query, so the caller reports both
        // as invalid.
        PlayerPartyStorage party = StorageProxy.getPartyNow(player);
        Pokemon pokemon = party == null ? null : party.get(slotIndex);
        if (pokemon == null) {
            return null;
        }

        // The label is slotN plus the Pokémon's display name. Because accentColor searches this
        // label, a type word inside the display name can decide the header color.
        return Query.forPokemon("slot" + (slotIndex + 1), pokemon.getDisplayName().getString(), pokemon);
    }

    @FunctionalInterface
    private interface BlockPointResolver {
        int resolve(Block block);
    }

    /**
     * The label is shown in headers and the empty-result message, and it also picks the accent
     * color; the resolver produces each block's score.
     */
    private record Query(String label, BlockPointResolver resolver) {
        private static Query forType(String typeName) {
            return new Query(typeName, block -> PixelBlockRanchEnvironmentEvaluator.scoreBlockHalfPointsForType(typeName, block));
        }

        private static Query forPokemon(String slotLabel, String pokemonName, Pokemon pokemon) {
            // The resolver captures this Pokémon instance, so blocks are scored against it at the
            // moment the query runs.
            return new Query(slotLabel + " " + pokemonName, block -> PixelBlockRanchEnvironmentEvaluator.scoreBlockHalfPointsForPokemon(pokemon, block));
        }

        private int resolvePoints(Block block) {
            return resolver.resolve(block);
        }

        private List<EnvironmentBlockEntry> findMatchingBlocks(int limit) {
            // Every registered block is scored on each call. Only entries above zero half points
            // are kept. They are ordered by the evaluator's comparator and then cut to the limit,
            // so the work grows with the size of the block registry.
            return BuiltInRegistries.BLOCK.stream()
                    .map(block -> new EnvironmentBlockEntry(
                            block.getName(),
                            BuiltInRegistries.BLOCK.getKey(block).toString(),
                            resolvePoints(block)))
                    .filter(entry -> entry.halfPoints() > 0)
                    .sorted(PixelBlockRanchEnvironmentEvaluator::compareEnvironmentBlockEntries)
                    .limit(limit)
                    .toList();
        }

        /**
         * The first substring that matches wins, so the order of the checks matters. For example,
         * a label containing both fire and ice gets GOLD, because fire is tested first. A label
         * with no match gets BLUE.
         */
        private ChatFormatting accentColor() {
            String lower = label.toLowerCase(Locale.ROOT);
            if (lower.contains("fairy")) return ChatFormatting.LIGHT_PURPLE;
            if (lower.contains("fire")) return ChatFormatting.GOLD;
            if (lower.contains("water")) return ChatFormatting.AQUA;
            if (lower.contains("grass")) return ChatFormatting.GREEN;
            if (lower.contains("electric")) return ChatFormatting.YELLOW;
            if (lower.contains("ice")) return ChatFormatting.AQUA;
            if (lower.contains("dragon")) return ChatFormatting.DARK_PURPLE;
            if (lower.contains("ghost")) return ChatFormatting.DARK_PURPLE;
            if (lower.contains("psychic")) return ChatFormatting.LIGHT_PURPLE;
            if (lower.contains("dark")) return ChatFormatting.GRAY;
            if (lower.contains("steel")) return ChatFormatting.GRAY;
            if (lower.contains("rock")) return ChatFormatting.GOLD;
            if (lower.contains("ground")) return ChatFormatting.GOLD;
            if (lower.contains("flying")) return ChatFormatting.BLUE;
            if (lower.contains("poison")) return ChatFormatting.DARK_PURPLE;
            if (lower.contains("bug")) return ChatFormatting.GREEN;
            if (lower.contains("fighting")) return ChatFormatting.RED;
            return ChatFormatting.BLUE;
        }
    }
}
