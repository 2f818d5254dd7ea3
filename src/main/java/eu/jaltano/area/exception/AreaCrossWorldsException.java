/*
 * Exception with no arguments that hands the fixed key "errors.area_cross_worlds" to its base
 * class.
 */
package eu.jaltano.area.exception;

import eu.jaltano.common.exception.AbstractLasersException;

public class AreaCrossWorldsException extends AbstractLasersException {

    public AreaCrossWorldsException() {
        super("errors.area_cross_worlds");
    }
}
