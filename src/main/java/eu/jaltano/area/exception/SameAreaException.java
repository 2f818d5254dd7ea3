/*
 * Exception that passes the fixed code "errors.same_area" to AbstractLasersException.
 */
package eu.jaltano.area.exception;

import eu.jaltano.common.exception.AbstractLasersException;

public class SameAreaException extends AbstractLasersException {

    public SameAreaException() {
        super("errors.same_area");
    }
}
