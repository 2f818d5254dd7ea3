// Stand-in for Paper's org.bukkit.plugin.SimpleServicesManager (not the real server).
package org.bukkit.craftbukkit;

import java.util.HashMap;
import java.util.Map;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.ServicesManager;

/** The provider of each service with the highest priority; a disabled plug-in's ones are left out. */
public final class CraftServicesManager implements ServicesManager {
    private record Registration(Object provider, Plugin plugin, ServicePriority priority) {
    }

    private final Map<Class<?>, Registration> providers = new HashMap<>();

    @Override
    public synchronized <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority) {
        Registration current = providers.get(service);
        if (current == null || current.priority().compareTo(priority) <= 0) {
            providers.put(service, new Registration(provider, plugin, priority));
        }
    }

    @Override
    public synchronized <T> T load(Class<T> service) {
        Registration registration = providers.get(service);
        return registration == null || !registration.plugin().isEnabled() ? null : service.cast(registration.provider());
    }
}
