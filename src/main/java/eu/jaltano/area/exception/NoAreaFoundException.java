/*
 * Exception with no arguments that hands the fixed key "errors.no_area_found" to its base class.
 */
package eu.jaltano.area.exception;

import eu.jaltano.common.exception.AbstractLasersException;

public class NoAreaFoundException extends AbstractLasersException {

    public NoAreaFoundException() {
        super("errors.no_area_found");
    }
    
}
