// Stand-in for Paper's org.bukkit.configuration.ConfigurationSection (not the real server).
package org.bukkit.configuration;

/**
 * Values by dotted path ({@code a.b.c}). As in Bukkit, the one-argument getters fall back to
 * the root's defaults, the getters taking a default value don't.
 */
public interface ConfigurationSection {
    String getCurrentPath();

    Configuration getRoot();

    Object get(String path);

    Object get(String path, Object def);

    void set(String path, Object value);

    ConfigurationSection createSection(String path);

    String getString(String path);

    String getString(String path, String def);

    int getInt(String path, int def);

    boolean getBoolean(String path);

    boolean getBoolean(String path, boolean def);

    long getLong(String path, long def);

    void addDefault(String path, Object value);
}
