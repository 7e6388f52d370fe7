/*
 * Client-side registration hooks. registerScreens binds the ranch menu type to the screen that
 * displays it, and registerRenderers attaches the ranch block entity renderer. Both call get() on
 * registry holders, so those entries must already be registered when the events fire.
 */
package br.com.solviren.pixelblockranch.client;

import br.com.solviren.pixelblockranch.client.render.PixelBlockRanchBlockEntityRenderer;
import br.com.solviren.pixelblockranch.client.screen.PixelBlockRanchScreen;
import br.com.solviren.pixelblockranch.registry.PixelBlockRanchBlockEntities;
import br.com.solviren.pixelblockranch.registry.PixelBlockRanchMenuTypes;

import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

public final class PixelBlockRanchClient
{
    private PixelBlockRanchClient()
    {
    }

    public static void registerScreens(RegisterMenuScreensEvent event)
    {
        // The factory builds a new screen from the menu, player inventory and title each time a
        // ranch menu opens.
        event.register(
                PixelBlockRanchMenuTypes.RANCH_MENU.get(),
                (menu, inventory, title) -> new PixelBlockRanchScreen(menu, inventory, title)
        );
    }

    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event)
    {
        // The constructor reference serves as the provider, so the renderer is created from the
        // context the event supplies.
        event.registerBlockEntityRenderer(
                PixelBlockRanchBlockEntities.RANCH_BLOCK_ENTITY.get(),
                PixelBlockRanchBlockEntityRenderer::new
        );
    }
}
