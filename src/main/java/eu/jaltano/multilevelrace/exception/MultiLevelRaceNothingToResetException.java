/*
 * Reports, through race.error.nothing_to_reset, that the named build has nothing to reset.
 */
package eu.jaltano.multilevelrace.exception;

import eu.jaltano.common.exception.AbstractLasersException;

public class MultiLevelRaceNothingToResetException extends AbstractLasersException {

    public MultiLevelRaceNothingToResetException(String buildName) {
        super("race.error.nothing_to_reset", buildName);
    }
}
