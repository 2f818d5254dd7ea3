/*
 * Exception with no arguments that hands the fixed key "errors.no_areas_nearby" to its base class.
 */
package eu.jaltano.area.exception;

import eu.jaltano.common.exception.AbstractLasersException;

public class NoAreaFoundNearbyException extends AbstractLasersException {

    public NoAreaFoundNearbyException(){
        super("errors.no_areas_nearby");
    }

}
