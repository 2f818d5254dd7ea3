// Stand-in for Paper's org.bukkit.configuration.MemorySection (not the real server).
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.Map;

public class MemorySection implements ConfigurationSection {
    /**
     * Values are held as they are, unlike current Bukkit, which wraps each in SectionPathData to
     * keep its comments.
     */
    protected final Map<String, Object> map = new LinkedHashMap<>();
    private final Configuration root;
    private final String fullPath;

    /** The root section, for MemoryConfiguration. */
    protected MemorySection() {
        if (!(this instanceof Configuration configuration)) {
            throw new IllegalStateException("Cannot construct a root MemorySection when not a Configuration");
        }
        this.root = configuration;
        this.fullPath = "";
    }

    /**
     * Nothing checks that the parent has a root, unlike Bukkit, which rejects an orphaned path.
     */
    protected MemorySection(ConfigurationSection parent, String path) {
        this.root = parent.getRoot();
        this.fullPath = createPath(parent, path);
    }

    private static String createPath(ConfigurationSection section, String key) {
        String prefix = section.getCurrentPath();
        return prefix == null || prefix.isEmpty() ? key : prefix + "." + key;
    }

    @Override
    public String getCurrentPath() {
        return fullPath;
    }

    @Override
    public Configuration getRoot() {
        return root;
    }

    @Override
    public Object get(String path) {
        return get(path, getDefault(path));
    }

    @Override
    public Object get(String path, Object def) {
        if (path.isEmpty()) {
            return this;
        }
        // The separator is fixed at '.' here and in set and createSection, where Bukkit reads it
        // from the root's options.
        int dot = path.indexOf('.');
        if (dot == -1) {
            Object value = map.get(path);
            return value == null ? def : value;
        }
        ConfigurationSection section = map.get(path.substring(0, dot)) instanceof ConfigurationSection s ? s : null;
        return section == null ? def : section.get(path.substring(dot + 1), def);
    }

    @Override
    public void set(String path, Object value) {
        int dot = path.indexOf('.');
        if (dot == -1) {
            if (value == null) {
                map.remove(path);
            } else {
                map.put(path, value);
            }
            return;
        }
        String key = path.substring(0, dot);
        ConfigurationSection section = map.get(key) instanceof ConfigurationSection s ? s : null;
        if (section == null) {
            if (value == null) {
                return;
            }
            section = createSection(key);
        }
        section.set(path.substring(dot + 1), value);
    }

    @Override
    public ConfigurationSection createSection(String path) {
        int dot = path.indexOf('.');
        if (dot == -1) {
            MemorySection section = new MemorySection(this, path);
            map.put(path, section);
            return section;
        }
        String key = path.substring(0, dot);
        ConfigurationSection section = map.get(key) instanceof ConfigurationSection s ? s : createSection(key);
        return section.createSection(path.substring(dot + 1));
    }

    /** Creates the section and fills it from the map, nested maps becoming sections. */
    public ConfigurationSection createSection(String path, Map<?, ?> values) {
        ConfigurationSection section = createSection(path);
        for (Map.Entry<?, ?> entry : values.entrySet()) {
            if (entry.getValue() instanceof Map<?, ?> child) {
                ((MemorySection) section).createSection(entry.getKey().toString(), child);
            } else {
                section.set(entry.getKey().toString(), entry.getValue());
            }
        }
        return section;
    }

    @Override
    public String getString(String path) {
        Object def = getDefault(path);
        return getString(path, def != null ? def.toString() : null);
    }

    @Override
    public String getString(String path, String def) {
        Object value = get(path, def);
        return value != null && !(value instanceof ConfigurationSection) ? value.toString() : def;
    }

    @Override
    public int getInt(String path, int def) {
        return get(path, def) instanceof Number n ? n.intValue() : def;
    }

    @Override
    public boolean getBoolean(String path) {
        return getBoolean(path, getDefault(path) instanceof Boolean b && b);
    }

    @Override
    public boolean getBoolean(String path, boolean def) {
        return get(path, def) instanceof Boolean b ? b : def;
    }

    @Override
    public long getLong(String path, long def) {
        return get(path, def) instanceof Number n ? n.longValue() : def;
    }

    @Override
    public void addDefault(String path, Object value) {
        root.addDefault(createPath(this, path), value);
    }

    private Object getDefault(String path) {
        Configuration defaults = root == null ? null : root.getDefaults();
        return defaults == null ? null : defaults.get(createPath(this, path));
    }

    @Override
    public String toString() {
        // Shorter than Bukkit's, which also names the class of the root.
        return getClass().getSimpleName() + "[path='" + fullPath + "']";
    }
}
