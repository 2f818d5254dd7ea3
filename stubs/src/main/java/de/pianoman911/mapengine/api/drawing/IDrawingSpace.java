// Stand-in for MapEngine's de.pianoman911.mapengine.api.drawing.IDrawingSpace (not the real plug-in).
package de.pianoman911.mapengine.api.drawing;

import de.pianoman911.mapengine.api.pipeline.IPipelineContext;

/** Pixels drawn on a display, sent to the receivers on flush. */
public interface IDrawingSpace {
    IPipelineContext ctx();

    /** Fills a rectangle with an ARGB colour. */
    void rect(int x, int y, int width, int height, int color);

    void flush();
}
