// Stand-in for Minecraft's chat Component: literal or translated text with its siblings.
package net.minecraft.network.chat;

import net.minecraft.util.FormattedCharSequence;

public interface Component {
    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent translatable(String key) {
        return new MutableComponent(null, key, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    String getString();

    MutableComponent copy();

    default FormattedCharSequence getVisualOrderText() {
        String text = getString();
        return () -> text;
    }
}
