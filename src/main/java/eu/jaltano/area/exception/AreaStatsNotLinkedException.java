package eu.jaltano.area.exception;

import eu.jaltano.common.exception.AbstractLasersException;

/**
 * Thrown when stats are not linked
 */
public class AreaStatsNotLinkedException extends AbstractLasersException {

    /**
     * The message key is resolved by the base exception into user-facing error text.
     */
    public AreaStatsNotLinkedException() {
        super("errors.stats_not_linked");
    }
}
