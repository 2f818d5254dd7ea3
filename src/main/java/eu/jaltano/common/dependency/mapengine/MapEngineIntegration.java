/*
 * Lazily created singleton that tells whether the MapEngine plug-in is enabled. isAvailable asks
 * Bukkit's plugin manager on each call, so it reflects that plug-in being enabled or disabled
 * later.
 */
package eu.jaltano.common.dependency.mapengine;

import org.bukkit.Bukkit;

/**
 * The optional MapEngine plug-in, which shows pictures on maps.
 */
public final class MapEngineIntegration {

    private static MapEngineIntegration instance;

    private MapEngineIntegration() {
    }

    public static MapEngineIntegration getInstance() {
        if (instance == null) {
            instance = new MapEngineIntegration();
        }
        return instance;
    }

    public boolean isAvailable() {
        return Bukkit.getPluginManager().isPluginEnabled("MapEngine");
    }
}
