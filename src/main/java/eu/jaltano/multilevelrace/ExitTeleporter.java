package eu.jaltano.multilevelrace;

import org.bukkit.Location;

/**
 * Where a player of a run leaves a level (from 0) of a copy (from 1) for the next one.
 */
public record ExitTeleporter(int levelIndex, int copyIndex, Location location) {
}
