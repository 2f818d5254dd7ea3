/*
 * Exception with no arguments that hands the fixed key "errors.area.create.vetoed" to its base
 * class.
 */
package eu.jaltano.area.exception;

import eu.jaltano.common.exception.AbstractLasersException;

public class AreaCreationVetoedException extends AbstractLasersException {

    public AreaCreationVetoedException() {
        super("errors.area.create.vetoed");
    }
}
