/*
 * Exception that passes "errors.area.merge.vetoed" and the given reason string to its base class.
 */
package eu.jaltano.area.exception;

import eu.jaltano.common.exception.AbstractLasersException;

public class AreaMergeVetoedException extends AbstractLasersException {

    public AreaMergeVetoedException(String reason) {
        super("errors.area.merge.vetoed", reason);
    }
}
