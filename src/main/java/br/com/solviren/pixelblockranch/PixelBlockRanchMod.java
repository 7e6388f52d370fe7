/*
 * Mod entry point that registers the blocks, block entities and menu types on the mod event bus,
 * subscribes the break-protection, permission and command handlers to the game event bus, and adds
 * the screen, renderer and environment-area listeners only on a client.
 */
package br.com.solviren.pixelblockranch;

import br.com.solviren.pixelblockranch.block.PixelBlockRanchBreakProtection;
import br.com.solviren.pixelblockranch.client.PixelBlockRanchClient;
import br.com.solviren.pixelblockranch.client.PixelBlockRanchEnvironmentAreaRenderer;
import br.com.solviren.pixelblockranch.command.PixelBlockRanchCommand;
import br.com.solviren.pixelblockranch.command.PixelBlockRanchPermissions;
import br.com.solviren.pixelblockranch.registry.PixelBlockRanchBlockEntities;
import br.com.solviren.pixelblockranch.registry.PixelBlockRanchBlocks;
import br.com.solviren.pixelblockranch.registry.PixelBlockRanchMenuTypes;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod(PixelBlockRanchMod.MOD_ID)
public final class PixelBlockRanchMod {
    public static final String MOD_ID = "pixelblockranch";
    public static final Logger LOGGER = LogManager.getLogger(MOD_ID);

    /**
     * The loader passes the mod event bus into this constructor, so every mod-bus registration
     * here happens while the mod is being constructed.
     */
    public PixelBlockRanchMod(IEventBus modBus) {
        PixelBlockRanchBlocks.register(modBus);
        PixelBlockRanchBlockEntities.register(modBus);
        PixelBlockRanchMenuTypes.register(modBus);
        // Handlers are registered as instances, so their non-static annotated methods are the ones
        // subscribed.
        NeoForge.EVENT_BUS.register(new PixelBlockRanchBreakProtection());
        NeoForge.EVENT_BUS.register(new PixelBlockRanchPermissions());
        NeoForge.EVENT_BUS.register(new PixelBlockRanchCommand());
        // Keeps the client-only classes from being loaded on a dedicated server.
        if (FMLEnvironment.dist.isClient()) {
            modBus.addListener(PixelBlockRanchClient::registerScreens);
            modBus.addListener(PixelBlockRanchClient::registerRenderers);
            NeoForge.EVENT_BUS.register(new PixelBlockRanchEnvironmentAreaRenderer());
        }
        LOGGER.info("PixelBlockRanch loaded.");
    }
}
