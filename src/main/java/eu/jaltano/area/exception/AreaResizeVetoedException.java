/*
 * Exception that passes "errors.area.resize.vetoed" and the given reason string to its base class.
 */
package eu.jaltano.area.exception;

import eu.jaltano.common.exception.AbstractLasersException;

public class AreaResizeVetoedException extends AbstractLasersException {

    public AreaResizeVetoedException(String reason) {
        super("errors.area.resize.vetoed", reason);
    }
}
