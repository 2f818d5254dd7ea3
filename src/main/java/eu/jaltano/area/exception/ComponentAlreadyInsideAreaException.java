/*
 * Exception with no arguments that hands the fixed key "errors.component_already_inside_area" to
 * its base class, without any parameters.
 */
package eu.jaltano.area.exception;

import eu.jaltano.common.exception.AbstractLasersException;

public class ComponentAlreadyInsideAreaException extends AbstractLasersException {
    
    public ComponentAlreadyInsideAreaException() {
        super("errors.component_already_inside_area");
    }
    
}
