// Stand-in for Minecraft's Language: the English texts of every assets/*/lang/en_us.json found on the
// classpath, read with Gson.
package net.minecraft.locale;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarFile;

public class Language {
    private static Language instance;
    private final Map<String, String> texts = new HashMap<>();

    /**
     * Texts are read from the classpath once, on the first call, and kept; nothing here reloads
     * them, whereas the game's client replaces its language on a resource reload.
     */
    public static synchronized Language getInstance() {
        if (instance == null) {
            instance = new Language();
            instance.load();
        }
        return instance;
    }

    public String getOrDefault(String key) {
        return texts.getOrDefault(key, key);
    }

    private void load() {
        try {
            Enumeration<URL> roots = Language.class.getClassLoader().getResources("assets");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                if (root.getProtocol().equals("file")) {
                    File[] namespaces = new File(root.toURI()).listFiles(File::isDirectory);
                    for (File namespace : namespaces == null ? new File[0] : namespaces) {
                        File lang = new File(namespace, "lang/en_us.json");
                        if (lang.isFile()) {
                            try (Reader reader = Files.newBufferedReader(lang.toPath(), StandardCharsets.UTF_8)) {
                                read(reader);
                            }
                        }
                    }
                } else if (root.getProtocol().equals("jar")) {
                    JarFile jar = ((JarURLConnection) root.openConnection()).getJarFile();
                    for (var entry : java.util.Collections.list(jar.entries())) {
                        if (entry.getName().matches("assets/[^/]+/lang/en_us\\.json")) {
                            try (InputStream in = jar.getInputStream(entry)) {
                                read(new InputStreamReader(in, StandardCharsets.UTF_8));
                            }
                        }
                    }
                }
            }
        } catch (IOException | java.net.URISyntaxException exception) {
            throw new IllegalStateException("Could not read the lang files", exception);
        }
    }

    private void read(Reader reader) {
        JsonObject object = JsonParser.parseReader(reader).getAsJsonObject();
        for (var entry : object.entrySet()) {
            texts.put(entry.getKey(), entry.getValue().getAsString());
        }
    }
}
