/*
 * Immutable per-player result: elapsed time, action count, step count.
 */
package eu.jaltano.area.stats;

import java.time.Duration;

public record PlayerStats(Duration duration, int nbAction, int nbStep) {
}
