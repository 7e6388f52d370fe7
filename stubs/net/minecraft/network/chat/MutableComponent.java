// Stand-in for Minecraft's MutableComponent: getString() resolves a translation key from the lang
// files and fills its %s arguments; a key with no text shows as the key.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String text;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    /**
     * The formats are ignored here, unlike the game, where they are added to the component's
     * style.
     */
    public MutableComponent withStyle(ChatFormatting... formats) {
        return this;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public String getKey() {
        return key;
    }

    @Override
    public MutableComponent copy() {
        MutableComponent copy = new MutableComponent(text, key, args);
        copy.siblings.addAll(siblings);
        return copy;
    }

    @Override
    public String getString() {
        StringBuilder builder = new StringBuilder(text != null ? text : translate());
        for (Component sibling : siblings) {
            builder.append(sibling.getString());
        }
        return builder.toString();
    }

    private String translate() {
        String pattern = Language.getInstance().getOrDefault(key);
        Object[] strings = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            strings[i] = args[i] instanceof Component component ? component.getString() : String.valueOf(args[i]);
        }
        try {
            return String.format(Locale.ROOT, pattern, strings);
        } catch (IllegalFormatException exception) {
            return pattern;
        }
    }

    @Override
    public String toString() {
        return getString();
    }
}
