package eu.jaltano.multilevelrace;

import java.util.UUID;

/**
 * A player's finish in a run: the copy raced in and the time from the run's start, in ms.
 */
public record RaceResult(UUID playerUuid, int copyIndex, long duration) {
}
