/*
 * Reports that the named build is in the wrong state; the expected and actual states fill the
 * translation after the name.
 */
package eu.jaltano.multilevelrace.exception;

import eu.jaltano.common.exception.AbstractLasersException;

public class MultiLevelRaceInvalidStateException extends AbstractLasersException {

    public MultiLevelRaceInvalidStateException(String buildName, String expectedStates, String actualState) {
        super("race.error.invalid_state", buildName, expectedStates, actualState);
    }
}
