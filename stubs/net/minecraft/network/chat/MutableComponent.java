// Stand-in for Minecraft's MutableComponent (style is ignored).
package net.minecraft.network.chat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private static Map<String, String> lang;
    private final String text;
    private final Object[] args; // null for a literal

    MutableComponent(String text, Object[] args) {
        this.text = text;
        this.args = args;
    }

    public MutableComponent m_130940_(ChatFormatting format) { return this; }

    @Override
    public String getString() {
        String pattern = args == null ? null : lang().get(text);
        if (pattern == null) return text;
        Object[] strings = new Object[args.length];
        for (int i = 0; i < args.length; i++) strings[i] = args[i] instanceof Component c ? c.getString() : String.valueOf(args[i]);
        try {
            // String.format accepts every Java conversion here, whereas Minecraft's translatable
            // text accepts only %s, positional %n$s and %%.
            return String.format(Locale.ROOT, pattern, strings);
        } catch (IllegalFormatException e) {
            return pattern;
        }
    }

    @Override
    public String toString() { return getString(); }

    private static synchronized Map<String, String> lang() {
        if (lang == null) {
            try (InputStream in = MutableComponent.class.getResourceAsStream("/assets/bleachreborn/lang/en_us.json")) {
                lang = in == null ? Map.of() : new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), new TypeToken<Map<String, String>>() {}.getType());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return lang;
    }
}
