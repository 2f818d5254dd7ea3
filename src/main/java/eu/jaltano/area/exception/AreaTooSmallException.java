/*
 * Exception with no arguments that hands the fixed key "errors.area.too_small_exception" to its
 * base class.
 */
package eu.jaltano.area.exception;

import eu.jaltano.common.exception.AbstractLasersException;

public class AreaTooSmallException extends AbstractLasersException {
    public AreaTooSmallException() {
        super("errors.area.too_small_exception");
    }
}
