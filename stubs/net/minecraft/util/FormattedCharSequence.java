// Stand-in for Minecraft's FormattedCharSequence: one line of text laid out for drawing.
package net.minecraft.util;

@FunctionalInterface
public interface FormattedCharSequence {
    String text();
}
