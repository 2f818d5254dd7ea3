/*
 * Exception with no arguments that hands the fixed key "errors.area.merge.same_area" to its base
 * class.
 */
package eu.jaltano.area.exception;

import eu.jaltano.common.exception.AbstractLasersException;

public class AreaMergeSameAreaException extends AbstractLasersException {

    public AreaMergeSameAreaException() {
        super("errors.area.merge.same_area");
    }
}
