// Stand-in for Minecraft's I18n: a translated text with its %s arguments filled.
package net.minecraft.client.resources.language;

import net.minecraft.network.chat.Component;

public class I18n {
    public static String get(String key, Object... args) {
        return Component.translatable(key, args).getString();
    }
}
