/*
 * Registers the menu type behind the ranch block's container screen. Calling register with the mod
 * event bus makes RANCH_MENU resolvable.
 */
package br.com.solviren.pixelblockranch.registry;

import br.com.solviren.pixelblockranch.menu.PixelBlockRanchMenu;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class PixelBlockRanchMenuTypes {

    public static final DeferredRegister<MenuType<?>> MENU_TYPES =
            DeferredRegister.create(Registries.MENU, "pixelblockranch");

    /**
     * IMenuTypeExtension.create takes a factory that also receives a network buffer. This lets the
     * server send extra opening data to the client, so PixelBlockRanchMenu needs a constructor of
     * that shape.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<PixelBlockRanchMenu>> RANCH_MENU =
            MENU_TYPES.register("ranch", () -> IMenuTypeExtension.create(PixelBlockRanchMenu::new));

    private PixelBlockRanchMenuTypes() {
    }

    public static void register(IEventBus modBus) {
        MENU_TYPES.register(modBus);
    }
}
