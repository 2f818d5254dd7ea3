// Stand-in for Paper's org.bukkit.configuration.Configuration (not the real server).
package org.bukkit.configuration;

public interface Configuration extends ConfigurationSection {
    @Override
    void addDefault(String path, Object value);

    void setDefaults(Configuration defaults);

    Configuration getDefaults();
}
