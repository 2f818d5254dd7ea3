/*
 * Exception with no arguments that hands the fixed key "errors.area.merge.area_in_race_build" to
 * its base class unchanged.
 */
package eu.jaltano.area.exception;

import eu.jaltano.common.exception.AbstractLasersException;

public class AreaMergeRaceBuildException extends AbstractLasersException {

    public AreaMergeRaceBuildException() {
        super("errors.area.merge.area_in_race_build");
    }
}
