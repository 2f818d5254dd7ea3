package eu.jaltano.multilevelrace;

/**
 * An area that the generation of a build pasted, for a level (from 0) in a copy (from 1).
 */
public record BuildPlacement(int areaId, int levelIndex, int copyIndex) {
}
