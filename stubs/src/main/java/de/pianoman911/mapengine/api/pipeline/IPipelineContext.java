// Stand-in for MapEngine's de.pianoman911.mapengine.api.pipeline.IPipelineContext (not the real plug-in).
package de.pianoman911.mapengine.api.pipeline;

import org.bukkit.entity.Player;

/** Who receives what a drawing space flushes. */
public interface IPipelineContext {
    void addReceiver(Player player);
}
