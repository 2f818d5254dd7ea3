// Stand-in for Paper's org.bukkit.plugin.PluginManager (not the real server).
package org.bukkit.plugin;

import java.io.File;
import org.bukkit.event.Event;
import org.bukkit.event.Listener;

public interface PluginManager {
    Plugin getPlugin(String name);

    Plugin[] getPlugins();

    boolean isPluginEnabled(String name);

    boolean isPluginEnabled(Plugin plugin);

    Plugin loadPlugin(File file) throws InvalidPluginException, InvalidDescriptionException;

    void disablePlugins();

    void callEvent(Event event) throws IllegalStateException;

    /** Registers every {@code @EventHandler} method of the listener. */
    void registerEvents(Listener listener, Plugin plugin);

    void enablePlugin(Plugin plugin);

    void disablePlugin(Plugin plugin);
}
