/*
 * Exception with no arguments that hands the fixed key "errors.selection_not_cuboid" to its base
 * class.
 */
package eu.jaltano.area.exception;

import eu.jaltano.common.exception.AbstractLasersException;

public class SelectionNotCuboidException extends AbstractLasersException {

    public SelectionNotCuboidException() {
        super("errors.selection_not_cuboid");
    }
    
}
