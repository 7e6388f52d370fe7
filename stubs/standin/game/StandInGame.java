// The stand-in game: the host that loads the mod, since Minecraft with NeoForge and Pixelmon cannot
// run here. It boots the mod once per JVM as NeoForge does (the @Mod class built with the mod bus,
// registry events, client registration, permission nodes and commands) and makes fresh worlds and
// players: ticks at 50 ms of wall time, menus and screens, block updates, commands, break,
// explosion and piston events, save and load, and frames that record what is drawn.
package standin.game;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;
import com.pixelmonmod.pixelmon.api.pokemon.PokemonBuilder;
import com.pixelmonmod.pixelmon.api.pokemon.species.gender.Gender;
import com.pixelmonmod.pixelmon.api.registries.PixelmonSpecies;
import com.pixelmonmod.pixelmon.api.storage.PCStorage;
import com.pixelmonmod.pixelmon.api.storage.PlayerPartyStorage;
import com.pixelmonmod.pixelmon.api.storage.StoragePosition;
import com.pixelmonmod.pixelmon.api.storage.StorageProxy;
import com.pixelmonmod.pixelmon.api.util.helpers.NetworkHelper;
import com.pixelmonmod.pixelmon.client.storage.ClientStorageManager;
import com.pixelmonmod.pixelmon.comm.packetHandlers.clientStorage.newStorage.ClientSetPacket;
import com.pixelmonmod.pixelmon.init.registry.ItemRegistration;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.piston.PistonStructureResolver;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RenderHighlightEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.ExplosionEvent;
import net.neoforged.neoforge.event.level.PistonEvent;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.neoforged.neoforge.server.permission.PermissionAPI;
import net.neoforged.neoforge.server.permission.events.PermissionGatherEvent;

import org.apache.logging.log4j.core.config.Configurator;

/**
 * Hosts the mod outside the game: it boots the mod once per JVM through a mod bus, then drives
 * fresh server and client levels and players through ticks, clicks, commands, block events,
 * save-and-reload and recorded frames; unlike the game, nothing here runs on its own, and each
 * step happens only when a method of this class is called.
 */
public class StandInGame {
    public static final String LOCAL_PLAYER = "Dev";
    public static final int PC_BOXES = 2;
    private static final long TICK_MILLIS = 50L;

    private static IEventBus modBus;
    private static String modId;
    private static final CommandDispatcher<CommandSourceStack> DISPATCHER = new CommandDispatcher<>();

    private final Minecraft minecraft = Minecraft.getInstance();
    private final Map<String, ServerPlayer> players = new LinkedHashMap<>();
    private final Map<ServerPlayer, Integer> chatRead = new HashMap<>();
    private final List<String> consoleOutput = new ArrayList<>();
    private final Map<Object, BlockEntityRenderer<BlockEntity>> renderers = new HashMap<>();
    private ServerLevel serverLevel;
    private ClientLevel clientLevel;
    private ServerPlayer current;
    private LocalPlayer localPlayer;

    /** What one frame showed: the screen's texts, tooltip and cursor stack, what the world renderers drew, particles sent since the last frame. */
    public record Frame(List<GuiGraphics.Text> screenTexts, List<String> tooltip, String carried, List<String> drawn, List<String> particles) {
    }

    public StandInGame() {
        boot();
        serverLevel = new ServerLevel();
        clientLevel = new ClientLevel();
        serverLevel.setClientTwin(clientLevel);
        minecraft.setScreen(null);
        minecraft.level = clientLevel;
        minecraft.hitResult = null;
        player(LOCAL_PLAYER, false, false);
    }

