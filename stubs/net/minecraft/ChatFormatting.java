// Stand-in for Minecraft's ChatFormatting: chat colours and styles.
package net.minecraft;

public enum ChatFormatting {
    AQUA, BLUE, BOLD, DARK_AQUA, DARK_PURPLE, GOLD, GRAY, GREEN, LIGHT_PURPLE, RED, WHITE, YELLOW
}
