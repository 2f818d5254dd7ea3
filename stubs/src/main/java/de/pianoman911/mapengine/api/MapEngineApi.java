// Stand-in for MapEngine's de.pianoman911.mapengine.api.MapEngineApi (not the real plug-in).
package de.pianoman911.mapengine.api;

import de.pianoman911.mapengine.api.clientside.IDisplayProvider;
import de.pianoman911.mapengine.api.pipeline.IPipelineProvider;

/** Offered as a Bukkit service by the MapEngine plug-in. */
public interface MapEngineApi {
    IDisplayProvider displayProvider();

    IPipelineProvider pipeline();
}
