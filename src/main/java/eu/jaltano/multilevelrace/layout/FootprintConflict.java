package eu.jaltano.multilevelrace.layout;

import eu.jaltano.area.UnloadedArea;

/**
 * A copy (from 1) of a level that would be pasted over the area.
 */
public record FootprintConflict(String levelName, int copyIndex, UnloadedArea area) {
}
