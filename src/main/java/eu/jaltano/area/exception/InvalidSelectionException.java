/*
 * Exception with no arguments that hands the fixed key "errors.invalid_selection" to its base
 * class.
 */
package eu.jaltano.area.exception;

import eu.jaltano.common.exception.AbstractLasersException;

public class InvalidSelectionException extends AbstractLasersException {

    public InvalidSelectionException() {
        super("errors.invalid_selection");
    }
}
