// Stand-in for Minecraft's client: the client level, local player, crosshair target, game mode and
// the open screen, shown in a 427 x 240 window.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.phys.HitResult;

public class Minecraft {
    public static final int WINDOW_WIDTH = 427;
    public static final int WINDOW_HEIGHT = 240;
    private static final Minecraft INSTANCE = new Minecraft();

    public final Font font = new Font();
    public ClientLevel level;
    public LocalPlayer player;
    public HitResult hitResult;
    public MultiPlayerGameMode gameMode;
    public Screen screen;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public void setScreen(Screen screen) {
        if (this.screen != null) {
            this.screen.removed();
        }
        this.screen = screen;
        if (screen != null) {
            screen.init(this, WINDOW_WIDTH, WINDOW_HEIGHT);
        }
    }
}
