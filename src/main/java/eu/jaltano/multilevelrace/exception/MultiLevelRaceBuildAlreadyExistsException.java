/*
 * Reports, through the race.error.already_exists translation, that a race build of the given name
 * already exists.
 */
package eu.jaltano.multilevelrace.exception;

import eu.jaltano.common.exception.AbstractLasersException;

public class MultiLevelRaceBuildAlreadyExistsException extends AbstractLasersException {

    public MultiLevelRaceBuildAlreadyExistsException(String buildName) {
        super("race.error.already_exists", buildName);
    }
}
