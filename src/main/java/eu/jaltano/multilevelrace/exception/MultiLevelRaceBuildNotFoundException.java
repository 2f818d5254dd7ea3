/*
 * Reports, through the race.error.not_found translation with the given name, that no race build
 * has it.
 */
package eu.jaltano.multilevelrace.exception;

import eu.jaltano.common.exception.AbstractLasersException;

public class MultiLevelRaceBuildNotFoundException extends AbstractLasersException {

    public MultiLevelRaceBuildNotFoundException(String buildName) {
        super("race.error.not_found", buildName);
    }
}
