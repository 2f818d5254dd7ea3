/*
 * Reports, through race.error.level_without_area, that the named level has no area.
 */
package eu.jaltano.multilevelrace.exception;

import eu.jaltano.common.exception.AbstractLasersException;

public class MultiLevelRaceLevelWithoutAreaException extends AbstractLasersException {

    public MultiLevelRaceLevelWithoutAreaException(String levelName) {
        super("race.error.level_without_area", levelName);
    }
}
