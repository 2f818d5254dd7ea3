/*
 * Exception built with the fixed code "errors.stats_linked" passed to AbstractLasersException.
 */
package eu.jaltano.area.exception;

import eu.jaltano.common.exception.AbstractLasersException;

/**
 * Thrown when stats are linked
 */
public class AreaStatsLinkedException extends AbstractLasersException {

    public AreaStatsLinkedException() {
        super("errors.stats_linked");
    }
}
