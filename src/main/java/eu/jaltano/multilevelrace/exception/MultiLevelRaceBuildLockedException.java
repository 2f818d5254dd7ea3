/*
 * Reports, through the race.error.build_locked translation with the build name, that the build is
 * locked.
 */
package eu.jaltano.multilevelrace.exception;

import eu.jaltano.common.exception.AbstractLasersException;

public class MultiLevelRaceBuildLockedException extends AbstractLasersException {

    public MultiLevelRaceBuildLockedException(String buildName) {
        super("race.error.build_locked", buildName);
    }
}
