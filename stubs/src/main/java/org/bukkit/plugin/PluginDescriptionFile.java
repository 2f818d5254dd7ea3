// Stand-in for Paper's org.bukkit.plugin.PluginDescriptionFile (not the real server).
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.yaml.snakeyaml.Yaml;

/**
 * The fields of plugin.yml the stand-in uses: name, main, version, depend, softdepend, loadbefore.
 */
public final class PluginDescriptionFile {
    private final String name;
    private final String main;
    private final String version;
    private final List<String> depend;
    private final List<String> softDepend;
    private final List<String> loadBefore;

    public PluginDescriptionFile(InputStream stream) throws InvalidDescriptionException {
        Map<?, ?> map;
        try {
            Object loaded = new Yaml().load(stream);
            if (!(loaded instanceof Map<?, ?> m)) {
                throw new InvalidDescriptionException("plugin.yml is not a map");
            }
            map = m;
        } catch (RuntimeException e) {
            throw new InvalidDescriptionException(e, "Invalid plugin.yml");
        }
        // Checks only presence; Bukkit also rejects a name with invalid characters and swaps
        // spaces for underscores.
        name = required(map, "name");
        main = required(map, "main");
        version = required(map, "version");
        depend = stringList(map.get("depend"));
        softDepend = stringList(map.get("softdepend"));
        loadBefore = stringList(map.get("loadbefore"));
    }

    private static String required(Map<?, ?> map, String key) throws InvalidDescriptionException {
        Object value = map.get(key);
        if (value == null) {
            throw new InvalidDescriptionException(key + " is not defined");
        }
        return value.toString();
    }

    private static List<String> stringList(Object value) {
        List<String> list = new ArrayList<>();
        // A non-list value gives an empty list here; Bukkit throws InvalidDescriptionException.
        if (value instanceof List<?> values) {
            for (Object item : values) {
                list.add(item.toString());
            }
        }
        return List.copyOf(list);
    }

    public String getName() {
        return name;
    }

    public String getMain() {
        return main;
    }

    public List<String> getDepend() {
        return depend;
    }

    public List<String> getSoftDepend() {
        return softDepend;
    }

    public List<String> getLoadBefore() {
        return loadBefore;
    }

    public String getFullName() {
        return name + " v" + version;
    }
}
