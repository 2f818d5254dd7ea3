// Stand-in for BetonQuest's org.betonquest.betonquest.api.BetonQuestApiService (not the real one).
package org.betonquest.betonquest.api;

import java.util.Optional;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

/**
 * Entry point of the API: the enabled BetonQuest plug-in.
 */
public interface BetonQuestApiService {

    static Optional<BetonQuestApiService> get() {
        Plugin plugin = Bukkit.getPluginManager().getPlugin("BetonQuest");
        return plugin instanceof BetonQuestApiService service && plugin.isEnabled() ? Optional.of(service) : Optional.empty();
    }

    /**
     * The API for what the given plug-in registers.
     */
    BetonQuestApi api(Plugin plugin);
}
