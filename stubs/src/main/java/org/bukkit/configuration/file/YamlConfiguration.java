// Stand-in for Paper's org.bukkit.configuration.file.YamlConfiguration (not the real server).
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Reader;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.Yaml;

/** A configuration read from YAML with SnakeYAML. */
public class YamlConfiguration extends FileConfiguration {
    @Override
    public void loadFromString(String contents) throws InvalidConfigurationException {
        Object loaded;
        try {
            // Plain SnakeYAML: a map with a '==' key stays a map, where Bukkit builds the
            // serialized object.
            loaded = new Yaml().load(contents);
        } catch (RuntimeException e) {
            throw new InvalidConfigurationException(e);
        }
        // Cleared before the top-level check, so a non-map document empties the configuration
        // before throwing; Bukkit throws first.
        map.clear();
        if (loaded == null) {
            return;
        }
        if (!(loaded instanceof Map<?, ?> values)) {
            throw new InvalidConfigurationException("Top level is not a Map.");
        }
        for (Map.Entry<?, ?> entry : values.entrySet()) {
            if (entry.getValue() instanceof Map<?, ?> child) {
                createSection(entry.getKey().toString(), child);
            } else {
                set(entry.getKey().toString(), entry.getValue());
            }
        }
    }

    /** Loads the file; a missing or invalid file gives an empty configuration. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.load(file);
        } catch (FileNotFoundException | java.nio.file.NoSuchFileException ignored) {
            // no file yet: empty configuration
        } catch (IOException | InvalidConfigurationException ex) {
            Logger.getAnonymousLogger().log(Level.SEVERE, "Cannot load " + file, ex);
        }
        return config;
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.load(reader);
        } catch (IOException | InvalidConfigurationException ex) {
            Logger.getAnonymousLogger().log(Level.SEVERE, "Cannot load configuration from stream", ex);
        }
        return config;
    }
}