    private static synchronized void boot() {
        if (modBus != null) {
            return;
        }
        Configurator.setRootLevel(org.apache.logging.log4j.Level.INFO);
        Blocks.AIR.getClass();
        ItemRegistration.DESTINY_KNOT.getClass();
        modBus = BusBuilder.builder().build();
        constructMod(modBus);
        for (Registry<?> registry : BuiltInRegistries.all()) {
            modBus.post(new RegisterEvent(registry));
        }
        if (FMLEnvironment.dist.isClient()) {
            modBus.post(new RegisterMenuScreensEvent());
            modBus.post(new EntityRenderersEvent.RegisterRenderers());
        }
        PermissionGatherEvent.Nodes nodes = NeoForge.EVENT_BUS.post(new PermissionGatherEvent.Nodes());
        PermissionAPI.initializePermissionAPI(nodes.getNodes());
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(DISPATCHER));
    }

    /** Finds the class annotated @Mod with the id that META-INF/neoforge.mods.toml names, and builds it with the mod bus. */
    private static void constructMod(IEventBus bus) {
        try {
            URL toml = StandInGame.class.getClassLoader().getResource("META-INF/neoforge.mods.toml");
            if (toml == null) {
                throw new IllegalStateException("No META-INF/neoforge.mods.toml on the classpath");
            }
            String text;
            try (InputStream in = toml.openStream()) {
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            // Only the first modId in the file is taken, whereas NeoForge loads every mod entry
            // that a neoforge.mods.toml lists.
            Matcher matcher = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(text);
            if (!matcher.find()) {
                throw new IllegalStateException("No modId in neoforge.mods.toml");
            }
            modId = matcher.group(1);
            Path root = new File(toml.toURI()).toPath().getParent().getParent();
            List<Path> classFiles;
            try (Stream<Path> walk = Files.walk(root)) {
                classFiles = walk.filter(path -> path.toString().endsWith(".class") && !path.toString().contains("$")).toList();
            }
            for (Path classFile : classFiles) {
                String name = root.relativize(classFile).toString().replace(File.separatorChar, '.').replaceAll("\\.class$", "");
                Class<?> type = Class.forName(name, false, StandInGame.class.getClassLoader());
                Mod mod = type.getAnnotation(Mod.class);
                if (mod != null && mod.value().equals(modId)) {
                    // Only a public constructor taking just the IEventBus is tried, whereas
                    // NeoForge also accepts mod constructors that take a ModContainer or Dist,
                    // alone or together with the bus; a @Mod class with only those constructors
                    // makes this call throw and the boot fail.
                    type.getConstructor(IEventBus.class).newInstance(bus);
                    return;
                }
            }
            throw new IllegalStateException("No @Mod(\"" + modId + "\") class found");
        } catch (IOException | ReflectiveOperationException | java.net.URISyntaxException exception) {
            throw new IllegalStateException("Could not load the mod", exception);
        }
    }

    public ServerLevel serverLevel() {
        return serverLevel;
    }

    public ClientLevel clientLevel() {
        return clientLevel;
    }

    public ServerPlayer current() {
        return current;
    }

    public LocalPlayer localPlayer() {
        return localPlayer;
    }

    /** Acts as the named player from now on; a new name joins (the first one is the local player, with a client). */
    public ServerPlayer player(String name, boolean op, boolean creative) {
        ServerPlayer player = players.get(name);
        if (player == null) {
            UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
            GameProfile profile = new GameProfile(uuid, name);
            player = new ServerPlayer(serverLevel, profile);
            player.setPos(new Vec3(0.5D, Level.GROUND_Y + 1, 0.5D));
            StorageProxy.setStorage(uuid, new PlayerPartyStorage(uuid), new PCStorage(PC_BOXES));
            if (players.isEmpty()) {
                localPlayer = new LocalPlayer(clientLevel, profile);
                player.setClient(localPlayer);
                player.inventoryMenu.setRemote(localPlayer.inventoryMenu);
                minecraft.player = localPlayer;
                minecraft.gameMode = new MultiPlayerGameMode(player);
                ClientStorageManager.setParty(new PlayerPartyStorage(uuid));
            }
            players.put(name, player);
            chatRead.put(player, 0);
        }
        player.setPermissionLevel(op ? 4 : 0);
        player.setCreative(creative);
        current = player;
        return player;
    }

    public Pokemon pokegive(int slot, String species, Gender gender, String heldItem) {
        PokemonBuilder builder = PokemonBuilder.builder().species(PixelmonSpecies.get(species).getValueUnsafe()).level(5);
        if (gender != null) {
            builder.gender(gender);
        }
        Pokemon pokemon = builder.build();
        pokemon.setOriginalTrainerUUID(current.getUUID());
        if (heldItem != null && !pokemon.setHeldItem(new ItemStack(item(heldItem)))) {
            throw new IllegalArgumentException(heldItem + " cannot be held");
        }
        StoragePosition position = new StoragePosition(-1, slot);
        PlayerPartyStorage party = StorageProxy.getPartyNow(current);
        party.set(position, pokemon);
        NetworkHelper.sendPacket(new ClientSetPacket(party, position, pokemon), current);
        return pokemon;
    }

    public void setBlock(BlockPos pos, String blockId) {
        Block block = BuiltInRegistries.BLOCK.getOptional(ResourceLocation.parse(blockId))
                .orElseThrow(() -> new IllegalArgumentException("Unknown block: " + blockId));
        serverLevel.setBlock(pos, block.defaultBlockState(), Block.UPDATE_ALL);
    }

    /** The current player, standing two blocks away and looking toward facing, places a ranch. */
    public void place(BlockPos pos, Direction facing) {
        BlockItem ranchItem = (BlockItem) item(modId + ":ranch");
        current.setPos(Vec3.atCenterOf(pos).add(Vec3.atLowerCornerOf(facing.getNormal()).scale(-2D)));
        BlockState state = ranchItem.getBlock().getStateForPlacement(new BlockPlaceContext(current, pos, facing));
        serverLevel.setBlock(pos, state, Block.UPDATE_ALL);
    }

    /** The current player right-clicks the block: first on the client (for the local player), then on the server. */
    public InteractionResult use(BlockPos pos) {
        moveNear(pos);
        BlockHitResult hit = new BlockHitResult(pos);
        if (current.getClient() != null) {
            clientLevel.getBlockState(pos).useWithoutItem(clientLevel, localPlayer, hit);
        }
        return serverLevel.getBlockState(pos).useWithoutItem(serverLevel, current, hit);
    }

    public void carry(String itemId, int count) {
        current.containerMenu.setCarried(new ItemStack(item(itemId), count));
        current.containerMenu.broadcastChanges();
    }

    /** A left click at a screen pixel of the local player's open screen. */
    public boolean click(int x, int y) {
        if (minecraft.screen == null) {
            throw new IllegalStateException("No screen is open");
        }
        boolean handled = minecraft.screen.mouseClicked(x, y, 0);
        minecraft.screen.mouseReleased(x, y, 0);
        return handled;
    }

    public void button(int buttonId) {
        new MultiPlayerGameMode(current).handleInventoryButtonClick(current.containerMenu.containerId, buttonId);
    }

    public void close() {
        current.closeContainer();
    }

    public void look(BlockPos pos) {
        moveNear(pos);
        minecraft.hitResult = new BlockHitResult(pos);
    }

    public void tick(int count) {
        for (int i = 0; i < count; i++) {
            try {
                Thread.sleep(TICK_MILLIS);
            } catch (InterruptedException exception) {
                Thread.currentThread().interrupt();
                return;
            }
            tickLevel(serverLevel);
            for (ServerPlayer player : players.values()) {
                if (player.containerMenu != player.inventoryMenu && !player.containerMenu.stillValid(player)) {
                    player.closeContainer();
                }
                player.containerMenu.broadcastChanges();
            }
            // Server and client ticks run one after the other on the calling thread, whereas the
            // game runs the integrated server on a thread of its own, so their order here is
            // always fixed.
            tickLevel(clientLevel);
            NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
            if (minecraft.screen != null) {
                minecraft.screen.tick();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void tickLevel(Level level) {
        level.tickTime();
        for (BlockEntity blockEntity : level.getBlockEntities()) {
            BlockState state = level.getBlockState(blockEntity.getBlockPos());
            if (level.getBlockEntity(blockEntity.getBlockPos()) == blockEntity && state.getBlock() instanceof EntityBlock entityBlock) {
                BlockEntityTicker<BlockEntity> ticker = entityBlock.getTicker(level, state, (net.minecraft.world.level.block.entity.BlockEntityType<BlockEntity>) blockEntity.getType());
                if (ticker != null) {
                    ticker.tick(level, blockEntity.getBlockPos(), state, blockEntity);
                }
            }
        }
    }

    /** Renders a frame with the mouse at x, y: block entity renderers, the crosshair highlight, the open screen. */
    public Frame frame(int mouseX, int mouseY) {
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        for (BlockEntity blockEntity : clientLevel.getBlockEntities()) {
            BlockEntityRendererProvider<BlockEntity> provider = BlockEntityRenderers.get(blockEntity.getType());
            if (provider != null) {
                renderers.computeIfAbsent(blockEntity.getType(), type -> provider.create(new BlockEntityRendererProvider.Context()))
                        .render(blockEntity, 0F, new PoseStack(), buffers, 0xF000F0, 0);
            }
        }
        if (minecraft.hitResult instanceof BlockHitResult hit) {
            NeoForge.EVENT_BUS.post(new RenderHighlightEvent.Block(new PoseStack(), buffers,
                    new Camera(current.position().add(0D, 1.62D, 0D)), hit));
        }
        GuiGraphics graphics = new GuiGraphics();
        if (minecraft.screen != null) {
            minecraft.screen.render(graphics, mouseX, mouseY, 0F);
        }
        List<String> particles = new ArrayList<>(serverLevel.getParticles());
        serverLevel.getParticles().clear();
        String carried = minecraft.screen == null ? "" : localPlayer.containerMenu.getCarried().toString();
        return new Frame(graphics.getTexts(), graphics.getTooltip(), carried, buffers.getDrawn(), particles);
    }

    /** The current player breaks the block; false when the break event was canceled. */
    public boolean breakBlock(BlockPos pos) {
        moveNear(pos);
        BlockEvent.BreakEvent event = NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(serverLevel, pos, serverLevel.getBlockState(pos), current));
        if (event.isCanceled()) {
            return false;
        }
        // The block is removed with no drops, tool damage or experience, unlike a survival break
        // in the game.
        return serverLevel.removeBlock(pos, false);
    }

    /** An explosion of the given radius; returns the blocks it removed. */
    public List<BlockPos> explode(BlockPos center, int radius) {
        List<BlockPos> affected = new ArrayList<>();
        // Every non-air block inside the sphere is taken, with no rays, blast resistance or drops,
        // unlike vanilla explosions, whose rays weaken against resistant blocks so that bedrock,
        // for example, survives.
        for (int x = -radius; x <= radius; x++) {
            for (int y = -radius; y <= radius; y++) {
                for (int z = -radius; z <= radius; z++) {
                    BlockPos pos = center.offset(x, y, z);
                    if (x * x + y * y + z * z <= radius * radius && !serverLevel.getBlockState(pos).isAir()) {
                        affected.add(pos);
                    }
                }
            }
        }
        ExplosionEvent.Detonate event = NeoForge.EVENT_BUS.post(new ExplosionEvent.Detonate(serverLevel, affected));
        for (BlockPos pos : event.getAffectedBlocks()) {
            serverLevel.removeBlock(pos, false);
        }
        return event.getAffectedBlocks();
    }

    /** A piston at pistonPos pushes toward direction; false when nothing moved. */
    public boolean push(BlockPos pistonPos, Direction direction) {
        PistonEvent.Pre event = NeoForge.EVENT_BUS.post(new PistonEvent.Pre(serverLevel, pistonPos, serverLevel.getBlockState(pistonPos), direction));
        PistonStructureResolver structure = new PistonStructureResolver(serverLevel, pistonPos, direction, true);
        if (event.isCanceled() || !structure.resolve() || structure.getToPush().isEmpty()) {
            return false;
        }
        // Blocks move at once and carry their block entity data with them, unlike vanilla pistons,
        // which animate the move over several ticks and refuse to push blocks that have a block
        // entity.
        List<BlockPos> toPush = structure.getToPush();
        for (int i = toPush.size() - 1; i >= 0; i--) {
            BlockPos from = toPush.get(i);
            BlockPos to = from.relative(direction);
            BlockState state = serverLevel.getBlockState(from);
            BlockEntity moved = serverLevel.getBlockEntity(from);
            CompoundTag data = moved == null ? null : moved.saveWithoutMetadata(serverLevel.registryAccess());
            serverLevel.removeBlock(from, true);
            serverLevel.setBlock(to, state, Block.UPDATE_ALL);
            BlockEntity arrived = serverLevel.getBlockEntity(to);
            if (data != null && arrived != null) {
                arrived.loadWithComponents(data, serverLevel.registryAccess());
                serverLevel.sendBlockUpdated(to, state, state, Block.UPDATE_ALL);
            }
        }
        return true;
    }

    /** Runs a typed command (without the slash) as the current player or as the console; failures become a red line. */
    public int command(String line, boolean asConsole) {
        CommandSourceStack source = asConsole
                ? new CommandSourceStack(null, message -> consoleOutput.add(message.getString()))
                : new CommandSourceStack(current, message -> current.displayClientMessage(message, false));
        try {
            return DISPATCHER.execute(stripSlash(line), source);
        } catch (CommandSyntaxException exception) {
            source.sendFailure(Component.literal(exception.getMessage()));
            return 0;
        }
    }

    public List<String> tab(String line) {
        try {
            String typed = line.stripLeading();
            return DISPATCHER.complete(typed.startsWith("/") ? typed.substring(1) : typed, new CommandSourceStack(current, message -> { }));
        } catch (CommandSyntaxException exception) {
            return List.of();
        }
    }

    /** Saves every server block entity and builds the world again from what was saved. */
    public void reload() {
        HolderLookup.Provider registries = serverLevel.registryAccess();
        Map<BlockPos, BlockState> states = new HashMap<>(serverLevel.getChangedStates());
        Map<BlockPos, CompoundTag> saved = new HashMap<>();
        for (BlockEntity blockEntity : serverLevel.getBlockEntities()) {
            saved.put(blockEntity.getBlockPos(), blockEntity.saveWithoutMetadata(registries));
        }
        for (ServerPlayer player : players.values()) {
            player.closeContainer();
        }
        serverLevel = new ServerLevel();
        clientLevel = new ClientLevel();
        serverLevel.setClientTwin(clientLevel);
        states.forEach((pos, state) -> {
            serverLevel.restoreState(pos, state);
            clientLevel.restoreState(pos, state);
        });
        saved.forEach((pos, tag) -> {
            BlockState state = states.get(pos);
            BlockEntity loaded = ((EntityBlock) state.getBlock()).newBlockEntity(pos, state);
            loaded.loadWithComponents(tag, registries);
            serverLevel.addBlockEntity(loaded);
            BlockEntity clientCopy = ((EntityBlock) state.getBlock()).newBlockEntity(pos, serverLevel.getBlockState(pos));
            clientCopy.loadWithComponents(loaded.getUpdateTag(registries), registries);
            clientLevel.addBlockEntity(clientCopy);
        });
        for (ServerPlayer player : players.values()) {
            player.setLevel(serverLevel);
        }
        localPlayer.setLevel(clientLevel);
        minecraft.level = clientLevel;
    }

    /** Chat lines sent to any player, and console command output, since the last call. */
    public List<String> drainChat() {
        List<String> lines = new ArrayList<>();
        for (ServerPlayer player : players.values()) {
            List<Component> messages = player.getMessages();
            for (int i = chatRead.get(player); i < messages.size(); i++) {
                lines.add("[" + player.getGameProfile().getName() + "] " + messages.get(i).getString());
            }
            chatRead.put(player, messages.size());
        }
        for (String line : consoleOutput) {
            lines.add("[console] " + line);
        }
        consoleOutput.clear();
        return lines;
    }

    public static Item item(String id) {
        return BuiltInRegistries.ITEM.getOptional(ResourceLocation.parse(id))
                .orElseThrow(() -> new IllegalArgumentException("Unknown item: " + id));
    }

    private void moveNear(BlockPos pos) {
        if (current.distanceToSqr(pos.getCenter()) > 9D) {
            current.setPos(Vec3.atCenterOf(pos).add(0D, 0D, 2D));
        }
    }

    private static String stripSlash(String line) {
        String trimmed = line.trim();
        return trimmed.startsWith("/") ? trimmed.substring(1) : trimmed;
    }
}
