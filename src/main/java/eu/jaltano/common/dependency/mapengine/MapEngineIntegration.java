package eu.jaltano.common.dependency.mapengine;

import org.bukkit.Bukkit;

/**
 * The optional MapEngine plug-in, which shows pictures on maps.
 */
public final class MapEngineIntegration {

    private static final MapEngineIntegration INSTANCE = new MapEngineIntegration();

    private MapEngineIntegration() {
    }

    public static MapEngineIntegration getInstance() {
        return INSTANCE;
    }

    public boolean isAvailable() {
        return Bukkit.getPluginManager().isPluginEnabled("MapEngine");
    }
}
