// Stand-in for Paper's org.bukkit.plugin.ServicesManager (not the real server).
package org.bukkit.plugin;

/** The services plug-ins offer each other, by the class of the service. */
public interface ServicesManager {
    <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority);

    /** The provider of the service with the highest priority, or null when there is none. */
    <T> T load(Class<T> service);
}
