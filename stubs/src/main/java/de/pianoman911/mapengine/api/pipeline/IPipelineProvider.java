// Stand-in for MapEngine's de.pianoman911.mapengine.api.pipeline.IPipelineProvider (not the real plug-in).
package de.pianoman911.mapengine.api.pipeline;

import de.pianoman911.mapengine.api.clientside.IMapDisplay;
import de.pianoman911.mapengine.api.drawing.IDrawingSpace;

public interface IPipelineProvider {
    IDrawingSpace createDrawingSpace(IMapDisplay display);
}
