// Stand-in for Minecraft's class_5250 (MutableText), which cannot be had here: translations come
// from every assets/<namespace>/lang/en_us.json of the game and the mods on the class path.
package net.minecraft;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

public class class_5250 implements class_2561 {
    private static final Map<String, String> LANGUAGE = loadLanguage();

    private final String key;
    private final String literal;
    private final Object[] args;

    class_5250(String key, String literal, Object... args) {
        this.key = key;
        this.literal = literal;
        this.args = args;
    }

    /**
     * A translatable text resolves its %s and %1$s with the arguments; a text argument gives its
     * own string. An unknown key stands for itself.
     */
    @Override
    public String getString() {
        if (key == null) {
            return literal;
        }
        Object[] values = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            values[i] = args[i] instanceof class_5348 text ? text.getString() : String.valueOf(args[i]);
        }
        // A malformed pattern or a missing argument makes String.format throw here, where the
        // game's translatable text falls back to the plain translation instead.
        return String.format(LANGUAGE.getOrDefault(key, key), values);
    }

    private static Map<String, String> loadLanguage() {
        Map<String, String> language = new HashMap<>();
        List<String> namespaces = new ArrayList<>(List.of("minecraft"));
        try {
            for (URL mod : resources("fabric.mod.json")) {
                try (Reader reader = new InputStreamReader(mod.openStream(), StandardCharsets.UTF_8)) {
                    namespaces.add(JsonParser.parseReader(reader).getAsJsonObject().get("id").getAsString());
                }
            }
            for (String namespace : namespaces) {
                for (URL file : resources("assets/" + namespace + "/lang/en_us.json")) {
                    try (Reader reader = new InputStreamReader(file.openStream(), StandardCharsets.UTF_8)) {
                        // Later files overwrite keys from earlier ones in class-path order, and
                        // only en_us is read, where the game lays the chosen language over it.
                        language.putAll(new Gson().fromJson(reader, new TypeToken<Map<String, String>>() { }.getType()));
                    }
                }
            }
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
        return language;
    }

    private static List<URL> resources(String name) throws IOException {
        return Collections.list(class_5250.class.getClassLoader().getResources(name));
    }
}
