/*
 * Exception with no arguments that hands the fixed key "errors.checkpoint_outside_area" to its
 * base class unchanged.
 */
package eu.jaltano.area.exception;

import eu.jaltano.common.exception.AbstractLasersException;

public class CheckpointOutsideAreaException extends AbstractLasersException {
    
    public CheckpointOutsideAreaException() {
        super("errors.checkpoint_outside_area");
    }
    
}
